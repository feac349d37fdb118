package unnamed;

/**
 * Told by a backup set scheduler when a run in "Auto" spool mode starts spooling and when it has
 * finished uploading.
 */
public interface SchedulerCallback {
	void notifyAuto();
}
