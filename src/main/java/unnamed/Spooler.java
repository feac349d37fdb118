package unnamed;

/**
 * Spools each queued run of a backup set in a child JVM, then signals the run's Waiter so that
 * the Uploader may upload it.
 */
class Spooler extends WaiterQueue {
	Spooler(BackupSetScheduler scheduler) {
		super(scheduler);
	}

	protected final void process(Waiter waiter) {
		try {
			if (!BackupSetScheduler.isDisabled(scheduler)) {
				// the Waiter carries the run's timestamp as its name and the backup name as its path
				BackupSetScheduler.invokeSpool(scheduler, waiter.getName(), waiter.getPath());
			}
		} finally {
			waiter.signal();
		}
	}
}
