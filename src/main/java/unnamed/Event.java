package unnamed;

import java.util.EventObject;

/**
 * An event with a value; its text is the value's.
 */
public class Event extends EventObject {
	private final Object value;

	public Event(Object source, Object value) {
		super(source);
		this.value = value;
	}

	public final Object getValue() {
		return value;
	}

	public final String toString() {
		return String.valueOf(value);
	}
}
