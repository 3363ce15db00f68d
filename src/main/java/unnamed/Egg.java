/*
 * Egg is a small mutable record holding a position, a vertical step per advance and a value. The
 * same class also carries a static builder that turns a "menu" XmlNode into a Menu. The builder
 * walks the node's "item" children and creates a plain, submenu or edit item for each one,
 * depending on its type attribute. Submenus are resolved by name through findMenu and built by
 * recursion.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public class Egg {
    private int x;
    private int y;
    private int step;
    private int value;

    public Egg(int x, int y, int step, int value) {
        setPosition(x, y);
        this.step = step;
        this.value = value;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setSpeed(int step) {
        this.step = step;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getSpeed() {
        return this.step;
    }

    /**
     * Moves the egg by one step along y and returns the new y. For example, y 10 with step 3 gives
     * 13, and a negative step moves it up.
     */
    public final int advance() {
        this.y += this.step;
        return this.y;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Leaves every field at zero.
     */
    public Egg() {
    }

    /**
     * Returns null unless the node is named "menu", ignoring case. A menu with no children is
     * returned empty.
     */
    public static Menu buildMenu(XmlNode xmlNode, Display display, CommandListener commandListener) {
        if (xmlNode != null && xmlNode.getName().toLowerCase().equals("menu")) {
            Menu menu = new Menu(display);
            if (xmlNode.getAttribute("id") != null) {
                menu.setId(xmlNode.getAttribute("id"));
            }
            if (!xmlNode.isLeaf() && xmlNode.getChildCount() > 0) {
                XmlNode[] items = xmlNode.getChildren("item");
                for (int i = 0; i < items.length; i++) {
                    String caption = items[i].getAttribute("caption");
                    // The action stays -1 when the attribute is absent. parseInt throws
                    // NumberFormatException on a non-numeric value.
                    int action = -1;
                    String command = items[i].getAttribute("cmd");
                    if (items[i].getAttribute("action") != null) {
                        action = Integer.parseInt(items[i].getAttribute("action"));
                    }
                    // A missing type, or the type "item", takes the plain branch. Any other type
                    // except submenu and edititem adds nothing.
                    if (items[i].getAttribute("type") != null && !items[i].getAttribute("type").equals("item")) {
                        if (items[i].getAttribute("type").equals("submenu")) {
                            // The submenu is looked up by the item's "menu" attribute, and the
                            // search starts from the parent menu node.
                            XmlNode subMenuNode = xmlNode.findMenu(items[i].getAttribute("menu"));
                            Menu subMenu;
                            if (subMenuNode != null) {
                                subMenu = buildMenu(subMenuNode, display, commandListener);
                            } else {
                                // A submenu name that is not found still gets an empty Menu, so
                                // the item always has a submenu to open.
                                subMenu = new Menu(display);
                            }
                            SubMenuItem subMenuItem = new SubMenuItem(commandListener, action, caption);
                            subMenuItem.setSubMenu(subMenu);
                            menu.addItem(subMenuItem);
                        } else if (items[i].getAttribute("type").equals("edititem")) {
                            EditItem editItem = new EditItem(commandListener, action, caption);
                            // An absent value attribute leaves the edit item with an empty string.
                            String value = "";
                            if (items[i].getAttribute("value") != null) {
                                value = items[i].getAttribute("value");
                            }
                            editItem.setValue(value);
                            menu.addItem(editItem);
                        }
                    } else {
                        MenuItem menuItem = new MenuItem(commandListener, action, caption);
                        // The cmd attribute is applied only to plain items.
                        if (command != null) {
                            menuItem.command.setValue(command);
                        }
                        menu.addItem(menuItem);
                    }
                }
            }
            return menu;
        }
        return null;
    }
}
