/*
 * Serves as a Canvas base whose screen size lives in static fields, so every static drawing helper
 * in the program reads the last size set by a constructor or setSize. The text helpers route
 * through the BitmapFont chosen by setFont, or through the native Font when setFont was given a
 * Font. Translucent fills go through the Nokia DirectGraphics ARGB colour. wrapText breaks a
 * string into lines that fit a given width in either kind of font.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Screen extends Canvas {
    /**
     * Static, so creating a second Screen overwrites the size that all code sees.
     */
    protected static int screenWidth;
    protected static int screenHeight;
    /**
     * When non-null, drawText uses this bitmap font instead of the Graphics font.
     */
    private static BitmapFont currentFont = null;

    public Screen(int i, int i2) {
        screenWidth = i;
        screenHeight = i2;
    }

    public Screen() {
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    public static void setSize(int i, int i2) {
        screenWidth = i;
        screenHeight = i2;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getCenterX() {
        return screenWidth >> 1;
    }

    public static int getCenterY() {
        return screenHeight >> 1;
    }

    public static void drawImage(Graphics graphics, Image image, int i, int i2, int i3) {
        graphics.drawImage(image, i, i2, i3);
    }

    public static void drawClippedImage(Graphics graphics, Image image, int srcX, int srcY, int w, int h, int x, int y) {
        // Skips regions wholly off screen. The image is offset by (srcX, srcY) so that pixel lands
        // at (x, y). w x h is the region's size.
        if (x + w < 0 || x > screenWidth || y + h < 0 || y > screenHeight) {
            return;
        }
        ClipRegion.begin(graphics);
        // The image is drawn only when the target area meets the current clip region.
        // ClipRegion.begin and end bracket the test.
        if (ClipRegion.current().intersects(graphics, x, y, w, h)) {
            graphics.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
        }
        ClipRegion.end(graphics);
    }

    public static void drawText(Graphics graphics, String str, int i, int i2, int i3) {
        if (currentFont == null) {
            graphics.drawString(str, i, i2, i3);
        } else {
            currentFont.drawString(graphics, str, i, i2, i3);
        }
    }

    public static void fillTranslucentRect(Graphics graphics, int i, int i2, int i3, int i4, int i5, int i6) {
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        // i5 is the alpha (0 to 255) placed in the top byte above the RGB value i6. For example,
        // 207 becomes 0xCF. i6 has to fit in 24 bits or its high bits mix into the alpha.
        directGraphics.setARGBColor((i5 << 24) | i6);
        graphics.fillRect(i, i2, i3, i4);
    }

    public static void fillRectWithColor(Graphics graphics, int i, int i2, int i3, int i4, int i5, Color colorScheme) {
        // Always fully opaque, with the colour taken from the scheme.
        fillTranslucentRect(graphics, i, i2, i3, i4, 255, colorScheme.getColor());
    }

    public static void setBacklight(boolean z) {
        // Light 0 is switched fully on or fully off.
        DeviceControl.setLights(0, z ? 100 : 0);
    }

    public static void setFont(Graphics graphics, Object obj) {
        // Choosing a bitmap font leaves the Graphics font unchanged. Any object that is not a
        // BitmapFont must be a Font, or the cast throws.
        if (obj instanceof BitmapFont) {
            currentFont = (BitmapFont) obj;
            return;
        }
        currentFont = null;
        graphics.setFont((Font) obj);
    }

    /**
     * As with setFont, obj must be a BitmapFont or a Font.
     */
    public static int getFontHeight(Object obj) {
        if (obj instanceof BitmapFont) {
            return ((BitmapFont) obj).lineHeight();
        }
        return ((Font) obj).getHeight();
    }

    public static int getTextWidth(Object obj, String str) {
        if (obj instanceof BitmapFont) {
            return ((BitmapFont) obj).stringWidth(str);
        }
        return ((Font) obj).stringWidth(str);
    }

    public static void setColor(Graphics graphics, int i) {
        graphics.setColor(i);
    }

    public static int getImageHeight(Image image) {
        if (image == null) {
            return 0;
        }
        return image.getHeight();
    }

    /**
     * Splits str into lines no wider than i in font obj, breaking at spaces. i2 is the line start,
     * i3 the characters scanned and i4 the length up to the last space that fit. A word wider than
     * i gets a line of its own. An empty line becomes " ". A null str gives an empty Vector.
     */
    public static Vector wrapText(Vector vector, String str, int i, Object obj) {
        Vector vector2 = new Vector();
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        if (str != null) {
            char[] charArray = str.toCharArray();
            while (i2 + i3 < charArray.length) {
                if (i3 == 0) {
                    i4 = 0;
                }
                // A space or the final character is where a line may be cut. The width check
                // measures the i3 characters before the current one.
                if (charArray[i2 + i3] == ' ' || i2 + i3 == charArray.length - 1) {
                    if (i3 <= 0) {
                        // A space at the start of a line is counted into it, and a lone final
                        // character becomes a line by itself.
                        if (i2 + i3 < charArray.length - 1 && charArray[i2 + i3] == ' ') {
                            i3++;
                        } else {
                            vector2.addElement(new String(charArray, i2, 1));
                            i2++;
                        }
                    } else if (i4 > 0 && getTextWidth(obj, new String(charArray, i2, i3)) > i) {
                        vector2.addElement(new String(charArray, i2, i4));
                        i2 += i4 + 1;
                        i3 = 0;
                    } else if (i2 + i3 == charArray.length - 1) {
                        // At the final character, the rest of the text including that character is
                        // emitted. The indices are pushed past the end so the loop stops.
                        vector2.addElement(new String(charArray, i2, i3 + 1));
                        i2 += i3;
                        i3++;
                    } else {
                        // The text still fits, so this space is remembered as the latest break
                        // point.
                        i4 = i3;
                        i3++;
                    }
                } else if (charArray[i2 + i3] == '\r' || charArray[i2 + i3] == '\n') {
                    if (i3 > 0) {
                        if (i4 > 0 && getTextWidth(obj, new String(charArray, i2, i3)) > i) {
                            vector2.addElement(new String(charArray, i2, i4));
                            i2 += i4 + 1;
                            i3 -= i4 + 1;
                        }
                        vector2.addElement(new String(charArray, i2, i3));
                    } else {
                        vector2.addElement(" ");
                    }
                    // A '\n' right after the break character is consumed with it, so "\r\n" counts
                    // as one break.
                    if (i2 + i3 < charArray.length - 1 && charArray[i2 + i3 + 1] == '\n') {
                        i2 += i3 + 2;
                        i3 = 0;
                    } else {
                        i2 += i3 + 1;
                        i3 = 0;
                    }
                } else {
                    i3++;
                }
            }
            vector2.trimToSize();
        }
        return vector2;
    }
}
