package unnamed;

/**
 * Hears a menu item when it is chosen.
 */
public interface CommandListener {
    /**
     * Called from MenuItem.select with the chosen item.
     */
    void commandAction(MenuItem menuItem);
}
