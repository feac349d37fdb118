/*
 * A scheduler for a system state backup set that only adds fixed spool and upload names to
 * BackupSetScheduler.
 */
package unnamed;

/**
 * BackupSetScheduler implementation for System State backup set.
 */
public class SystemStateTask extends BackupSetScheduler 
{
	/**
	 * Constructor.
	 */
	public SystemStateTask(UserProfile profile, BackupSet backupSet, SchedulerCallback callback, AppContext context, ServerContext serverContext)
	{
		super(profile, backupSet, callback, context, serverContext);
	}
	
    public final String getSpoolName()
    {
    	return spoolName;
    }

    public final String getUploadName()
    {
    	return uploadName;
    }

	/**
	 * Replaces the single lowercase d, giving "SpoolSystemStateData".
	 */
	private static final String spoolName = "SpoolSystemStatedata".replace('d', 'D');

	/**
	 * Replaces the single lowercase u, giving "UploadSystemStateData".
	 */
	private static final String uploadName = "uploadSystemStateData".replace('u', 'U');
}
