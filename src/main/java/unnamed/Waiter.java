package unnamed;

/** Lets a thread wait until another thread signals completion. */
class Waiter
{
    public Waiter(BackupSetScheduler backupSetScheduler, String name, String  path)
    {
	scheduler = backupSetScheduler;
	lock = new Object();
	done = false;
	this.name = name;
	this.path = path;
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
	    while (!done)
		lock.wait();
	}
    }

    public final String getPath()
    {
	return path;
    }
    
    public final String getName()
    {
	return name;
    }

    private String name;
    private String path;
    private final BackupSetScheduler scheduler;
    private Object lock;
    public boolean done;
}
