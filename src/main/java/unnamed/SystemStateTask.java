package unnamed;

/**
 * BackupSetScheduler implementation for System State backup set.
 */
public class SystemStateTask extends BackupSetScheduler 
{
	/**
	 * Constructor.
	 */
	public SystemStateTask(AppContext context, BackupSet backupSet, BackupCallback callback, TaskContext taskContext, ServerContext serverContext)
	{
		super(context, backupSet, callback, taskContext, serverContext);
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
