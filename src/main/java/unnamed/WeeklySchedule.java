package unnamed;

import java.util.Calendar;

/**
 * Represents a weekly schedule of backup activities
 */
public class WeeklySchedule extends ScheduleBase {

  // -------------------------------------------------------------------------
  //  Constructors
  // -------------------------------------------------------------------------

  public WeeklySchedule()
  {
	  this("WEEKLY-SCHEDULE", true, true, true, true, true, true, true, "8", "0", "-1");
  }
  
	public WeeklySchedule(String name, boolean sun_enabled, boolean mon_enabled,
		boolean tue_enabled, boolean wed_enabled, boolean thu_enabled,
		boolean fri_enabled, boolean sat_enabled, String hour,
		String minute, String maxHour)
	{
    this(Long.toString(System.currentTimeMillis()), name, sun_enabled, mon_enabled, tue_enabled,
	     wed_enabled, thu_enabled, fri_enabled, sat_enabled, hour, minute,
	     maxHour);
	}
 
  public WeeklySchedule(String id, String name, boolean sun_enabled,
	boolean mon_enabled, boolean tue_enabled, boolean wed_enabled,
	boolean thu_enabled, boolean fri_enabled, boolean sat_enabled,
	String hour, String minute, String maxHour)
  {
    this(id, name, sun_enabled, mon_enabled, tue_enabled, wed_enabled,
	 thu_enabled, fri_enabled, sat_enabled, hour, minute, maxHour, "");
  }
  
	public WeeklySchedule(String id, String name, boolean sun_enabled,
		boolean mon_enabled, boolean tue_enabled, boolean wed_enabled,
		boolean thu_enabled, boolean fri_enabled, boolean sat_enabled,
		String hour, String minute, String maxHour, String type)
	{
		super(type);
		
		this.id = id;
		this.name = name;
		weekDays[0] = sun_enabled;
		weekDays[1] = mon_enabled;
		weekDays[2] = tue_enabled;
		weekDays[3] = wed_enabled;
		weekDays[4] = thu_enabled;
		weekDays[5] = fri_enabled;
		weekDays[6] = sat_enabled;
		timeOfDay.setHour(Integer.parseInt(hour));
		timeOfDay.setMinute(Integer.parseInt(minute));
		timeOfDay.setDuration(Integer.parseInt(maxHour));
	}
	
	public final ScheduleTime getTimeOfDay() 
	{
		return timeOfDay;
	}
	
	public final String getId()
	{
		return id;
	}
  
  public final String getName()
  {
    return name;
  }
  
  public final boolean equals(Object o) 
  {
		if (!(o instanceof WeeklySchedule)) 
		{
			return false;
		}
		
		final WeeklySchedule another = (WeeklySchedule) o;
		return name.equals(another.getName());
  }  

  public final int hashCode()
  {
		return name.hashCode();
  }
  
  public final boolean[] getWeekDays()
  {
    return weekDays;
  }
  
  public final String toString()
  {
	return name;
  }  

	/**
	 * Returns the current slot represented by this weekly schedule.
	 */
	public final BackupWindow findCurrentSlot() 
	{
		Calendar calendar = Calendar.getInstance();
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		long currentTime = (dayOfWeek * MINUTES_IN_A_DAY + calendar.get(Calendar.HOUR_OF_DAY) * MINUTES_IN_A_HOUR + calendar.get(Calendar.MINUTE)) * MILLIS_IN_A_MINUTE;
		int hour = timeOfDay.getHour();
		int min = timeOfDay.getMinute();
		int maxHour = timeOfDay.getDuration();
		long scheduleTime = (hour * MINUTES_IN_A_HOUR + min) * MILLIS_IN_A_MINUTE;
		
		for (int i = 0; i < weekDays.length; i++) 
		{
			if (!weekDays[i]) 
			{
				continue;
			}
			long schedTime = scheduleTime + i * MILLIS_IN_A_DAY;

			// if the current time does not lie in the alloted day and if it is not in the time
		    // period (allowed for executing the schedule) then continue scanning for another day.
			if (!(schedTime <= currentTime && currentTime <= schedTime + MILLIS_IN_A_MINUTE))
			 	continue;

			if (maxHour == -1)
				return new BackupWindow(getId(), getName(), 0, -1, getType());
				
			return new BackupWindow(getId(), getName(), 0, 3600000L * maxHour, getType());
		}
		return null;
	}
	
	/**
	 * Returns the slot of this weekly schedule that the current time lies in
	 */
	public final BackupWindow findNextSlot() 
	{
		Calendar calendar = Calendar.getInstance();
		int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		long currentTime = (currentDayOfWeek * MINUTES_IN_A_DAY + calendar.get(Calendar.HOUR_OF_DAY) * MINUTES_IN_A_HOUR + calendar.get(Calendar.MINUTE)) * MILLIS_IN_A_MINUTE;
		int hour = timeOfDay.getHour();
		int min = timeOfDay.getMinute();
		int maxHour = timeOfDay.getDuration();
		long scheduleTime = (hour * MINUTES_IN_A_HOUR + min) * MILLIS_IN_A_MINUTE;
		
		for (int i=0; i < weekDays.length; i++) {
			if (!weekDays[i]) {
				continue;
			}
			long allocatedDayTime = scheduleTime + i * MILLIS_IN_A_DAY;
			
			if (maxHour == -1 && allocatedDayTime < currentTime && currentTime < allocatedDayTime + MILLIS_IN_A_MINUTE)
				return new BackupWindow(getId(), getName(), 0, -1, getType());
					
			long scheduleEndTime = allocatedDayTime + 3600000 * maxHour;
			
			// if the schedule end time reaches past the end of the week
			if (scheduleEndTime > SCHEDULE_PERIOD) 
			{
				// if current time is greater than weekAllocatedDayTime or if current time is less than
				// (schedule end time represented by weekAllocatedTS + maxHour) - 1 week period
				if (allocatedDayTime < currentTime || currentTime < scheduleEndTime - SCHEDULE_PERIOD)
					return new BackupWindow(getId(), getName(), 0, scheduleEndTime, getType());
				else
					continue;
			}
			else
			{
				// if current time is greater than weekAllocatedDayTime and if current time is less than schedule end time return schedule
				if (allocatedDayTime < currentTime && currentTime < scheduleEndTime)
					return new BackupWindow(getId(), getName(), 0, scheduleEndTime, getType());
			}
			
			continue;
		}
		
		return null;		// no current schedule
	}

	/**
	 * Returns the next start time represented by this weekly schedule
	 */
	public final BackupWindow findNextRunTime() 
	{
		Calendar calendar = Calendar.getInstance();
		int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		long currentTS = (currentDayOfWeek * MINUTES_IN_A_DAY + calendar.get(Calendar.HOUR_OF_DAY) * MINUTES_IN_A_HOUR
						+ calendar.get(Calendar.MINUTE)) * 60 + calendar.get(Calendar.SECOND);
		currentTS = currentTS * MILLIS_IN_A_SECOND;
		int hour = timeOfDay.getHour();
		int min = timeOfDay.getMinute();
		int maxHour = timeOfDay.getDuration();
		long scheduleTime = (hour * MINUTES_IN_A_HOUR + min) * MILLIS_IN_A_MINUTE;
				
		long timeDiff = SCHEDULE_PERIOD;	// preset min value to 1 week in milliseconds
		for (int i=0; i<weekDays.length; i++) {
			if(!weekDays[i]) {
				continue;
			}
			long weekAllocatedDayTime = scheduleTime + i * MILLIS_IN_A_DAY;
			long difference = weekAllocatedDayTime - currentTS;
			if(difference < 0)
				difference += SCHEDULE_PERIOD;
				
			if(difference < timeDiff)
				timeDiff = difference;
		}
		timeDiff += calendar.getTime().getTime();
			

		long scheduleEndTime = (maxHour == -1) ? -1 : timeDiff + 3600000L * maxHour;
			
		return new BackupWindow(getId(), getName(), timeDiff, scheduleEndTime, getType());
	}
  
    private static final long SCHEDULE_PERIOD = 7/*days in a week*/ * 24/*hours in a day*/ * 60/*minutes in an hour*/ * 60/*seconds in a minute*/ * 1000;/*milli secs in a second*/
    private static final int MINUTES_IN_A_DAY = 24 * 60;
    private static final int MINUTES_IN_A_HOUR = 60;
    private static final long MILLIS_IN_A_SECOND = 1000;
    private static final long MILLIS_IN_A_MINUTE = 60 * 1000;
    private static final long MILLIS_IN_A_DAY = 24 * 60 * 60 * 1000;
    	  
	private ScheduleTime	timeOfDay 	= new ScheduleTime();
	private String			id;
	private String        	name;
	private boolean[]       weekDays    = new boolean[7];
} // end class WeeklySchedule
