package unnamed;

import java.io.File;

/**
 * The configuration of one user's job: the OBC home it runs from and the user home (a line of
 * home.txt) that holds the user's config/Profile.sys, config/AppConfig.cfg and logs.
 */
public class JobConfig implements AppContext {
	public static final String PROFILE_PATH = "config" + File.separator + "Profile.sys";
	public static final String APP_CONFIG_PATH = "config" + File.separator + "AppConfig.cfg";

	private final File obcHome;
	private final String home;
	private final File homeDir;
	private final EventBroadcaster2 broadcaster = new EventBroadcaster2();

	/**
	 * @param obcHomePath the OBC home
	 * @param home the user home, as home.txt gives it
	 */
	public JobConfig(String obcHomePath, String home) {
		this.obcHome = new File(obcHomePath).getAbsoluteFile();
		this.home = home;
		this.homeDir = new File(home).getAbsoluteFile();
	}

	public final File getBaseDir() {
		return homeDir;
	}

	public final File getWorkDir() {
		return obcHome;
	}

	public final String getJobId() {
		return home;
	}

	public final EventBroadcaster2 getBroadcaster() {
		return broadcaster;
	}

	/** @return the home.txt line of the user home */
	public final String getHome() {
		return home;
	}

	public final File getProfileFile() {
		return new File(homeDir, PROFILE_PATH);
	}

	public final File getAppConfigFile() {
		return new File(homeDir, APP_CONFIG_PATH);
	}
}
