package unnamed;

/**
 * Watches a child process: when its caller waits for it, the start and the end of the process
 * are broadcast to the EventBroadcaster.
 */
class ProcessMonitor implements Runnable {
	private final Process process;
	private final EventBroadcaster broadcaster;
	private final boolean wait;

	ProcessMonitor(Process process, EventBroadcaster broadcaster, boolean wait) {
		this.process = process;
		this.broadcaster = broadcaster;
		this.wait = wait;
	}

	public final void run() {
		if (!wait || broadcaster == null) {
			return;
		}
		broadcaster.broadcastStart("Process started");
		try {
			int exitValue = process.waitFor();
			broadcaster.broadcastStop("Process ended, exit value=" + exitValue);
		} catch (InterruptedException e) {
			broadcaster.broadcastStop("Process no longer watched");
		}
	}
}
