package unnamed;

import java.util.Enumeration;

/**
 * An element of a parsed XML document, as XmlDecoder reads it.
 */
public interface XmlElement {
	String getName();

	/** The text of a text node; null for an element. */
	String getValue();

	/** The child nodes, text included. */
	Enumeration getChildren();

	Enumeration getAttributeNames();

	String getAttribute(String name);
}
