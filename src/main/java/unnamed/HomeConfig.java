package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The scheduler's state in the OBC home: while it runs, ipc/Scheduler/running marks it; a fresh
 * ipc/Scheduler/stop asks it to stop.
 */
public class HomeConfig {
	private final FileMarker running;
	private final FileMarker stop;

	public HomeConfig(File obcHome) {
		File dir = new File(obcHome, "ipc" + File.separator + "Scheduler");
		running = new FileMarker(new File(dir, "running"));
		stop = new FileMarker(new File(dir, "stop"));
	}

	/** Marks the scheduler running; a stop request left from before is dropped. */
	public final void open() {
		stop.delete();
		try {
			running.write("SCHEDULER");
		} catch (IOException e) {
			throw new IllegalStateException("[HomeConfig.open] Cannot mark the scheduler running: "
				+ e.getMessage());
		}
	}

	public final boolean isStopRequested() {
		return stop.isFresh();
	}

	public final void close() {
		running.delete();
		stop.delete();
	}
}
