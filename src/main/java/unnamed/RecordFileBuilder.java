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

    public final void addField(String s, String s1) {
        addItem(new EncodedPair(s, s1));
    }

    public final void addItem(Encodable encodable) {
        entries.add(encodable);
    }

    public final byte[] toByteArray() {
        Vector vector = new Vector(256);
        int i = 0;
        i += headerBytes.length;
        vector.addElement(headerBytes);
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            EncodedPair encodedpair = (EncodedPair) iterator.next();
            if (encodedpair != null) {
                byte bytes[] = encodedpair.toBytes();
                if (bytes == null)
                    continue;
                i += bytes.length;
                vector.addElement(bytes);
            }
        }

        i += footerBytes.length;
        vector.addElement(footerBytes);
        byte result[] = new byte[i];
        int j = 0;
        for (int k = 0; k < vector.size(); k++) {
            byte chunk[] = (byte[]) vector.elementAt(k);
            System.arraycopy(chunk, 0, result, j, chunk.length);
            j += chunk.length;
        }

        vector.clear();
        return result;
    }


    static {
        headerBytes = headerBlock.toBytes();
        footerBytes = footerBlock.toBytes();
    }
}
