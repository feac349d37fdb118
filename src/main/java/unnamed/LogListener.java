package unnamed;

/**
 * An EventListener that hands error and info messages to onError and onInfo.
 */
public abstract class LogListener implements EventListener {
	public final void handleError(Event e) {
		onError(e);
	}

	public final void handleInfo(Event e) {
		onInfo(e);
	}

	public abstract void onError(Event e);

	public abstract void onInfo(Event e);
}
