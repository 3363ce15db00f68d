package unnamed;

import java.util.Hashtable;

/**
 * The game's texts by key, read from config.xml's locales: one string element per key, as
 * <string id="CMD_YES" value="Yes"/>.
 */
public final class Text {
    private static final Hashtable strings = new Hashtable();

    public static void load(XmlNode xmlNode) {
        XmlNode[] nodes = xmlNode.getChildren("string");
        for (int i = 0; i < nodes.length; i++) {
            // A later string with the same id replaces the earlier one.
            strings.put(nodes[i].getAttribute("id"), nodes[i].getAttribute("value"));
        }
    }

    /**
     * A missing key, null included, is returned as the very same object.
     */
    public static String get(String key) {
        // Hashtable rejects a null key, so null is checked before the lookup.
        String value = key == null ? null : (String) strings.get(key);
        return value == null ? key : value;
    }
}
