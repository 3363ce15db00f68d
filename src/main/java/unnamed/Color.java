package unnamed;

/**
 * An RGB colour read from text such as "#1D5672" or "0x1D5672".
 */
public final class Color {
    /**
     * The loading bar's fill.
     */
    public static final int primary = 0xF0B020;
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    /**
     * Text that is not hex after the prefix throws NumberFormatException.
     */
    public static Color parse(String text) {
        String digits = text.trim();
        if (digits.startsWith("#")) {
            digits = digits.substring(1);
        } else if (digits.startsWith("0x") || digits.startsWith("0X")) {
            digits = digits.substring(2);
        }
        // Only the low 24 bits are kept, and digits above 7FFFFFFF do not parse as an int.
        return new Color(Integer.parseInt(digits, 16) & 0xFFFFFF);
    }

    public final int getColor() {
        return this.rgb;
    }
}
