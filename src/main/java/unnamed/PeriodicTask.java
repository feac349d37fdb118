package unnamed;

/**
 * Set up a periodic task. perform the required doTask() operation at a
 * specified interval.
 *
 * Note that when an object implementing interface <code>Runnable</code> 
 * is used to create a thread, starting the thread causes the object's 
 * <code>run</code> method to be called in that separately executing 
 * thread.
 *
 * @see		java.lang.Runnable
 * @see		java.lang.Thread
 */
public abstract class PeriodicTask implements Runnable {
	private Object startedLock = new Object();
	private Object stopLock = new Object();
	private Object runLock = new Object();
	private boolean started = false;
	private boolean stopped = false;
	private boolean stopRequested = false;
	private SignalGate sleeper = new SignalGate();
	private long intervalMillis;
	private Thread runnerThread;

	/**
	* Construct the required period task.
	* @param intervalMillis The interval for invocation
	*/
	public PeriodicTask(long intervalMillis) {
		this.intervalMillis = intervalMillis;
		resetFlags();
	}

	/** Invoked before the iteration of run() starts */
	protected final void onBeforeRun() {
	}
	
	/**
	* Implement this to do things before the iteration starts. The method
	* will be invoked once at entry to run().
	*/
	protected void onStart() {
	}
	
	/**
	* Implement this to do things before this class finishes. This will be
	* invoked after the exiting of iteration.
	*/
	protected void onStop() {
	}

	protected abstract void doTask();

	public final void run() {
		// Ensure only one thread can run inside at a time
		synchronized(runLock) {
			resetFlags();
			onBeforeRun();
			onStart();
			
			runnerThread = Thread.currentThread();
			synchronized(startedLock) {// notify the waiting stopTask that it can stop safely
				started = true;
				startedLock.notifyAll();
			}
			
			while(true) {
				if (intervalMillis == 60000) {
					long diff = 60000 - System.currentTimeMillis() % 60000 ;
					// round up past the next full second
					diff = diff + (1000 - diff % 1000);
					sleeper.awaitTimeout(diff);
				}
				else {
					sleeper.awaitTimeout(intervalMillis);
				}				
				
				if (stopRequested) {
					doTask();
					onStop();
					return; // one last run after a stop request
				}
				doTask();
			}
		}
	}

	public final void stopTask() {
		synchronized(stopLock) { // make sure only one can stop
			if (stopped) return;
			synchronized(startedLock) { // I need to know whether it is started or not
				if (!started) {
					try {
						startedLock.wait(30000/2); // wait 15 seconds
					} catch (InterruptedException e) {
					}
				}
				started = false;
			}
			stopRequested = true;
			sleeper.signal();
			if (runnerThread!=null) runnerThread.interrupt();
			synchronized(runLock) { // Wait till really quit from run()
			}
			stopped = true;
		}
	}

	private final void resetFlags() {
		started = false;
		stopped = false;
		stopRequested = false;
		sleeper.reset();
	}
}
