package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The splash's fade: a black veil whose darkness follows a level from 0 (clear) to 5 (black).
 * start(ms) holds the picture clear for ms milliseconds, whatever the level.
 */
public final class FadeEffect {
    private static long holdUntil = 0;

    public static void start(int ms) {
        holdUntil = System.currentTimeMillis() + ms;
    }

    public static void paint(Graphics graphics, int level) {
        if (level <= 0 || System.currentTimeMillis() < holdUntil) {
            return;
        }
        // translucent black: MIDP keeps the alpha of an image made from ARGB values
        int[] veil = new int[Screen.getScreenWidth() * Screen.getScreenHeight()];
        int argb = (Math.min(level, 5) * 51) << 24;
        for (int i = 0; i < veil.length; i++) {
            veil[i] = argb;
        }
        graphics.drawImage(Image.createRGBImage(veil, Screen.getScreenWidth(), Screen.getScreenHeight(), true), 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public static void reset() {
        holdUntil = 0;
    }
}
