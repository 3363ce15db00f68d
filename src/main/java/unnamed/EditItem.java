package unnamed;

/**
 * A row with an editable value; it is not being edited until something turns editing on.
 */
public final class EditItem extends MenuItem {
    private String value = null;
    private boolean editing = false;

    public EditItem(CommandListener commandListener, int i, String str) {
        super(commandListener, i, str);
    }

    public final void setValue(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }

    public final boolean isEditing() {
        return this.editing;
    }
}
