package unnamed;

// logs begin and end events through the owning scheduler
class UploadStateListener extends ListenerAdapter 
{
	UploadStateListener(BackupSetScheduler o)
	{
		owner = o;
	}
	
	public final void onBegin(Event a)
	{
		owner.logBegin(owner.job.getJobId(), a.toString(), owner.logTarget);
	}
	
	public final void onEnd(Event a)
	{
		owner.logEnd(owner.job.getJobId(), a.toString(), owner.logTarget);
	}
	
	private final BackupSetScheduler owner;
}
