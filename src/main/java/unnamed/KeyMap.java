package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Maps a device key code to the codes the scenes switch on: -1 up, -2 down, -3 left, -4 right,
 * -5 select, -6 left soft key, -7 right soft key. The device's own negative codes are these
 * already; other keys go by their game action (the digits 2, 4, 6, 8 and 5 on a phone), and a
 * key with none keeps its code.
 */
public final class KeyMap {
    public static int getAction(int i) {
        // Negative codes are already in the scenes' form and pass through unchanged.
        if (i < 0) {
            return i;
        }
        switch (MainCanvas.getInstance().getGameAction(i)) {
            case Canvas.UP:
                return -1;
            case Canvas.DOWN:
                return -2;
            case Canvas.LEFT:
                return -3;
            case Canvas.RIGHT:
                return -4;
            case Canvas.FIRE:
                return -5;
            // Positive codes keep their value, so they never collide with the negative action
            // codes.
            default:
                return i;
        }
    }
}
