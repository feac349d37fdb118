package unnamed;

/**
 * Byte conversions for the encoded forms.
 */
public final class ByteUtil {
	/**
	 * The four bytes of an int, most significant first.
	 * 
	 * @param value - the int
	 * @return 4 bytes
	 */
	public static byte[] intToBytes(final int value) {
		return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8),
				(byte) value};
	}
}
