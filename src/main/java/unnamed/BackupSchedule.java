package unnamed;

import java.util.Calendar;
import java.util.Locale;

/**
 * This class contains information for a single backup schedule.
 * 
 *
 */
public class BackupSchedule extends ScheduleBase {
	/** Id. */
	private String id;
	/** Name. */
	private String name;
	/** Date. */
	private String date;
	/** Settings. */
	private ScheduleTime timeSettings;

	/**
	 * Constructor.
	 * 
	 */
	public BackupSchedule() {
		// Default schedule: named "Custom", hour 8, minute 0, with no repeat (-1).
		this("Custom", "15", "8", "0", "-1");
	}

	/**
	 * Constructor.
	 * 
	 * @param name - name
	 * @param date - date
	 * @param hour - hour
	 * @param minute - minute
	 * @param repeat - repeat
	 */
	public BackupSchedule(final String name, final String date,
			final String hour, final String minute,
			final String repeat) {
		this(name, date, hour, minute, repeat, "FILE");
	}

	/**
	 * Constructor.
	 * 
	 * @param name - name
	 * @param date - date
	 * @param hour - hour
	 * @param minute - minute
	 * @param repeat - repeat
	 * @param category - category
	 */
	public BackupSchedule(final String name, final String date,
			final String hour, final String minute,
			final String repeat, final String category) {
		this(Long.toString(System.currentTimeMillis()),
			name, date, hour, minute, repeat, category);
	}

	/**
	 * Constructor.
	 * 
	 * @param scheduleId - schedule id
	 * @param name - name
	 * @param date - date
	 * @param hour - hour
	 * @param minute - minute
	 * @param repeat - repeat
	 * @param category - category
	 */
	public BackupSchedule(final String scheduleId, final String name,
			final String date, final String hour,
			final String minute, final String repeat,
			final String category) {
		super(category);
		this.id = scheduleId;
		this.name = name;
		this.date = date;
		this.timeSettings = new ScheduleTime();
		// Non-numeric hour, minute or repeat strings throw NumberFormatException.
		this.timeSettings.setHour(Integer.parseInt(hour));
		this.timeSettings.setMinute(Integer.parseInt(minute));
		this.timeSettings.setDuration(Integer.parseInt(repeat));
	}

	/**
	 * Time settings.
	 * 
	 * @return The time settings
	 */
	public final ScheduleTime getTimeSettings() {
		return timeSettings;
	}

	/**
	 * Id.
	 * 
	 * @return The id.
	 */
	public final String getId() {
		return id;
	}

	/**
	 * Name.
	 * 
	 * @return The name.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Date.
	 * 
	 * @return The date.
	 */
	public final String getDate() {
		return date;
	}

	public final boolean equals(final Object object) {
		if (!(object instanceof BackupSchedule)) {
			return false;
		}

		final BackupSchedule other = (BackupSchedule) object;
		// Equality compares only the name, so schedules with different ids or times can be equal.
		return name.equals(other.getName());
	}

	public final int hashCode() {
		return name.hashCode();
	}

	public final String toString() {
		return name;
	}

	public final BackupWindow getWindowedSchedule() {
		final int h = timeSettings.getHour();
		final int m = timeSettings.getMinute();
		final int r = timeSettings.getDuration();

		/* Get the current time-in-millis. */
		final long now = Calendar.getInstance().getTime().getTime();

		final long sdate = DateUtil.parseDateDefaultZone(date + " 000000",
			"yyyy-MM-dd HHmmss", Locale.US).getTime();
		// Start time is the date at midnight plus the hour and minute; example: 08:30 adds 510
		// minutes, which is 30600000 ms.
		final long s = sdate + (m + h * 60L) * 60L * 1000L;
		// The schedule is due only during the first 60 seconds after its start, both ends
		// included.
		if (!(s <= now && now <= s + 60 * 1000)) {
			/*
			 * This schedule is outside the current window
			 * ( 60 sec ).
			 */
			return null;
		}

		/*
		 * The schedule windows is valid.
		 */
		if (r == -1) {
			// A repeat of -1 means no repeat; any other value is taken as hours.
			return new BackupWindow(getId(), getName(), 0,
				-1L, getType());
		}
		return new BackupWindow(getId(), getName(), 0,
			3600000L * r, getType());
	}

	/**
	 * getDailySchedule
	 * 
	 * @return a BackupWindow
	 */
	public final BackupWindow getDailySchedule() {
		final int h = timeSettings.getHour();
		final int m = timeSettings.getMinute();
		final int r = timeSettings.getDuration();

		/* Get the current time-in-millis. */
		final long now = Calendar.getInstance().getTime().getTime();

		final long sdate = DateUtil.parseDateDefaultZone(date + " 000000",
			"yyyy-MM-dd HHmmss", Locale.US).getTime();
		final long s = sdate + (m + h * 60L) * 60L * 1000L;

		if (r == -1) {
			/* A one-shot schedule has been reached. */
			if (s < now && now < s + 60 * 1000) {
				return new BackupWindow(getId(), getName(), 0,
					-1L, getType());
			}
			else {
				/*
				 * This schedule is outside the 60 second
				 * window.
				 */
				return null;
			}
		}

		// The repeat count is taken as hours, as in the other methods; example: r=2 makes the window
		// 7200000 ms long.
		final long e = s + 3600000L * r;

		if (s <= now && now <= e) {
			return new BackupWindow(getId(), getName(), 0, e, getType());
		}

		/*
		 * This schedule is outside its time window which starts
		 * at 's' and ends at 'e'
		 */
		return null;
	}

	/**
	 * getPendingSchedule
	 * 
	 * @return the pending schedule
	 */
	public final BackupWindow getPendingSchedule() {
		final int h = timeSettings.getHour();
		final int m = timeSettings.getMinute();
		final int r = timeSettings.getDuration();

		/* Get the current time-in-millis. */
		final long now = Calendar.getInstance().getTime().getTime();

		final long sdate = DateUtil.parseDateDefaultZone(date + " 000000",
			"yyyy-MM-dd HHmmss", Locale.US).getTime();
		final long s = sdate + (m + h * 60L) * 60L * 1000L;

		// Returns null once the start has passed; only future starts count as pending.
		if (s < now) {
			return null;
		}

		// The pending window end uses hours, as getDailySchedule does.
		final long e = r == -1? -1 : s + 3600000L * r;
		return new BackupWindow(getId(), getName(), s, e,
			getType());
	}
}
