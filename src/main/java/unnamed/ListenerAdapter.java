package unnamed;

/**
 * A Listener that ignores every event; subclasses take the ones they need.
 */
public abstract class ListenerAdapter implements Listener {
	public void onBegin(Event e) {
	}

	public void onEnd(Event e) {
	}

	public void onResult(Event e) {
	}
}
