/*
 * One thread calls await and blocks until another calls signal. Because the done flag is guarded
 * by lock, a signal sent before await still releases the waiter. The object also carries a
 * timestamp and a backup name for the waiting side.
 */
package unnamed;

/** Lets a thread wait until another thread signals completion. */
class Waiter
{
    public Waiter(BackupSetScheduler backupSetScheduler, String timestamp, String backupName)
    {
	scheduler = backupSetScheduler;
	lock = new Object();
	done = false;
	this.timestamp = timestamp;
	this.backupName = backupName;
    }

    public final void signal()
    {
	synchronized(lock) {
	    done = true;
	    lock.notifyAll();
	}
    }
    
    public final void await() throws InterruptedException
    {
	synchronized(lock) {
	    // The loop rechecks done so a spurious wakeup does not end the wait early.
	    while (!done)
		lock.wait();
	}
    }

    public final String getBackupName()
    {
	return backupName;
    }
    
    public final String getTimestamp()
    {
	return timestamp;
    }

    private String timestamp;
    private String backupName;
    private final BackupSetScheduler scheduler;
    private Object lock;
    public boolean done;
}
