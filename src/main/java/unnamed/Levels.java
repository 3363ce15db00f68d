package unnamed;

/**
 * The top number of each level's questions; its length is the number of levels.
 */
public final class Levels {
    /**
     * Ascending; the level is the index, from 0.
     */
    public static int[] limits = {5, 10, 15, 20, 30};
}
