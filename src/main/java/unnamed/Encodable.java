package unnamed;

/**
 * An item of a RecordFileBuilder form, written as bytes.
 */
public interface Encodable {
	/**
	 * The bytes of this item.
	 * 
	 * @return the bytes
	 */
	byte[] toBytes();
}
