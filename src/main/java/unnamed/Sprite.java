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

    public Sprite(Image image, byte[] frames) {
        this.image = image;
        this.frames = frames;
    }

    public final int getFrameCount() {
        // Four bytes a frame; trailing bytes short of a full frame are not counted.
        return this.frames.length / 4;
    }

    private int value(int frame, int field) {
        // The mask reads the byte as unsigned, so fields run 0 to 255; a stored -56 gives 200.
        return this.frames[frame * 4 + field] & 255;
    }

    public final int getFrameWidth(int frame) {
        return value(frame, 2);
    }

    public final int getFrameHeight(int frame) {
        return value(frame, 3);
    }

    /**
     * Draws the frame centred on (x, y).
     */
    public final void paint(Graphics graphics, int x, int y, int frame) {
        // Transform 0 draws the region unturned and unmirrored.
        graphics.drawRegion(this.image, value(frame, 0), value(frame, 1), value(frame, 2), value(frame, 3), 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
