package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * XorDecodingInputStream
 * 
 * A subclass to decode stream contents after reading
 * through an instance of underneath type of InputStream.
 */
public class XorDecodingInputStream extends FilterInputStream {

	private byte xorKey = (byte) 0xAA;

    /** 
     * Create a decoding stream from an existing stream.
     * @param   in The input stream.
     */
    public XorDecodingInputStream(InputStream in) {
    	super(in);
	}

    /**
     * Read byte from the stream stream and decode.
     * @exception IOException On read error
     */
    public final int read() throws IOException {
    	byte[] buf = new byte[1];
    	int rl = read(buf);
    	return rl < 0 ? -1 : buf[0] & 0xFF;
    }

    /**
     * Read bytes from the stream stream and decode.
     * @param   buf The array for storing the bytes that has been read.
     * @exception IOException On read error
     */
    public final int read(byte[] buf) throws IOException {
    	return read(buf, 0, buf.length);
    }
  
    /**
     * Read bytes from the stream stream and decode.
     * @param   buf The array for storing the bytes that has been read.
     * @param   start The position in the buf buffer to start storing bytes.
     * @param   len The maximum number of bytes to be read.
     * @exception IOException On read error
     */
    public final int read(byte[] buf, int start, int len) throws IOException {
    	int rl = super.read(buf, start, len);
    	decodeBytes(buf, start, rl);
    	return rl;
    }
    
    /**
     * Decode the specific bytes by XOR action.
     * @param   buf The array of bytes to be decode.
     * @param   start The position in the buf buffer to start storing bytes.
     * @param   length The number of bytes read.
     */
    private final void decodeBytes(byte[] buf, int start, int length) {
    	for (int i=start; buf!=null && i<start+length && i<buf.length; i++) {
    	    buf[i] = (byte) (buf[i] ^ xorKey); // XOR decoding
			xorKey = (byte) (xorKey+1);
		}
    }
}
