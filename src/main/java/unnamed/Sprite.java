package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames cut from one image. The frame table holds four unsigned bytes a frame: its x, y, width
 * and height in the image.
 */
public final class Sprite {
    private final Image image;
    private final byte[] frames;

    public Sprite(Image image, byte[] bArr) {
        this.image = image;
        this.frames = bArr;
    }

    public final int getFrameCount() {
        return this.frames.length / 4;
    }

    private int value(int i, int i2) {
        return this.frames[i * 4 + i2] & 255;
    }

    public final int getFrameWidth(int i) {
        return value(i, 2);
    }

    public final int getFrameHeight(int i) {
        return value(i, 3);
    }

    /**
     * Draws frame i3 centred on (i, i2).
     */
    public final void paint(Graphics graphics, int i, int i2, int i3) {
        graphics.drawRegion(this.image, value(i3, 0), value(i3, 1), value(i3, 2), value(i3, 3), 0, i, i2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
