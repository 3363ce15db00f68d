package unnamed;

/**
 * A menu row: its caption (a text key), its action id and its command. Choosing it tells the
 * listener.
 */
public class MenuItem {
    public final MenuCommand command;
    private final CommandListener listener;
    private final int id;
    private final String caption;

    public MenuItem(CommandListener commandListener, int action, String caption) {
        this.listener = commandListener;
        this.id = action;
        this.caption = caption;
        // Each item gets its own command, labelled with the caption's key.
        this.command = new MenuCommand(caption);
    }

    public final String getCaption() {
        // Returns the looked-up text, not the key.
        return Text.get(this.caption);
    }

    public final int getId() {
        return this.id;
    }

    public final void select() {
        // The listener passed in must not be null, for every subclass too.
        this.listener.commandAction(this);
    }
}
