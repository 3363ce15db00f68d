package unnamed;

import java.util.Vector;

/**
 * The list dialog's rows: each a String or an Image.
 */
public final class ListItem extends MenuItem {
    private final Vector rows;

    public ListItem(CommandListener commandListener, int i, String str, Vector vector) {
        super(commandListener, i, str);
        this.rows = vector;
    }

    public final int size() {
        return this.rows.size();
    }

    public final Object getItem(int i) {
        return this.rows.elementAt(i);
    }
}
