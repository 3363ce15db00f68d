package unnamed;

/**
 * String helpers: replacing text and reading XML's character entities.
 */
public final class Dice {
    /**
     * Replaces every str in str3 with str2.
     */
    public static String replace(String str, String str2, String str3) {
        StringBuffer buffer = new StringBuffer();
        int from = 0;
        int at = str3.indexOf(str);
        while (at != -1) {
            buffer.append(str3.substring(from, at)).append(str2);
            from = at + str.length();
            at = str3.indexOf(str, from);
        }
        return buffer.append(str3.substring(from)).toString();
    }

    public static boolean isEscaped(String str) {
        return str != null && str.indexOf('&') != -1;
    }

    /**
     * Turns XML's five named entities back into characters; any other '&' stays as it is.
     */
    public static String unescape(String str) {
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        while (i < str.length()) {
            int end = str.indexOf(';', i);
            if (str.charAt(i) != '&' || end == -1) {
                buffer.append(str.charAt(i++));
                continue;
            }
            String name = str.substring(i + 1, end);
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
                buffer.append('&');
                i++;
                continue;
            }
            i = end + 1;
        }
        return buffer.toString();
    }

    /**
     * The encoding that BitmapFont.drawString checks for is not rebuilt here: no text is taken for
     * encoded.
     */
    public static boolean isEncoded(String str) {
        return false;
    }

    /**
     * No decoder is written: the text is returned as it is.
     */
    public static String decode(String str) {
        return str;
    }
}
