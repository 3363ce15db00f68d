/*
 * Holds two ints, x and y, fixed once the constructor sets them.
 */
package unnamed;

public final class IntPair {
    public final int x;
    public final int y;

    public IntPair(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
