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

    public final void put(String s, String s1) {
        if (s1 == null) {
            remove(s);
            return;
        } else {
            properties.put(s, s1);
            return;
        }
    }

    public final String get(String s) {
        return (String) properties.get(s);
    }

    public final Object remove(String s) {
        return (String) properties.remove(s);
    }

    private final void loadFile() throws IOException, ConfigException {
        if (!file.exists())
            throw new IOException((new StringBuffer("File \"")).append(file.getName()).append("\" does not exist.").toString());
        properties.clear();
        FileInputStream fileinputstream = new FileInputStream(file);
        try {
            int i;
            // Each entry is a one-byte length followed by that many encoded bytes
            while ((i = fileinputstream.read()) != -1)
                readEntry(i, fileinputstream);
        } finally {
            fileinputstream.close();
        }
    }

    private final void readEntry(int i, InputStream inputstream) throws IOException, ConfigException {
        byte buffer[] = new byte[i];
        int j;
        if ((j = inputstream.read(buffer)) == -1 || j != i)
            throw new ConfigException((new StringBuffer("[ConfigFile.readAttrib] Fail to read ")).append(Integer.toString(i)).append(" bytes from configuration file.").toString());
        String s = new String(decodeBytes(buffer), "UTF8");
        int k;
        if ((k = s.indexOf("=")) == -1)
            throw new ConfigException("[ConfigFile.readAttrib] Character '=' not found ");
        else {
            storeEntry(s.substring(0, k), s.substring(k + 1));
            return;
        }
    }

    private final void storeEntry(String s, String s1) throws ConfigException {
        if (s == null) {
            throw new ConfigException("[ConfigFile.readAttrib] Attribute is null.");
        } else {
            properties.put(s, s1);
            return;
        }
    }

    private final void ensureParentDir(File f) {
        if (!f.exists()) {
            File f1 = f.getAbsoluteFile().getParentFile();
            f1.mkdirs();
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

    private final void writeEntry(String s, String s1, OutputStream outputstream) throws IOException {
        String s2 = (new StringBuffer(String.valueOf(s))).append("=").append(s1).toString();
        byte encoded[] = s2.getBytes("UTF8");
        byte buffer[] = new byte[s2.length()];
        // Length prefix counts the encoded bytes that follow
        buffer[0] = (byte) encoded.length;
        outputstream.write(buffer, 0, 1);
        buffer = applyXorKey(encoded);
        outputstream.write(buffer);
    }

    // Symmetric XOR obfuscation; the key byte steps down by 3 for each position
    private final byte[] applyXorKey(byte data[]) {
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
