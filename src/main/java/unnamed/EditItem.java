package unnamed;

/**
 * A row with an editable value; it is not being edited until something turns editing on.
 */
public final class EditItem extends MenuItem {
    /**
     * null until setValue is called.
     */
    private String value = null;
    private boolean editing = false;

    public EditItem(CommandListener commandListener, int action, String caption) {
        super(commandListener, action, caption);
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public final boolean isEditing() {
        return this.editing;
    }
}
