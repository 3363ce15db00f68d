/*
 * Scans the text from one '<' to the next, keeping the position in pos across calls to readName
 * and readAttributes. Each start tag becomes an XmlNode attached to the element on top of a stack
 * of open elements. A closing tag only pops that stack, without checking its name.
 */
package unnamed;

/**
 * Reads XML text into XmlNodes: elements and their attributes. Text between elements, comments,
 * the declaration and doctypes are skipped; attribute values lose their entities.
 */
public final class XmlParser {
    private String text;
    private int pos;

    /**
     * The root element, or null for text with none.
     */
    public final XmlNode parse(String xml) {
        if (xml == null) {
            return null;
        }
        this.text = xml;
        this.pos = 0;
        XmlNode root = null;
        // Open elements by depth; nesting deeper than 32 elements overruns this array.
        XmlNode[] open = new XmlNode[32];
        int depth = 0;
        while (true) {
            int start = this.text.indexOf('<', this.pos);
            if (start == -1) {
                return root;
            }
            this.pos = start + 1;
            if (this.text.startsWith("!--", this.pos)) {
                this.pos = this.text.indexOf("-->", this.pos) + 3;
            } else if (this.text.charAt(this.pos) == '?' || this.text.charAt(this.pos) == '!') {
                this.pos = this.text.indexOf('>', this.pos) + 1;
            } else if (this.text.charAt(this.pos) == '/') {
                this.pos = this.text.indexOf('>', this.pos) + 1;
                depth--;
            } else {
                XmlNode node = new XmlNode(readName());
                // At depth 0 the element becomes the root; a later top-level element replaces it.
                if (depth == 0) {
                    root = node;
                } else {
                    open[depth - 1].children.addElement(node);
                }
                // A self-closing element is attached but never opened, so depth is not raised for
                // it.
                if (!readAttributes(node)) {
                    open[depth++] = node;
                }
            }
        }
    }

    private String readName() {
        int start = this.pos;
        // Stops at whitespace, '/', '>' or '='; e.g. for <menu id='m'> it returns menu and leaves
        // pos on the space.
        while (" \t\r\n/>=".indexOf(this.text.charAt(this.pos)) == -1) {
            this.pos++;
        }
        return this.text.substring(start, this.pos);
    }

    /**
     * Reads up to the end of the start tag; true when the element closes itself.
     */
    private boolean readAttributes(XmlNode node) {
        while (true) {
            char c = this.text.charAt(this.pos);
            if (c == '>') {
                this.pos++;
                return false;
            }
            if (c == '/') {
                this.pos = this.text.indexOf('>', this.pos) + 1;
                return true;
            }
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
                this.pos++;
                continue;
            }
            String key = readName();
            // Jumps past '=' and steps to the first quote of either kind; the value runs to the
            // next quote of that same kind, so <a t="it's"/> keeps the apostrophe.
            char quote = this.text.charAt(this.pos = this.text.indexOf('=', this.pos) + 1);
            while (quote != '"' && quote != '\'') {
                quote = this.text.charAt(++this.pos);
            }
            int end = this.text.indexOf(quote, this.pos + 1);
            String value = this.text.substring(this.pos + 1, end);
            node.attributes.put(key, Dice.isEscaped(value) ? Dice.unescape(value) : value);
            this.pos = end + 1;
        }
    }
}
