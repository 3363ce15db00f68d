/*
 * A menu row that carries a Menu for its caller to open; that Menu is null until setSubMenu gives
 * one.
 */
package unnamed;

/**
 * A row that opens a submenu.
 */
public final class SubMenuItem extends MenuItem {
    private Menu subMenu = null;

    public SubMenuItem(CommandListener commandListener, int action, String caption) {
        super(commandListener, action, caption);
    }

    public final void setSubMenu(Menu menu) {
        this.subMenu = menu;
    }

    public final Menu getSubMenu() {
        return this.subMenu;
    }
}
