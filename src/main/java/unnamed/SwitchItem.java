package unnamed;

/**
 * A row whose value steps left or right through its options; MenuView draws the current option
 * and an arrow on each side where a step is left.
 */
public final class SwitchItem extends MenuItem {
    /**
     * Index into options, starting at the first one.
     */
    private int state = 0;
    private String[] options;

    public SwitchItem(CommandListener commandListener, int action, String caption, String[] options) {
        super(commandListener, action, caption);
        this.options = options;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * The text key of the current option.
     */
    public final String getOption() {
        // Needs at least one option; an empty array throws here.
        return this.options[this.state];
    }

    public final int size() {
        return this.options.length;
    }
}
