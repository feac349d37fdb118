package unnamed;

/**
 * The time of day a schedule starts at, and the length of its window in hours (-1 for none).
 */
public class ScheduleTime {
	/** Hour. */
	private int hour;
	/** Minute. */
	private int minute;
	/** Length of the window in hours, -1 for none. */
	private int duration;

	public final int getHour() {
		return hour;
	}

	public final void setHour(final int hour) {
		this.hour = hour;
	}

	public final int getMinute() {
		return minute;
	}

	public final void setMinute(final int minute) {
		this.minute = minute;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(final int duration) {
		this.duration = duration;
	}
}
