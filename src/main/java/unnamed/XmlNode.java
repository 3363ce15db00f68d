/*
 * Holds one parsed element: XmlParser fills the package-private attribute table and child list.
 * The lookups search only direct children, except findMenu, which walks the whole subtree.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An XML element: its tag, its attributes and its child elements.
 */
public final class XmlNode {
    private final String name;
    /**
     * Filled by XmlParser; a repeated attribute keeps its last value.
     */
    final Hashtable attributes = new Hashtable();
    final Vector children = new Vector();

    XmlNode(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * null when the attribute is absent.
     */
    public final String getAttribute(String key) {
        return (String) this.attributes.get(key);
    }

    /**
     * The first child with this tag, or else with this id attribute.
     */
    public final XmlNode getChild(String tag) {
        // Two passes: a child whose tag matches wins over any earlier child whose id matches, e.g.
        // children <string id="menu"/> then <menu/> give the second.
        for (int i = 0; i < this.children.size(); i++) {
            XmlNode child = (XmlNode) this.children.elementAt(i);
            if (child.name.equals(tag)) {
                return child;
            }
        }
        for (int i = 0; i < this.children.size(); i++) {
            XmlNode child = (XmlNode) this.children.elementAt(i);
            if (tag.equals(child.getAttribute("id"))) {
                return child;
            }
        }
        return null;
    }

    public final XmlNode[] getChildren(String tag) {
        Vector found = new Vector();
        for (int i = 0; i < this.children.size(); i++) {
            XmlNode child = (XmlNode) this.children.elementAt(i);
            if (child.name.equals(tag)) {
                found.addElement(child);
            }
        }
        // An empty array, never null, when no child has the tag.
        XmlNode[] result = new XmlNode[found.size()];
        found.copyInto(result);
        return result;
    }

    public final int getChildCount() {
        return this.children.size();
    }

    public final boolean isLeaf() {
        return this.children.isEmpty();
    }

    /**
     * The descendant menu element with this id, or null.
     */
    public final XmlNode findMenu(String id) {
        // Depth-first in document order: each child is tested, then its whole subtree, before the
        // next sibling; the node itself is never tested.
        for (int i = 0; i < this.children.size(); i++) {
            XmlNode child = (XmlNode) this.children.elementAt(i);
            if (child.name.equals("menu") && id.equals(child.getAttribute("id"))) {
                return child;
            }
            XmlNode found = child.findMenu(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
