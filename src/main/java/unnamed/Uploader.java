package unnamed;

/**
 * Uploads each queued run of a backup set in a child JVM, once the Spooler has signalled that
 * the run is spooled.
 */
class Uploader extends WaiterQueue {
	Uploader(BackupSetScheduler scheduler) {
		super(scheduler);
	}

	protected final void process(Waiter waiter) throws InterruptedException {
		waiter.await();
		if (!isStopped() && !BackupSetScheduler.isDisabled(scheduler)) {
			BackupSetScheduler.invokeUpload(scheduler, waiter.getTimestamp(), waiter.getBackupName());
		}
	}
}
