package unnamed;

/**
 * The backup module's callback: tells the client version and keeps whether an update for it has
 * been found.
 */
public class BackupCallback {
	/** Whether a newer compatible version was found. */
	private boolean updateFound;

	//----------
	// static access methods
	public static final String getClientVersion() {
		return VersionInfo.MAJOR_VERSION + "." + VersionInfo.MINOR_VERSION;
	}

	public static final void setUpdateFound(BackupCallback dis, boolean found) {
		dis.updateFound = found;
	}

	public static final boolean isUpdateFound(BackupCallback dis) {
		return dis.updateFound;
	}
}
