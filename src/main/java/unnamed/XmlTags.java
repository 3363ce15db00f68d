/*
 * Pulls the text between <tag> and </tag> out of a string with plain indexOf searches, so nesting
 * and attributes are not understood. A static cursor makes consecutive calls return consecutive
 * occurrences, and getTagValues collects them all. Results flagged as escaped by Dice are
 * unescaped.
 */
package unnamed;

import java.util.Vector;

public final class XmlTags {
    // where the next search resumes; reset when a new search starts
    private static int searchPosition = 0;

    public static String getTagValue(String str, String str2) {
        return extractTag(str, str2, true);
    }

    private static String extractTag(String str, String str2, boolean z) {
        String substring = null;
        String str3 = "<" + str + ">";
        String str4 = "</" + str + ">";
        if (z) {
            searchPosition = 0;
        }
        int indexOf = str2.indexOf(str3, searchPosition);
        int indexOf2 = str2.indexOf(str4, indexOf + str3.length());
        if (indexOf != -1 && indexOf2 != -1) {
            substring = str2.substring(indexOf + str3.length(), indexOf2);
            // The cursor moves past the closing tag, so the next search finds the following pair.
            searchPosition = indexOf2 + str4.length();
        }
        if (Dice.isEscaped(substring)) {
            substring = Dice.unescape(substring);
        }
        return substring;
    }

    public static Vector getTagValues(String str, String str2) {
        Vector vector = new Vector(0, 2);
        // The first call resets the cursor. Collecting stops at the first search that finds no
        // pair.
        for (String value = extractTag(str, str2, true); value != null; value = extractTag(str, str2, false)) {
            vector.addElement(value);
        }
        return vector;
    }
}
