package unnamed;

/**
 * A row whose value steps left or right; MenuView draws an arrow on each side where a step is
 * left.
 */
public final class SwitchItem extends MenuItem {
    private int state = 0;

    public SwitchItem(CommandListener commandListener, int i, String str) {
        super(commandListener, i, str);
    }

    public final int getState() {
        return this.state;
    }
}
