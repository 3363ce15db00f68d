package unnamed;

/**
 * A row that opens a submenu.
 */
public final class SubMenuItem extends MenuItem {
    private Menu subMenu = null;

    public SubMenuItem(CommandListener commandListener, int i, String str) {
        super(commandListener, i, str);
    }

    public final void setSubMenu(Menu menu) {
        this.subMenu = menu;
    }

    public final Menu getSubMenu() {
        return this.subMenu;
    }
}
