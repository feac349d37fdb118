/*
 * Models a monthly backup schedule that runs either on a fixed day of the month or on an ordinal
 * weekday such as the last Friday, which DayResolver works out. The run time is the ScheduleTime
 * hour and minute, and the duration is in hours, with -1 meaning no set end. The constructors
 * chain down to the key-taking one, which sets the type to "FILE" and the key to the current
 * millisecond time unless these are passed in. alarmAtNow, getActiveAlarm and nextAlarm each read
 * the clock afresh, compute this month's run instant and build a BackupWindow from it. equals,
 * hashCode and toString use only the name.
 */
package unnamed;

import java.util.Calendar;

public class MonthlySchedule extends ScheduleBase
{
	public static final String[] dayTypes = new String[]{ "Day", "Weekday", "Weekend", "Sunday", "Monday", "Tuesday", "Wednesday", 
		"Thursday", "Friday", "Saturday" };
	public static final String[] ordinals = new String[]{ "First", "Second", "Third", "Fourth", "Last" };

	private String name;
	private int dayOfMonth; 	// Specific day to run, or 0 to compute day
	private String ordinal;		// First, Second, Last, ...
	private String dayName;		// Day,Weekday,Weekend,Sunday,Monday,...
	private ScheduleTime timing;

	private String key;


	public MonthlySchedule()
	{
		// The default runs on fixed day 1 at 08:00 with duration -1. Because dayOfMonth is
		// nonzero, the alarm methods ignore "First" and "Friday".
		this( "Monthly-Schedule", "1", "First", "Friday", "8", "0", "-1" );
	}


	public MonthlySchedule( String name, String dayOfMonth, String ordinal, String dayName, String hour, 
							String minute, String duration )
					
	{
		this( name, dayOfMonth, ordinal, dayName, hour, minute, duration, "FILE" );
	}


	public MonthlySchedule( String name, String dayOfMonth, String ordinal, String dayName, String hour, 
							String minute, String duration, String type )
	{
		// The key is the creation time in milliseconds, so two schedules built in the same
		// millisecond share a key.
		this( Long.toString(System.currentTimeMillis()), name, dayOfMonth, ordinal, dayName, hour, minute, 
			  duration, type );
	}


	/**
	 * The numeric arguments must parse as int or NumberFormatException is thrown.
	 */
	public MonthlySchedule( String key, String name, String dayOfMonth, String ordinal, String dayName, 
							String hour, String minute, String duration, String type )
	{
		super( type );
		timing = new ScheduleTime();
		this.key = key;
		this.name = name;
		// A value of 0 selects the ordinal and day-name path. alarmAtNow and getActiveAlarm take
		// the fixed-day branch for any nonzero value, while nextAlarm takes it only for positive
		// values.
		this.dayOfMonth = Integer.parseInt( dayOfMonth );
		this.ordinal = ordinal;
		this.dayName = dayName;
		timing.setHour( Integer.parseInt(hour) );
		timing.setMinute(Integer.parseInt(minute));
		timing.setDuration( Integer.parseInt(duration) );
	}


	public final ScheduleTime getTiming()
	{
		return timing;
	}


	public final int getDayOfMonth()
	{
		return dayOfMonth;
	}


	public final String getOrdinal()
	{
		return ordinal;
	}


	public final String getDayName()
	{
		return dayName;
	}


	public final String getKey()
	{
		return key;
	}


	public final String getName()
	{
		return name;
	}


	public final boolean equals( Object monthly )
	{
		if( !(monthly instanceof MonthlySchedule) ) {
			return false;
		}
		else {
			MonthlySchedule _monthly = (MonthlySchedule)monthly;
			return name.equals( _monthly.getName() );
		}
	}


	public final int hashCode()
	{
		return name.hashCode();
	}


	public final String toString()
	{
		return name;
	}


	/**
	 * Returns a window only during the minute that starts at the run instant, with both ends
	 * inclusive, and returns null otherwise. The window's start is 0, and its end is the duration
	 * as a length in milliseconds (3600000 per hour) or -1. getActiveAlarm instead passes an
	 * absolute end time.
	 */
	public final BackupWindow alarmAtNow()
	{
		int hour = timing.getHour();
		int minute = timing.getMinute();
		int hours = timing.getDuration();

		Calendar cal = Calendar.getInstance();
		int month = cal.get( Calendar.MONTH );
		int year = cal.get( Calendar.YEAR );
		int today = cal.get( Calendar.DATE );
		long now = cal.getTime().getTime();

		if( dayOfMonth != 0 )
		{
			int runDay = dayOfMonth;
			cal = Calendar.getInstance();
			// Only the day is set, so the month and year stay the current ones. A lenient Calendar
			// rolls a day past the month's length into the next month, for example 31 in April
			// becomes May 1.
			cal.set( Calendar.DATE, runDay );
			cal.set( Calendar.HOUR_OF_DAY, hour );
			cal.set( Calendar.MINUTE, minute );
			cal.set( Calendar.SECOND, 0 );
			cal.set( Calendar.MILLISECOND, 0 );

			// Run day already passed for this month, that's next month's
			long runtime = cal.getTime().getTime();
			if( today > runDay ){
				// Calendar months are zero-based, so month+1 is passed to daysInMonth. For
				// example, on the 20th with runDay 5, the run instant moves forward by that many
				// days times 86400000 ms.
				runtime += 86400000L*DateUtil.daysInMonth( month+1, year );
			}

			// The one-minute span lets a check that fires once a minute still land inside the
			// window.
			boolean active = ( runtime<=now && now<=(runtime+60000) );
			if( active ) {
				if( hours == -1 ){
					return new BackupWindow( getKey(), getName(), 0, -1, getType() );
				}
				else{
					return new BackupWindow( getKey(), getName(), 0, 3600000L*hours, getType() );
				}
			}
		}
		else
		{
			DayResolver res = new DayResolver( this, month, year );
			long setTime = res.resolveDay( dayName, ordinal );
			// The resolved day gets the time of day added to it. For 08:30 that adds
			// 60000*(480+30) = 30600000 ms.
			long runtime = setTime + 60L*1000*(60*hour+minute);
			boolean active = ( runtime<=now && now<=(runtime+60000) );
			if( active ) {
				if( hours == -1 ){
					return new BackupWindow( getKey(), getName(), 0, -1, getType() );
				}
				else{
					return new BackupWindow( getKey(), getName(), 0, 3600000L*hours, getType() );
				}
			}
		}
		return null;
	}


	/**
	 * With duration -1, the current time must fall strictly inside the first minute after the run
	 * instant. Otherwise the window runs from the run instant to the end, both inclusive, and the
	 * BackupWindow gets that absolute end time.
	 */
	public final BackupWindow getActiveAlarm()
	{
		int hour = timing.getHour();
		int minute = timing.getMinute();
		int hours = timing.getDuration();

		Calendar cal = Calendar.getInstance();
		int month = cal.get( Calendar.MONTH );
		int year = cal.get( Calendar.YEAR );
		int today = cal.get( Calendar.DATE );
		long now = cal.getTime().getTime();

		if( dayOfMonth != 0 )
		{
			int runDay = dayOfMonth;
			cal = Calendar.getInstance();
			cal.set( Calendar.DATE, runDay );
			cal.set( Calendar.HOUR_OF_DAY, hour );
			cal.set( Calendar.MINUTE, minute );
			cal.set( Calendar.SECOND, 0 );
			cal.set( Calendar.MILLISECOND, 0 );

			// Run day already passed for this month, that's next month's
			long runtime = cal.getTime().getTime();
			// Comparing days rather than instants keeps a run later on the same day in this month.
			// As a result, the duration window stays active past midnight only while the day has
			// not changed.
			if( today > runDay ){
				runtime += 86400000L*DateUtil.daysInMonth( month+1, year );
			}

			if( hours == -1 )
			{
				if( runtime<now && now<(runtime+60000) ){
					return new BackupWindow( getKey(), getName(), 0, -1, getType() );
				}
			}
			else
			{
				// The duration counts as hours: 2 gives runtime plus 7200000 ms.
				long end = runtime + 1000L*60*60*hours;
				if( runtime<=now && now<=end ){
					return new BackupWindow( getKey(), getName(), 0, end, getType() );
				}
			}
		}
		else
		{
			DayResolver res = new DayResolver( this, month, year );
			long setTime = res.resolveDay( dayName, ordinal );
			long runtime = setTime + 60L*1000*(60*hour+minute);

			if( hours == -1 )
			{
				if( runtime<now && now<(runtime+60000) ){
					return new BackupWindow( getKey(), getName(), 0, -1, getType() );
				}
			}
			else
			{
				long end = runtime + 1000L*60*60*hours;
				if( runtime<=now && now<=end ){
					return new BackupWindow( getKey(), getName(), 0, end, getType() );
				}
			}
		}
		return null;
	}


	/**
	 * Always returns a window for a fixed day. For an ordinal day it returns null if resolveDay
	 * gives -1, either this month or next. The start is the absolute run instant, and the end is
	 * the start plus the duration, or -1.
	 */
	public final BackupWindow nextAlarm()
	{
		// Find next active alarm, if any
		int hour = timing.getHour();
		int minute = timing.getMinute();
		int hours = timing.getDuration();

		Calendar cal = Calendar.getInstance();
		int month = cal.get( Calendar.MONTH );
		int year = cal.get( Calendar.YEAR );
		long now = cal.getTime().getTime();
		long runtime;

		if( dayOfMonth > 0 )
		{
			cal = Calendar.getInstance();
			cal.set( Calendar.DATE, dayOfMonth );
			cal.set( Calendar.HOUR_OF_DAY, hour );
			cal.set( Calendar.MINUTE, minute );
			cal.set( Calendar.SECOND, 0 );
			cal.set( Calendar.MILLISECOND, 0 );
			runtime = cal.getTime().getTime();

			// Run day already passed for this month, that's next month's
			if( runtime < now ) {
				runtime += 86400000L*DateUtil.daysInMonth( month+1, year );
			}

			long end;
			if( hours == -1 ) {
				end = -1;
			}
			else{
				end = runtime+1000L*60*60*hours;
			}

			return new BackupWindow( getKey(), getName(), runtime, end, getType() );
		}
		else
		{
			DayResolver res = new DayResolver( this, month, year );
			long first = res.resolveDay( dayName, ordinal );
			if( first == -1 ){
				return null;
			}

			runtime = first + 1000L*60*(60*hour+minute);		
			if( runtime < now )
			{
				// Calendar.MONTH 11 is December, so the next month is January of the following
				// year.
				if( month == 11 ){
					month = 0;
					year++;
				}
				else{
					month++;
				}

				res = new DayResolver( this, month, year );
				first = res.resolveDay( dayName, ordinal );
				if( first == -1 ){
					return null;
				}
				runtime = first + 1000L*60*(60*hour+minute);		
			}

			long end;
			if( hours == -1 ) {
				end = -1;
			}
			else{
				end = runtime+1000L*60*60*hours;
			}

			return new BackupWindow( getKey(), getName(), runtime, end, getType() );
		}
	}

}
