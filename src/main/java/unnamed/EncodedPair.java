package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * This is an encoded pair; two string with a length preamble.
 * 
 */
class EncodedPair implements Encodable {
	/** A null byte sequence. */
	private static final byte[] NULL_BYTES = "null".getBytes();

	/** The first byte sequence. */
	private byte[] firstBytes;

	/** the second byte sequence. */
	private byte[] secondBytes;

	/**
	 * Constructor.
	 * 
	 * @param first - the first string
	 * @param second - the second string
	 */
	public EncodedPair(final String first, final String second) {
		// A null string throws NullPointerException inside getBytes; only a null byte array
		// becomes "null".
		setFirst(first);
		setSecond(second);
	}

	/**
	 * length
	 * 
	 * @return length
	 */
	public final int encodedLength() {
		// Layout: 'P', 4-byte length, first bytes, 4-byte length, second bytes, 'P'; for "ab" and
		// "c" that is 13 bytes.
		return 1 + 4 + firstBytes.length + 4 + secondBytes.length + 1;
	}

	/**
	 * setFirst
	 * 
	 * @param str - the string to set the first pair with
	 */
	public final void setFirst(final String str) {
		try {
			setFirstBytes(str.getBytes("UTF8"));
		}
		catch (UnsupportedEncodingException ignore) {
		}
	}

	/**
	 * setFirstBytes
	 * 
	 * @param b - the byte sequence to set the first pair with
	 */
	public final void setFirstBytes(final byte[] b) {
		if (b == null) {
			// Null is stored as the bytes of the text "null", so a null value and the string
			// "null" encode the same.
			firstBytes = new byte[NULL_BYTES.length];
			System.arraycopy(NULL_BYTES, 0, firstBytes, 0, NULL_BYTES.length);
			return;
		}

		// The array is copied, so later changes by the caller do not affect this pair.
		firstBytes = new byte[b.length];
		System.arraycopy(b, 0, firstBytes, 0, b.length);
	}

	/**
	 * setSecond
	 * 
	 * @param str - the string to set the second pair with
	 */
	public final void setSecond(final String str) {
		try {
			setSecondBytes(str.getBytes("UTF8"));
		}
		catch (UnsupportedEncodingException ignore) {
		}
	}

	/**
	 * setSecondBytes
	 * 
	 * @param b - the byte sequence to set the second pair with
	 */
	public final void setSecondBytes(final byte[] b) {
		if (b == null) {
			secondBytes = new byte[NULL_BYTES.length];
			System.arraycopy(NULL_BYTES, 0, secondBytes, 0, NULL_BYTES.length);
			return;
		}

		secondBytes = new byte[b.length];
		System.arraycopy(b, 0, secondBytes, 0, b.length);
	}

	/**
	 * Get the bytes for this encoded pair.
	 * 
	 * @return the bytes
	 */
	public final byte[] toBytes() {
		final byte[] out = new byte[encodedLength()];
		int idx = 0;
		out[idx++] = (byte) 'P';

		/*
		 * Write out the length integer.
		 */
		final byte[] buf = ByteUtil.intToBytes(firstBytes.length);
		System.arraycopy(buf, 0, out, idx, buf.length);
		// The step of 4 assumes ByteUtil.intToBytes always returns exactly 4 bytes.
		idx += 4;

		System.arraycopy(firstBytes, 0, out, idx, firstBytes.length);
		idx += firstBytes.length;

		final byte[] buf2 = ByteUtil.intToBytes(secondBytes.length);
		System.arraycopy(buf2, 0, out, idx, buf2.length);
		idx += 4;

		System.arraycopy(secondBytes, 0, out, idx, secondBytes.length);
		idx += secondBytes.length;

		out[idx] = (byte) 'P';

		return out;
	}
}
