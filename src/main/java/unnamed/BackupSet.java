package unnamed;

import java.util.ArrayList;

/**
 * A backup set of a user's profile, with its schedules.
 */
public class BackupSet {
	public static final String MS_EXCHANGE = "MSExchange";
	public static final String LOTUS_NOTES = "LotusNotes";
	public static final String SYSTEM_STATE = "SystemState";

	private final String id;
	private final String name;
	private final String type;
	private final String defaultName;
	/** BackupSchedule, WeeklySchedule and MonthlySchedule objects */
	private final ArrayList schedules;

	public BackupSet(String id, String name, String type, String defaultName, ArrayList schedules) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.defaultName = defaultName;
		this.schedules = schedules;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	/** @return MS_EXCHANGE, LOTUS_NOTES or SYSTEM_STATE */
	public final String getType() {
		return type;
	}

	/** @return the backup name of a run that no schedule started */
	public final String getDefaultName() {
		return defaultName;
	}

	/**
	 * @return the window of the first schedule that is due now, or null
	 */
	public final BackupWindow getWindow() {
		for (int i = 0; i < schedules.size(); i++) {
			Object s = schedules.get(i);
			BackupWindow window = null;
			if (s instanceof BackupSchedule) {
				window = ((BackupSchedule) s).getWindowedSchedule();
			} else if (s instanceof WeeklySchedule) {
				window = ((WeeklySchedule) s).findCurrentSlot();
			} else if (s instanceof MonthlySchedule) {
				window = ((MonthlySchedule) s).alarmAtNow();
			}
			if (window != null) {
				return window;
			}
		}
		return null;
	}
}
