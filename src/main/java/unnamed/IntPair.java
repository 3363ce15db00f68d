package unnamed;

public final class IntPair {
    public final int x;
    public final int y;

    public IntPair(int i, int i2) {
        this.x = i;
        this.y = i2;
    }
}
