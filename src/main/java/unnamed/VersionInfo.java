package unnamed;

/**
 * Version of this program.
 */
public class VersionInfo {
	public static final int MAJOR_VERSION = 5;
	public static final int MINOR_VERSION = 2;
}
