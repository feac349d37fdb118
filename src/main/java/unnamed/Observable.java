package unnamed;

import java.util.ArrayList;

/**
 * Keeps the listeners that an event source notifies.
 */
public class Observable {
	private final ArrayList listeners = new ArrayList();

	public final synchronized void addListener(Object listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final synchronized void removeListener(Object listener) {
		listeners.remove(listener);
	}

	/** A copy, so listeners may be added or removed while one is notified. */
	public final synchronized Object[] getListeners() {
		return listeners.toArray();
	}
}
