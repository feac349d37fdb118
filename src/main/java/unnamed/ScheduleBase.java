package unnamed;

/**
 * Base of the three schedule kinds. It holds the one string a schedule is built with (its backup
 * type, "FILE" by default).
 */
public class ScheduleBase {
	/** Type. */
	private final String type;

	/**
	 * Constructor.
	 * 
	 * @param type - the backup type of the schedule
	 */
	public ScheduleBase(final String type) {
		this.type = type;
	}

	public final String getType() {
		return type;
	}
}
