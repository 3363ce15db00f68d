package unnamed;

import java.util.Vector;

/**
 * The list dialog's rows: each a String or an Image.
 */
public final class ListItem extends MenuItem {
    private final Vector rows;

    public ListItem(CommandListener commandListener, int action, String caption, Vector rows) {
        super(commandListener, action, caption);
        // The vector is stored, not copied, so later changes to it show in the dialog.
        this.rows = rows;
    }

    public final int size() {
        return this.rows.size();
    }

    public final Object getItem(int index) {
        // index must be below size().
        return this.rows.elementAt(index);
    }
}
