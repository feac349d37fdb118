package unnamed;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class ScheduleTest {

	/** Now, taken away from the end of a minute so a schedule built from it stays in its minute. */
	private static Calendar stableNow() throws InterruptedException {
		Calendar now = Calendar.getInstance();
		if (now.get(Calendar.SECOND) >= 58) {
			Thread.sleep(61000 - now.get(Calendar.SECOND) * 1000 - now.get(Calendar.MILLISECOND));
			now = Calendar.getInstance();
		}
		return now;
	}

	private static long day(int year, int month, int date) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, date);
		return c.getTimeInMillis();
	}

	private static String ymd(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(millis));
	}

	@Test
	public void resolvesDaysOfThisMonth() {
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		DayResolver res = new DayResolver(null, m, y);

		int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		assertEquals(day(y, m, last), res.resolveDay("Day", "Last"));

		int lastWeekday = last;
		c.set(Calendar.DAY_OF_MONTH, lastWeekday);
		while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			c.set(Calendar.DAY_OF_MONTH, --lastWeekday);
		}
		assertEquals(day(y, m, lastWeekday), res.resolveDay("Weekday", "Last"));

		c.set(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
		c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		int firstSunday = c.get(Calendar.DAY_OF_MONTH);
		assertEquals(day(y, m, firstSunday), res.resolveDay("Sunday", "First"));
		c.set(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
		c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		// the first Saturday and first Sunday both fall in days 1-7: the later is the second weekend day
		int secondWeekend = Math.max(firstSunday, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(day(y, m, secondWeekend), res.resolveDay("Weekend", "Second"));

		assertEquals(-1, res.resolveDay("Day", "Fifth"));
		assertEquals(-1, res.resolveDay("Holiday", "First"));
	}

	@Test
	public void monthlyRunPassedThisMonthGoesToNextMonth() throws InterruptedException {
		// noon on the 1st: passed unless today is the 1st before noon
		Calendar expected = Calendar.getInstance();
		expected.set(Calendar.DAY_OF_MONTH, 1);
		expected.set(Calendar.HOUR_OF_DAY, 12);
		expected.set(Calendar.MINUTE, 0);
		expected.set(Calendar.SECOND, 0);
		expected.set(Calendar.MILLISECOND, 0);
		if (expected.getTimeInMillis() < System.currentTimeMillis()) {
			// in December this is January of the next year
			expected.add(Calendar.MONTH, 1);
		}
		String want = new SimpleDateFormat("yyyy-MM-dd").format(expected.getTime());

		BackupWindow fixed = new MonthlySchedule("k1", "fixed", "1", "First", "Day", "12", "0", "2", "FILE").nextAlarm();
		assertEquals(want, ymd(fixed.start));
		assertEquals(fixed.start + 2 * 3600000L, fixed.end);

		BackupWindow ruled = new MonthlySchedule("k2", "ruled", "0", "First", "Day", "12", "0", "-1", "FILE").nextAlarm();
		assertEquals(want, ymd(ruled.start));
		assertEquals(-1, ruled.end);
		assertEquals("ruled", ruled.name);

		assertNull(new MonthlySchedule("k3", "none", "0", "Fifth", "Day", "12", "0", "-1", "FILE").nextAlarm());

		// the active alarm of today's run ends after its duration in hours
		Calendar now = stableNow();
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		BackupWindow active = new MonthlySchedule("k4", "today", Integer.toString(now.get(Calendar.DAY_OF_MONTH)),
			"First", "Day", Integer.toString(now.get(Calendar.HOUR_OF_DAY)), Integer.toString(now.get(Calendar.MINUTE)),
			"2", "FILE").getActiveAlarm();
		assertEquals(now.getTimeInMillis() + 2 * 3600000L, active.end);
	}

	@Test
	public void weeklyScheduleForNowIsCurrent() throws InterruptedException {
		Calendar now = stableNow();
		boolean[] days = new boolean[7];
		days[now.get(Calendar.DAY_OF_WEEK) - 1] = true;
		String h = Integer.toString(now.get(Calendar.HOUR_OF_DAY));
		String min = Integer.toString(now.get(Calendar.MINUTE));

		BackupWindow w = new WeeklySchedule("w1", "weekly", days[0], days[1], days[2], days[3], days[4], days[5],
			days[6], h, min, "2").findCurrentSlot();
		assertEquals("weekly", w.name);
		assertEquals(2 * 3600000L, w.end);

		// the same time on every other day is not current
		assertNull(new WeeklySchedule("w2", "other", !days[0], !days[1], !days[2], !days[3], !days[4], !days[5],
			!days[6], h, min, "2").findCurrentSlot());
	}

	@Test
	public void backupScheduleForNowIsWindowed() throws InterruptedException {
		Calendar now = stableNow();
		String date = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());
		String h = Integer.toString(now.get(Calendar.HOUR_OF_DAY));
		String min = Integer.toString(now.get(Calendar.MINUTE));

		BackupWindow w = new BackupSchedule("b1", "once", date, h, min, "3", "FILE").getWindowedSchedule();
		assertEquals("once", w.name);
		assertEquals(3 * 3600000L, w.end);
		assertEquals(-1L, new BackupSchedule("b2", "once", date, h, min, "-1", "FILE").getWindowedSchedule().end);

		// the daily window of a repeating schedule lasts its repeat in hours
		Calendar start = (Calendar) now.clone();
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		assertEquals(start.getTimeInMillis() + 3 * 3600000L,
			new BackupSchedule("b4", "daily", date, h, min, "3", "FILE").getDailySchedule().end);

		// yesterday at this minute is outside its window
		now.add(Calendar.DATE, -1);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());
		assertNull(new BackupSchedule("b3", "past", yesterday, h, min, "3", "FILE").getWindowedSchedule());
	}
}
