package unnamed;

/**
 * A command: the text key of its label, and a value it carries (an item's cmd attribute).
 */
public final class MenuCommand {
    private final String label;
    private String value = null;

    public MenuCommand(String str) {
        this.label = str;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setValue(String str) {
        this.value = str;
    }
}
