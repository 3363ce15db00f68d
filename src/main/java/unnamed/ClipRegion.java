package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A stack of saved clip rectangles: begin saves the Graphics' clip, end puts it back.
 */
public final class ClipRegion {
    private static final int MAX_DEPTH = 8;
    /**
     * begin nests at most MAX_DEPTH deep, and every end must match an earlier begin.
     */
    private static final ClipRegion[] saved = new ClipRegion[MAX_DEPTH];
    private static int depth = 0;
    private int x;
    private int y;
    private int width;
    private int height;

    public static void begin(Graphics graphics) {
        // One region object is made per depth and then reused, so later begins allocate nothing.
        if (saved[depth] == null) {
            saved[depth] = new ClipRegion();
        }
        ClipRegion region = saved[depth++];
        region.x = graphics.getClipX();
        region.y = graphics.getClipY();
        region.width = graphics.getClipWidth();
        region.height = graphics.getClipHeight();
    }

    public static void end(Graphics graphics) {
        ClipRegion region = saved[--depth];
        graphics.setClip(region.x, region.y, region.width, region.height);
    }

    /**
     * The clip saved by the last begin.
     */
    public static ClipRegion current() {
        // Valid only between a begin and its end.
        return saved[depth - 1];
    }

    /**
     * Drops every saved clip, as at the start of a frame.
     */
    static void clear() {
        // The saved objects stay for reuse; only the depth goes back to 0.
        depth = 0;
    }

    /**
     * Narrows the clip to the part of (x, y, w, h) inside this region, and says whether any of
     * it is left.
     */
    public final boolean intersects(Graphics graphics, int x, int y, int w, int h) {
        int left = Math.max(this.x, x);
        int top = Math.max(this.y, y);
        // Example: region x 0 width 100 and rectangle x 90 w 20 give right 100, so the clip is 10
        // wide.
        int right = Math.min(this.x + this.width, x + w);
        int bottom = Math.min(this.y + this.height, y + h);
        // Touching edges count as no overlap, and the clip is then left as it was.
        if (right <= left || bottom <= top) {
            return false;
        }
        graphics.setClip(left, top, right - left, bottom - top);
        return true;
    }
}
