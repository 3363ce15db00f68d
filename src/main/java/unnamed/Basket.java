package unnamed;

/**
 * The player's basket: its centre x and its size. It stands on the bottom edge of the screen.
 */
public final class Basket {
    private int x;
    private final int width;
    private final int height;

    /**
     * The first argument is not stored.
     */
    public Basket(int unused, int x, int width, int height) {
        this.x = x;
        this.width = width;
        this.height = height;
    }

    public final int getX() {
        return this.x;
    }

    /**
     * x is the basket's centre, as Collision reads it.
     */
    public final void setX(int x) {
        this.x = x;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
