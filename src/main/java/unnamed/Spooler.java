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
				BackupSetScheduler.invokeSpool(scheduler, waiter.getTimestamp(), waiter.getBackupName());
			}
		} finally {
			waiter.signal();
		}
	}
}
