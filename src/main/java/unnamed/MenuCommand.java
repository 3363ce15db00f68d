package unnamed;

/**
 * A command: the text key of its label, and a value it carries (an item's cmd attribute).
 */
public final class MenuCommand {
    /**
     * Fixed at construction; only the value can change.
     */
    private final String label;
    private String value = null;

    public MenuCommand(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
