package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The splash's fade: a black veil whose darkness follows a level from 0 (clear) to 5 (black).
 * start(ms) holds the picture clear for ms milliseconds, whatever the level.
 */
public final class FadeEffect {
    private static long holdUntil = 0;
    // one veil a level, made on first use and dropped by reset
    private static final Image[] veils = new Image[6];

    public static void start(int ms) {
        // Until this time every paint is skipped, whatever the level.
        holdUntil = System.currentTimeMillis() + ms;
    }

    public static void paint(Graphics graphics, int level) {
        if (level <= 0 || System.currentTimeMillis() < holdUntil) {
            return;
        }
        // Levels above 5 draw as level 5.
        int i = Math.min(level, 5);
        if (veils[i] == null) {
            // translucent black: MIDP keeps the alpha of an image made from ARGB values
            int[] veil = new int[Screen.getScreenWidth() * Screen.getScreenHeight()];
            for (int j = 0; j < veil.length; j++) {
                // Alpha is level times 51: level 1 gives 51, level 5 gives 255, fully opaque.
                veil[j] = (i * 51) << 24;
            }
            // The veil keeps the screen size of its first use; reset drops it so the next paint
            // remakes it.
            veils[i] = Image.createRGBImage(veil, Screen.getScreenWidth(), Screen.getScreenHeight(), true);
        }
        graphics.drawImage(veils[i], 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public static void reset() {
        holdUntil = 0;
        for (int i = 0; i < veils.length; i++) {
            veils[i] = null;
        }
    }
}
