/*
 * Collects field pairs in insertion order and serializes them into one byte array, framed by a
 * header pair built from "B","Y" and a footer pair built from "E","Y". The static block encodes
 * the header and footer once.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class RecordFileBuilder {

    private static final EncodedPair headerBlock = new EncodedPair("B", "Y");

    private static final byte headerBytes[];
    private static final EncodedPair footerBlock = new EncodedPair("E", "Y");
    private static final byte footerBytes[];
    private LinkedList entries;

    public RecordFileBuilder() {
        entries = new LinkedList();
    }

    public final void addField(String name, String value) {
        addItem(new EncodedPair(name, value));
    }

    /**
     * Any Encodable is accepted here, but toByteArray casts each item to EncodedPair.
     */
    public final void addItem(Encodable encodable) {
        entries.add(encodable);
    }

    /**
     * Works in two passes: it first gathers each chunk and sums the lengths, then copies the
     * chunks end to end. Null items, and items whose toBytes is null, are skipped. With a 3-byte
     * header, one 5-byte field and a 3-byte footer, the result is 11 bytes, placed at offsets 0, 3
     * and 8.
     */
    public final byte[] toByteArray() {
        Vector vector = new Vector(256);
        int length = 0;
        length += headerBytes.length;
        vector.addElement(headerBytes);
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            EncodedPair encodedpair = (EncodedPair) iterator.next();
            if (encodedpair != null) {
                byte bytes[] = encodedpair.toBytes();
                if (bytes == null)
                    continue;
                length += bytes.length;
                vector.addElement(bytes);
            }
        }

        length += footerBytes.length;
        vector.addElement(footerBytes);
        byte result[] = new byte[length];
        int offset = 0;
        for (int k = 0; k < vector.size(); k++) {
            byte chunk[] = (byte[]) vector.elementAt(k);
            System.arraycopy(chunk, 0, result, offset, chunk.length);
            offset += chunk.length;
        }

        vector.clear();
        return result;
    }


    static {
        headerBytes = headerBlock.toBytes();
        footerBytes = footerBlock.toBytes();
    }
}
