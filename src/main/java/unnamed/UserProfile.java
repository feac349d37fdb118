package unnamed;

/**
 * A user's profile: the settings read from Profile.sys and the login and connection settings of
 * the user's AppConfigFile.
 */
public class UserProfile {
	private final ProfileReader settings;
	private final AppConfigFile appConfig;

	public UserProfile(ProfileReader settings, AppConfigFile appConfig) {
		this.settings = settings;
		this.appConfig = appConfig;
	}

	public final ProfileReader getSettings() {
		return settings;
	}

	public final AppConfigFile getAppConfig() {
		return appConfig;
	}
}
