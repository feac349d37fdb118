package unnamed;

/**
 * LogListener writing the events of a scheduler job to its logger
 */
class SchedulerLogListener extends LogListener {
	private final SchedulerJob owner;

	SchedulerLogListener(final SchedulerJob owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Log a error message to the job's logger.
	 *
	 * @param e The error Event
	 */
	public final void onError(final Event e) {
	    SchedulerJob.getLogger(owner).log(SchedulerJob.getTimestamp(owner) + "[error] " + e.toString());
	}

	/**
	 * Log an info message to the job's logger.
	 *
	 * @param e The information Event
	 */
	public final void onInfo(final Event e) {
	    SchedulerJob.getLogger(owner).log(SchedulerJob.getTimestamp(owner) + "[info] " + e.toString());
	}
}
