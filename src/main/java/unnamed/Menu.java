package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;

/**
 * A list of menu items with a selection. A menu may have one of its submenus open; the menu at
 * the end of that chain is the active one.
 */
public final class Menu {
    public static final int CENTER_KEY = 1;
    /**
     * Indexes into softKeys, with slot 0 the left key.
     */
    public static final int RIGHT_KEY = 2;
    /**
     * The soft-key commands shown now; slot 0 is the left key.
     */
    public static final MenuCommand[] softKeys = new MenuCommand[3];
    /**
     * Starts empty and grows one slot at a time.
     */
    public final Vector items = new Vector(0, 1);
    private String id = null;
    private int selectedIndex = 0;
    private Menu parent = null;
    private Menu openMenu = null;

    /**
     * The display is not kept.
     */
    public Menu(Display display) {
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void addItem(MenuItem menuItem) {
        this.items.addElement(menuItem);
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final Menu getActiveMenu() {
        return this.openMenu == null ? this : this.openMenu.getActiveMenu();
    }

    public final MenuItem getActiveItem() {
        Menu menu = getActiveMenu();
        // The active menu must have at least one item.
        return (MenuItem) menu.items.elementAt(menu.selectedIndex);
    }

    /**
     * Moves the active menu's selection by the given rows, wrapping at either end.
     */
    public final void moveSelection(int rows) {
        Menu menu = getActiveMenu();
        int size = menu.items.size();
        // Adding size keeps a step of -1 non-negative: row 0 of 4 gives (0 - 1 + 4) % 4 = 3. rows
        // must be at least -size and the menu not empty.
        menu.selectedIndex = (menu.selectedIndex + rows + size) % size;
    }

    /**
     * Opens a submenu over the active menu, at its first row.
     */
    public final void open(Menu menu) {
        Menu active = getActiveMenu();
        // The submenu hangs off the end of the chain, not off this menu.
        active.openMenu = menu;
        menu.parent = active;
        // A reopened submenu starts again at its first row.
        menu.selectedIndex = 0;
    }

    /**
     * Closes the active submenu; false when the active menu is this one.
     */
    public final boolean back() {
        Menu active = getActiveMenu();
        if (active.parent == null) {
            return false;
        }
        // Closes only the last submenu; the menu under it keeps its selection.
        active.parent.openMenu = null;
        active.parent = null;
        return true;
    }
}
