package unnamed;

import java.util.Random;

/**
 * Random numbers and the game's sums. createQuestion keeps the answer for getAnswer.
 */
public final class Rng {
    private static Rng instance = null;
    private final Random random = new Random();
    /**
     * Only the last question's answer is kept.
     */
    private int answer = 0;

    public static Rng getInstance() {
        if (instance == null) {
            instance = new Rng();
        }
        return instance;
    }

    /**
     * A number from low up to, but not including, high.
     */
    public final int nextInt(int low, int high) {
        // high must be above low, since Random.nextInt throws for a bound of 0 or less.
        return low + this.random.nextInt(high - low);
    }

    /**
     * A sum with numbers from low to high for the operation (0 +, 1 -, 2 x, 3 /), as "3 + 4 =". A
     * difference is never negative and a quotient is always whole.
     */
    public final String createQuestion(int low, int high, int operation) {
        // high + 1 makes high itself a possible value.
        int a = nextInt(low, high + 1);
        int b = nextInt(low, high + 1);
        switch (operation) {
            case 1:
                // The larger number goes first, so the answer is never negative.
                if (a < b) {
                    int swap = a;
                    a = b;
                    b = swap;
                }
                this.answer = a - b;
                return a + " - " + b + " =";
            case 2:
                this.answer = a * b;
                return a + " x " + b + " =";
            case 3:
                // The dividend is built as a * b so the quotient is a: a 3, b 4 gives "12 / 4 ="
                // with answer 3.
                this.answer = a;
                return (a * b) + " / " + b + " =";
            // Any other operation value, not only 0, is addition.
            default:
                this.answer = a + b;
                return a + " + " + b + " =";
        }
    }

    public final int getAnswer() {
        return this.answer;
    }
}
