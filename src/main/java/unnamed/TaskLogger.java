package unnamed;

/**
 * Info and error lines of a backup set scheduler, fired to its job's broadcaster.
 */
public class TaskLogger {
	private final EventBroadcaster2 broadcaster;

	public TaskLogger(EventBroadcaster2 broadcaster) {
		this.broadcaster = broadcaster;
	}

	public final void info(String message) {
		broadcaster.fireInfo(message);
	}

	public final void error(String message) {
		broadcaster.fireError(message);
	}
}
