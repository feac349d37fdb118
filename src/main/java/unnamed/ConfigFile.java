/*
 * Keeps string settings in memory and persists them to one file. load replaces the map with the
 * file's entries, and save rewrites the whole file from the map, creating missing parent
 * directories first. Each entry is stored as a length byte followed by the XOR-encoded UTF-8 bytes
 * of key=value. The no-argument constructor leaves the file null, so load and save need the File
 * constructor.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigFile {

    private File file;
    /**
     * A raw map holding String keys and values, which get casts back to String.
     */
    private HashMap properties = new HashMap(64);

    public ConfigFile() {
    }

    public ConfigFile(File f) {
        file = f;
    }

    public final void load() throws IOException, ConfigException {
        loadFile();
    }

    public void save() throws IOException {
        writeFile();
    }

    /**
     * Storing null is treated as deletion, so the map never holds a null value.
     */
    public final void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        } else {
            properties.put(key, value);
            return;
        }
    }

    public final String get(String key) {
        return (String) properties.get(key);
    }

    public final Object remove(String key) {
        return properties.remove(key);
    }

    private final void loadFile() throws IOException, ConfigException {
        if (!file.exists())
            throw new IOException("File \"" + file.getName() + "\" does not exist.");
        // Clearing first makes keys absent from the file disappear. If a later entry fails, the
        // map is left partly filled.
        properties.clear();
        FileInputStream fileinputstream = new FileInputStream(file);
        try {
            int length;
            // Each entry is a one-byte length followed by that many encoded bytes
            while ((length = fileinputstream.read()) != -1)
                readEntry(length, fileinputstream);
        } finally {
            fileinputstream.close();
        }
    }

    private final void readEntry(int length, InputStream inputstream) throws IOException, ConfigException {
        byte buffer[] = new byte[length];
        int read;
        // A single read must fill the buffer; fewer bytes, or the end of the stream, is reported
        // as a ConfigException.
        if ((read = inputstream.read(buffer)) == -1 || read != length)
            throw new ConfigException("[ConfigFile.readAttrib] Fail to read " + length + " bytes from configuration file.");
        // decodeBytes changes the buffer in place before it is turned into text.
        String entry = new String(decodeBytes(buffer), "UTF8");
        int index;
        // Splits at the first '=', so values may contain '=' but keys cannot: "a=b=c" yields key a
        // with value b=c.
        if ((index = entry.indexOf("=")) == -1)
            throw new ConfigException("[ConfigFile.readAttrib] Character '=' not found ");
        else {
            storeEntry(entry.substring(0, index), entry.substring(index + 1));
            return;
        }
    }

    private final void storeEntry(String key, String value) throws ConfigException {
        if (key == null) {
            throw new ConfigException("[ConfigFile.readAttrib] Attribute is null.");
        } else {
            properties.put(key, value);
            return;
        }
    }

    private final void ensureParentDir(File f) {
        if (!f.exists()) {
            File parent = f.getAbsoluteFile().getParentFile();
            parent.mkdirs();
        }
    }

    private final void writeFile() throws IOException {
        ensureParentDir(file);
        FileOutputStream fileoutputstream = new FileOutputStream(file);
        try {
            for (Iterator iterator = properties.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                writeEntry((String) entry.getKey(), (String) entry.getValue(), fileoutputstream);
            }

        } finally {
            fileoutputstream.close();
        }
    }

    private final void writeEntry(String key, String value, OutputStream outputstream) throws IOException {
        String entry = key + "=" + value;
        byte encoded[] = entry.getBytes("UTF8");
        // Only the first byte of this buffer is written, as the length prefix.
        byte buffer[] = new byte[entry.length()];
        // Length prefix counts the encoded bytes that follow
        buffer[0] = (byte) encoded.length;
        outputstream.write(buffer, 0, 1);
        // applyXorKey encodes the array in place and returns it, and writing it after the prefix
        // gives the layout that readEntry expects.
        buffer = applyXorKey(encoded);
        outputstream.write(buffer);
    }

    // Symmetric XOR obfuscation; the key byte steps down by 3 for each position
    private final byte[] applyXorKey(byte data[]) {
        // This is the starting key for the first byte. XOR with the same key sequence undoes
        // itself, so decodeBytes reuses this method unchanged.
        byte key = -23;
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (key ^ data[i]);
            key -= 3;
        }

        return data;
    }

    private final byte[] decodeBytes(byte data[]) {
        return applyXorKey(data);
    }

    public final File getFile() {
        return file;
    }
}
