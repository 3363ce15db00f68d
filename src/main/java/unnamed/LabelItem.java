package unnamed;

/**
 * A row that only shows its caption.
 */
public final class LabelItem extends MenuItem {
    /**
     * Adds nothing to MenuItem; choosing it still tells the listener.
     */
    public LabelItem(CommandListener commandListener, int action, String caption) {
        super(commandListener, action, caption);
    }
}
