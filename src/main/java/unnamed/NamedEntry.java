/*
 * Holds a key, a label and a display string, with the display text being what toString returns.
 */
package unnamed;

public class NamedEntry {

    private String key;
    private String label;
    private String display;

    public NamedEntry() {
    }

    public NamedEntry(String id, String name, String disp) {
        key = id;
        label = name;
        display = disp;
    }

    public final String getKey() {
        return key;
    }

    public final String getLabel() {
        return label;
    }

    public final String getDisplay() {
        return display;
    }

    /**
     * Equality and hashing use only the key, so two entries with the same key but different labels
     * are equal. Both methods need a non-null key.
     */
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof NamedEntry)) {
            return false;
        } else {
            NamedEntry namedentry = (NamedEntry) obj;
            return key.equals(namedentry.key);
        }
    }

    public final int hashCode() {
        return key.hashCode();
    }

    public final String toString() {
        return display;
    }
}
