package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Holds a position and a vertical step. getBodyY() moves y by step.
 */
public class Egg {
    private int x;
    private int y;
    private int step;
    private int limit;

    public Egg(int i, int i2, int i3, int i4) {
        setPosition(i, i2);
        this.step = i3;
        this.limit = i4;
    }

    public final void setPosition(int i, int i2) {
        this.x = i;
        this.y = i2;
    }

    public final void setSpeed(int i) {
        this.step = i;
    }

    public final void setValue(int i) {
        this.limit = i;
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
     * Returns the new y. Example: y 10, step 3 gives 13.
     */
    public final int getBodyY() {
        this.y += this.step;
        return this.y;
    }

    public final int getValue() {
        return this.limit;
    }

    public Egg() {
    }

    /**
     * Builds a Menu only from a node named "menu" in any case; otherwise returns null. "action"
     * becomes the item's int action (-1 if absent) and throws NumberFormatException if not
     * numeric.
     */
    public static Menu buildMenu(XmlNode xmlNode, Display display, CommandListener commandListener) {
        if (xmlNode != null && xmlNode.getName().toLowerCase().equals("menu")) {
            Menu menu = new Menu(display);
            if (xmlNode.getAttribute("id") != null) {
                menu.setId(xmlNode.getAttribute("id"));
            }
            if (xmlNode.getAttribute("caption=") != null) {
                xmlNode.getAttribute("caption=");
            }
            if (!xmlNode.isLeaf() && xmlNode.getChildCount() > 0) {
                XmlNode[] children2 = xmlNode.getChildren("item");
                for (int i = 0; i < children2.length; i++) {
                    String attribute = children2[i].getAttribute("caption");
                    int i2 = -1;
                    String str2 = children2[i].getAttribute("cmd");
                    if (children2[i].getAttribute("action") != null) {
                        i2 = Integer.parseInt(children2[i].getAttribute("action"));
                    }
                    // A missing type or "item" gives a plain MenuItem, with "cmd" as its command
                    // value if present. "submenu" builds the referenced menu recursively, or an
                    // empty Menu if it is not found. "edititem" starts with "value" or "". Other
                    // types add nothing.
                    if (children2[i].getAttribute("type") != null && !children2[i].getAttribute("type").equals("item")) {
                        if (children2[i].getAttribute("type").equals("submenu")) {
                            XmlNode subMenuNode = xmlNode.findMenu(children2[i].getAttribute("menu"));
                            Menu subMenu;
                            if (subMenuNode != null) {
                                subMenu = buildMenu(subMenuNode, display, commandListener);
                            } else {
                                subMenu = new Menu(display);
                            }
                            SubMenuItem subMenuItem = new SubMenuItem(commandListener, i2, attribute);
                            subMenuItem.setSubMenu(subMenu);
                            menu.addItem(subMenuItem);
                        } else if (children2[i].getAttribute("type").equals("edititem")) {
                            EditItem editItem = new EditItem(commandListener, i2, attribute);
                            String str3 = "";
                            if (children2[i].getAttribute("value") != null) {
                                str3 = children2[i].getAttribute("value");
                            }
                            editItem.setValue(str3);
                            menu.addItem(editItem);
                        } else if (!children2[i].getAttribute("type").equals("switchitem")) {
                            children2[i].getAttribute("type").equals("slotitem");
                        }
                    } else {
                        MenuItem menuItem = new MenuItem(commandListener, i2, attribute);
                        if (str2 != null) {
                            menuItem.command.setValue(str2);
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
