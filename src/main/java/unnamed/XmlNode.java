/*
 * A read-only view of one XML element (its name, text value, attributes and child nodes), with
 * package-private setters and addChild for building the tree within the package. Nodes start out
 * sharing one static empty Vector and Hashtable, so a node without children or attributes
 * allocates none of its own.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class XmlNode implements XmlElement {

    private static final Vector emptyChildren = new Vector();
    private static final Hashtable emptyAttributes = new Hashtable();
    private int level;
    private String name;
    private Hashtable attributes;
    private Vector children;
    private String value;

    XmlNode(int level) {
        name = null;
        attributes = emptyAttributes;
        children = emptyChildren;
        value = null;
        this.level = level;
    }

    final int getLevel() {
        return level;
    }

    final void setName(String name) {
        this.name = name;
    }

    final void setValue(String value) {
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Depends only on children, so a node with text but no child elements is a leaf.
     */
    public final boolean isLeaf() {
        return children.size() == 0;
    }

    final void addChild(XmlNode xmlnode) {
        // The shared empty vector is replaced before the first child is added
        if (children == emptyChildren)
            children = new Vector();
        children.addElement(xmlnode);
    }

    public final Enumeration getChildren() {
        return children.elements();
    }

    /**
     * Stores the given table itself, not a copy, and null falls back to the shared empty table.
     */
    final void setAttributes(Hashtable hashtable) {
        if (hashtable == null)
            attributes = emptyAttributes;
        else
            attributes = hashtable;
    }

    public final Enumeration getAttributeNames() {
        return attributes.keys();
    }

    public final String getAttribute(String name) {
        return (String) attributes.get(name);
    }

}
