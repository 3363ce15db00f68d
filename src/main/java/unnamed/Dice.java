package unnamed;

/**
 * String helpers: replacing text and reading XML's character entities.
 */
public final class Dice {
    /**
     * Replaces every target in text with replacement.
     */
    public static String replace(String target, String replacement, String text) {
        StringBuffer buffer = new StringBuffer();
        int from = 0;
        // target must not be empty, since an empty one is found again at from on every pass.
        int at = text.indexOf(target);
        while (at != -1) {
            buffer.append(text.substring(from, at)).append(replacement);
            from = at + target.length();
            at = text.indexOf(target, from);
        }
        // Example: replace("ab", "x", "cabab") gives "cxx".
        return buffer.append(text.substring(from)).toString();
    }

    /**
     * Only looks for an '&'; null counts as not escaped.
     */
    public static boolean isEscaped(String text) {
        return text != null && text.indexOf('&') != -1;
    }

    /**
     * Turns XML's five named entities back into characters; any other '&' stays as it is.
     */
    public static String unescape(String text) {
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            // An '&' with no ';' anywhere after it is copied as plain text.
            int end = text.indexOf(';', i);
            if (text.charAt(i) != '&' || end == -1) {
                buffer.append(text.charAt(i++));
                continue;
            }
            // The name runs to the next ';', even past spaces or another '&'.
            String name = text.substring(i + 1, end);
            if (name.equals("amp")) {
                buffer.append('&');
            } else if (name.equals("lt")) {
                buffer.append('<');
            } else if (name.equals("gt")) {
                buffer.append('>');
            } else if (name.equals("quot")) {
                buffer.append('"');
            } else if (name.equals("apos")) {
                buffer.append('\'');
            } else {
                // Unknown name: the '&' is kept and reading goes on right after it, so "&x;" comes
                // out unchanged.
                buffer.append('&');
                i++;
                continue;
            }
            // A known entity consumes everything through its ';': "a &lt; b" gives "a < b".
            i = end + 1;
        }
        return buffer.toString();
    }

    /**
     * The encoding that BitmapFont.drawString checks for is not rebuilt here: no text is taken for
     * encoded.
     */
    public static boolean isEncoded(String text) {
        return false;
    }

    /**
     * No decoder is written: the text is returned as it is.
     */
    public static String decode(String text) {
        return text;
    }
}
