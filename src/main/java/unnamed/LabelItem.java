package unnamed;

/**
 * A row that only shows its caption.
 */
public final class LabelItem extends MenuItem {
    public LabelItem(CommandListener commandListener, int i, String str) {
        super(commandListener, i, str);
    }
}
