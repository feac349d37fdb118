package unnamed;

/**
 * Listens to the begin, end and result of a task (EventBroadcaster).
 */
public interface Listener {
	void onBegin(Event e);

	void onEnd(Event e);

	void onResult(Event e);
}
