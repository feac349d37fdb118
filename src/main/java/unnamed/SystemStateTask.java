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
    	return spoolMethodName;
    }

    public final String getUploadName()
    {
    	return uploadMethodName;
    }

	private static final String spoolMethodName = "SpoolSystemStatedata".replace('d', 'D');

	private static final String uploadMethodName = "uploadSystemStateData".replace('u', 'U');
}
