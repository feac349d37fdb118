package unnamed;

/**
 * This class schedules MS Exchange backups.
 * 
 *
 */
public class ExchangeBackupScheduler extends BackupSetScheduler {
	/** Spool name. */
	private static final String spoolName = "spoolMSExchangeData".replace('s', 'S');
	/** Upload name. */
	private static final String uploadName = "uploadMSExchangeData".replace('u', 'U');

	/**
	 * Constructor.
	 * 
	 * @param profile - configuration
	 * @param set - backup set
	 * @param callback - callback
	 * @param ctx - context
	 * @param serverContext - server context
	 */
	public ExchangeBackupScheduler(final UserProfile profile, final BackupSet set,
			final SchedulerCallback callback, final AppContext ctx,
			final ServerContext serverContext) {
		super(profile, set, callback, ctx, serverContext);
	}

	/**
	 * Spool name.
	 * 
	 * @return the spool name
	 */
	public final String getSpoolName() {
		return spoolName;
	}

	/**
	 * Upload name.
	 * 
	 * @return the upload name
	 */
	public final String getUploadName() {
		return uploadName;
	}
}
