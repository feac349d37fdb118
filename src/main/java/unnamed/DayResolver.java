package unnamed;

import java.util.Calendar;

/**
 * Finds the day a monthly schedule names by ordinal and day name ("Last Weekday", "First
 * Sunday", ...) in one month.
 */
public class DayResolver {
	/** Month, 0-11. */
	private final int month;
	/** Year. */
	private final int year;

	/**
	 * Constructor.
	 * 
	 * @param schedule - the schedule the day is resolved for
	 * @param month - month, 0-11
	 * @param year - year
	 */
	public DayResolver(final MonthlySchedule schedule, final int month, final int year) {
		this.month = month;
		this.year = year;
	}

	/**
	 * Resolves the day.
	 * 
	 * @param dayName - one of MonthlySchedule.dayTypes
	 * @param ordinal - one of MonthlySchedule.ordinals
	 * @return local midnight of that day in millis, -1 when there is none
	 */
	public final long resolveDay(final String dayName, final String ordinal) {
		final int type = indexOf(MonthlySchedule.dayTypes, dayName);
		final int nth = indexOf(MonthlySchedule.ordinals, ordinal);
		if (type == -1 || nth == -1) {
			return -1;
		}
		final boolean last = nth == MonthlySchedule.ordinals.length - 1;

		final Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, 1);
		final int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		long found = -1;
		int count = 0;
		for (int d = 1; d <= days; d++) {
			cal.set(Calendar.DAY_OF_MONTH, d);
			final int dow = cal.get(Calendar.DAY_OF_WEEK);
			final boolean weekend = dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
			// Day matches every day; Sunday..Saturday follow Calendar.SUNDAY (1)..SATURDAY (7)
			if (type == 0 || (type == 1 && !weekend) || (type == 2 && weekend)
					|| dow == type - 2) {
				found = cal.getTime().getTime();
				if (!last && count++ == nth) {
					return found;
				}
			}
		}
		return last ? found : -1;
	}

	private static int indexOf(final String[] names, final String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
