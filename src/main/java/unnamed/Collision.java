package unnamed;

/**
 * Egg and basket tests. An egg's x is its centre and its y its top; the basket stands on the
 * bottom edge of the screen, centred on its x.
 */
public final class Collision {
    private static Collision instance = null;

    public static Collision getInstance() {
        if (instance == null) {
            instance = new Collision();
        }
        return instance;
    }

    /**
     * The egg is caught once its top is inside the basket and its centre over the basket.
     */
    public final boolean hits(Egg egg, Basket basket) {
        // The basket's top edge, in screen coordinates.
        int top = Screen.getScreenHeight() - basket.getHeight();
        int half = basket.getWidth() >> 1;
        // Both ends are inclusive: width 40 at x 100 takes centres 80 to 120.
        return egg.getY() >= top && egg.getY() <= Screen.getScreenHeight()
                && egg.getX() >= basket.getX() - half && egg.getX() <= basket.getX() + half;
    }

    /**
     * Strictly below: an egg whose top is exactly at height has not fallen yet.
     */
    public final boolean hasFallen(Egg egg, int height) {
        return egg.getY() > height;
    }
}
