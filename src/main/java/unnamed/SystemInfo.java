package unnamed;

/**
 * Facts about the Java runtime this program runs on.
 */
public class SystemInfo {
	public static final String JAVA_VENDOR = System.getProperty("java.vendor");
	public static final String JAVA_VERSION = System.getProperty("java.version");
}
