package unnamed;

/**
 * Asks the backup server whether it requests a backup of a backup set (field BSET_ID).
 */
class PendingBackupRequest extends LoginRequest {
	PendingBackupRequest(String loginName, String pass, String backupSetId, UserProfile config) {
		super(loginName, pass, config);
		addField("BSET_ID", backupSetId);
	}

	public final String getMethod() {
		return "/PendingBackup";
	}
}
