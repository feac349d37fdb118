package unnamed;

/**
 * Thrown when an XML document is not well-formed or lacks what the reader expects.
 */
public class XmlDecodeException extends Exception {
	public XmlDecodeException(String message) {
		super(message);
	}
}
