package unnamed;

/**
 * A value pair moving in a straight line from (x1, y1) to (x2, y2) over the given steps. The pair
 * is a position for getX/getY and a size for getWidth/getHeight.
 */
public final class Fade {
    private final int x1;
    private final int y1;
    private final int x2;
    private final int y2;
    private final int steps;
    /**
     * Runs from 0 up to steps, and update never passes steps.
     */
    private int step = 0;

    /**
     * The flag is false in every caller and changes nothing.
     */
    public Fade(int x1, int y1, int x2, int y2, int steps, boolean unused) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        // steps must be above zero, or the getters divide by zero.
        this.steps = steps;
    }

    public final void update() {
        if (this.step < this.steps) {
            this.step++;
        }
    }

    public final boolean isDone() {
        return this.step >= this.steps;
    }

    public final int getX() {
        // Integer division truncates: 0 to 10 over 3 steps gives 0, 3, 6, 10.
        return this.x1 + (this.x2 - this.x1) * this.step / this.steps;
    }

    public final int getY() {
        return this.y1 + (this.y2 - this.y1) * this.step / this.steps;
    }

    public final int getWidth() {
        // Same value as getX, read as a width.
        return getX();
    }

    public final int getHeight() {
        return getY();
    }
}
