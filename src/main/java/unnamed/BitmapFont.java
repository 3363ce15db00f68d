/*
 * Builds a bitmap font from the RANGE tag values of a text resource, turning each value into one
 * Glyph. Each character is looked up by scanning the glyphs in tag order. stringWidth and
 * drawString then agree on spacing: each character adds its glyph advance plus the per-font
 * spacing, and unknown characters add only the spacing. A nonzero palette sets that spacing to 1,
 * and otherwise it stays 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {
    private Glyph[] glyphs;
    private int palette = 0;
    private int spacing = 0;

    /**
     * The glyph order follows the order of the RANGE tags in the resource text str. The palette i
     * is later passed to every drawGlyph call.
     */
    public static BitmapFont load(String str, int i) {
        Vector tagValues = XmlTags.getTagValues("RANGE", Resources.loadText(str));
        BitmapFont bitmapFont = new BitmapFont();
        bitmapFont.palette = i;
        bitmapFont.glyphs = new Glyph[tagValues.size()];
        for (int i2 = 0; i2 < tagValues.size(); i2++) {
            bitmapFont.glyphs[i2] = new Glyph((String) tagValues.elementAt(i2));
        }
        if (bitmapFont.palette != 0) {
            bitmapFont.spacing++;
        }
        return bitmapFont;
    }

    private BitmapFont() {
    }

    /**
     * The first glyph whose range contains c wins, so if two ranges overlap, the earlier tag
     * decides. Returns null when no range holds c.
     */
    private Glyph findGlyph(char c) {
        for (int i = 0; i < this.glyphs.length; i++) {
            if (this.glyphs[i].contains(c)) {
                return this.glyphs[i];
            }
        }
        return null;
    }

    public final int stringWidth(String str) {
        int i = 0;
        for (int i2 = 0; i2 < str.length(); i2++) {
            char charAt = str.charAt(i2);
            Glyph findGlyph = findGlyph(charAt);
            // Unknown characters add nothing here but still get the spacing below. For example,
            // "ab" with advances 5 and 6, extraSpacing 0 and spacing 1 gives 5 + 6 + 2 = 13.
            i += findGlyph == null ? 0 : findGlyph.getAdvance(charAt) + findGlyph.extraSpacing;
        }
        if (this.spacing != 0) {
            i += str.length() * this.spacing;
        }
        return i;
    }

    public final int lineHeight() {
        // The first glyph's image height stands for the whole font.
        if (this.glyphs[0] != null) {
            return Screen.getImageHeight(this.glyphs[0].image);
        }
        return 0;
    }

    /**
     * The anchor's HCENTER or RIGHT and VCENTER or BOTTOM place the text; otherwise it is left/top.
     * Width is measured after decoding.
     */
    public final void drawString(Graphics graphics, String str, int x, int y, int anchor) {
        if (str == null) {
            return;
        }
        if (Dice.isEncoded(str)) {
            str = Dice.decode(str);
        }
        // HCENTER is tested before RIGHT, so HCENTER wins if both are set. For example, a width of
        // 13 shifts x left by 13 / 2 = 6.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(str) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(str);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= lineHeight() / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= lineHeight();
        }
        for (int i4 = 0; i4 < str.length(); i4++) {
            char charAt = str.charAt(i4);
            Glyph findGlyph = findGlyph(charAt);
            if (findGlyph != null) {
                // drawGlyph returns the x where the next character starts, and the font spacing is
                // added on top.
                x = findGlyph.drawGlyph(graphics, charAt, this.palette, x, y) + this.spacing;
            } else {
                x += this.spacing;
            }
        }
    }

    public final String toString() {
        return "[BitmapFont]";
    }
}
