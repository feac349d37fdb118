package unnamed;

/**
 * Listens to the error and info messages of an EventBroadcaster2.
 */
public interface EventListener {
	void handleError(Event e);

	void handleInfo(Event e);
}
