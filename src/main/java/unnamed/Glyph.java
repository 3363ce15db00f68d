package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One RANGE of a bitmap font: the characters FIRST to LAST, each a cell WIDTH pixels wide in the
 * strip IMAGE, in order, and SPACING extra pixels after each.
 */
public final class Glyph {
    public Image image;
    public int extraSpacing;
    private final char first;
    private final char last;
    private final int width;

    public Glyph(String range) {
        // FIRST and LAST are decimal character codes.
        this.first = (char) Integer.parseInt(XmlTags.getTagValue("FIRST", range).trim());
        this.last = (char) Integer.parseInt(XmlTags.getTagValue("LAST", range).trim());
        this.width = Integer.parseInt(XmlTags.getTagValue("WIDTH", range).trim());
        this.extraSpacing = Integer.parseInt(XmlTags.getTagValue("SPACING", range).trim());
        // The named image must load, since Resources gives null when it does not.
        this.image = Resources.loadImage(XmlTags.getTagValue("IMAGE", range).trim());
    }

    public final boolean contains(char c) {
        return c >= this.first && c <= this.last;
    }

    /**
     * Every character in the range has one width; SPACING is not included.
     */
    public final int getAdvance(char c) {
        return this.width;
    }

    /**
     * The strip has one colour, so every palette draws the same; returns the pen x after the
     * glyph.
     */
    public final int drawGlyph(Graphics graphics, char c, int palette, int x, int y) {
        // The cell starts (c - first) * width into the strip: first 48, width 6, '2' starts at 12.
        // c must be in range.
        graphics.drawRegion(this.image, (c - this.first) * this.width, 0, this.width, this.image.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
        return x + this.width + this.extraSpacing;
    }
}
