package unnamed;

/**
 * The player's basket: its centre x and its size. It stands on the bottom edge of the screen.
 */
public final class Basket {
    private int x;
    private final int width;
    private final int height;

    public Basket(int i, int i2, int i3, int i4) {
        this.x = i2;
        this.width = i3;
        this.height = i4;
    }

    public final int getX() {
        return this.x;
    }

    public final void setX(int i) {
        this.x = i;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
