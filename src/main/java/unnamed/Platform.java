package unnamed;

/**
 * The operating system this program runs on (from "os.name"), and how it was installed.
 * The install flags come from system properties: -Dobcs.debug=true, -Dobcs.packaged=true and
 * -Dobcs.bundledJre=true.
 */
public class Platform {
	private static final String OS_NAME = System.getProperty("os.name", "");

	public static final boolean isWindows = OS_NAME.startsWith("Windows");
	public static final boolean isLinux = OS_NAME.startsWith("Linux");
	public static final boolean isMac = OS_NAME.startsWith("Mac");
	public static final boolean isOther = !isWindows && !isLinux && !isMac;

	/** Child JVMs start through the launcher in the work directory. */
	public static final boolean isDebug = Boolean.getBoolean("obcs.debug");
	public static final boolean isPackaged = Boolean.getBoolean("obcs.packaged");
	/** Child JVMs take their classpath from the lib, plugin and core paths of the work directory. */
	public static final boolean useBundledJre = Boolean.getBoolean("obcs.bundledJre");
}
