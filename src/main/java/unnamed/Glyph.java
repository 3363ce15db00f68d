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

    public Glyph(String str) {
        this.first = (char) Integer.parseInt(XmlTags.getTagValue("FIRST", str).trim());
        this.last = (char) Integer.parseInt(XmlTags.getTagValue("LAST", str).trim());
        this.width = Integer.parseInt(XmlTags.getTagValue("WIDTH", str).trim());
        this.extraSpacing = Integer.parseInt(XmlTags.getTagValue("SPACING", str).trim());
        this.image = Resources.loadImage(XmlTags.getTagValue("IMAGE", str).trim());
    }

    public final boolean contains(char c) {
        return c >= this.first && c <= this.last;
    }

    public final int getAdvance(char c) {
        return this.width;
    }

    /**
     * The strip has one colour, so every palette draws the same; returns the pen x after the
     * glyph.
     */
    public final int drawGlyph(Graphics graphics, char c, int i, int i2, int i3) {
        graphics.drawRegion(this.image, (c - this.first) * this.width, 0, this.width, this.image.getHeight(), 0, i2, i3, Graphics.TOP | Graphics.LEFT);
        return i2 + this.width + this.extraSpacing;
    }
}
