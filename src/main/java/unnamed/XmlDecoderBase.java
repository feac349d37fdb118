package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML document into a tree of XmlNode. An element's text is kept as a child node: a
 * leaf with no name whose value is the text (text that is only white space is dropped).
 */
public class XmlDecoderBase {

	/**
	 * Parses a document.
	 * 
	 * @param in - the XML document
	 * @return the root element
	 * @throws IOException when the stream cannot be read
	 * @throws XmlDecodeException when the document is not well-formed XML
	 */
	public static final XmlNode parse(InputStream in) throws IOException, XmlDecodeException {
		TreeBuilder builder = new TreeBuilder();
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			// external entities are never resolved
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParserFactory.newSAXParser().parse(new InputSource(in), builder);
		} catch (ParserConfigurationException e) {
			throw new IOException(e.getMessage());
		} catch (SAXException e) {
			throw new XmlDecodeException(e.getMessage());
		}
		return builder.root;
	}

	/** Builds the tree from the parser's events. */
	private static final class TreeBuilder extends DefaultHandler {
		private XmlNode root;
		private Stack open = new Stack();
		private StringBuffer text = new StringBuffer();

		public final void startElement(String uri, String localName, String qName, Attributes attrs) {
			addText();
			XmlNode node = new XmlNode(open.size());
			node.setName(qName);
			if (attrs.getLength() > 0) {
				Hashtable table = new Hashtable();
				for (int i = 0; i < attrs.getLength(); i++) {
					table.put(attrs.getQName(i), attrs.getValue(i));
				}
				node.setAttributes(table);
			}
			if (open.isEmpty()) {
				root = node;
			}
			else {
				((XmlNode) open.peek()).addChild(node);
			}
			open.push(node);
		}

		public final void endElement(String uri, String localName, String qName) {
			addText();
			open.pop();
		}

		public final void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		/** Adds the text read since the last tag to the open element. */
		private void addText() {
			if (text.toString().trim().length() > 0) {
				XmlNode node = new XmlNode(open.size());
				node.setValue(text.toString());
				((XmlNode) open.peek()).addChild(node);
			}
			text.setLength(0);
		}
	}
}
