package unnamed;

/**
 * A backup window that a schedule gives: the schedule's id and name, the start and end in
 * milliseconds as the schedule method computes them (start 0 for a window open now, end -1 for
 * none), and the backup type.
 */
public class BackupWindow {
	public final String id;
	public final String name;
	public final long start;
	public final long end;
	public final String type;

	public BackupWindow(final String id, final String name, final long start,
			final long end, final String type) {
		this.id = id;
		this.name = name;
		this.start = start;
		this.end = end;
		this.type = type;
	}
}
