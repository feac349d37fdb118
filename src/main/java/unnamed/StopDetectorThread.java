package unnamed;

/**
 * Stops the scheduler service when a stop is requested (ipc/Scheduler/stop in the OBC home).
 */
class StopDetectorThread extends Thread {
	private static final long POLL_INTERVAL = 1000;//ms

	private final obcs owner;

	StopDetectorThread(obcs owner, String name) {
		super(name);
		this.owner = owner;
		setDaemon(true);
	}

	public final void run() {
		SignalGate sleeper = new SignalGate();
		while (!obcs.isStopped(owner)) {
			if (obcs.getHomeConfig(owner).isStopRequested()) {
				obcs.stopFromStatic(owner);
				return;
			}
			sleeper.awaitTimeout(POLL_INTERVAL);
		}
	}
}
