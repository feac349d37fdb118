package unnamed;

import java.io.File;
import java.util.StringTokenizer;

/**
 * What a backup set scheduler needs beside its runs: the set, its log, the command line parts of
 * its child JVMs, and the minute check that calls scheduleBackup().
 */
public abstract class AbstractScheduler {
	protected final BackupSet set;
	protected final TaskLogger logger;
	protected final String logPrefix;
	/** When the last accepted run started, in ms. */
	protected long lastBackupMillis = 0;
	/** The backup server's message for a pending backup, logged when its run starts. */
	protected String pendingMessage = null;

	/** The folder the child JVMs start in. */
	protected final File workDir;
	/** Classpath parts under workDir, used with Platform.useBundledJre. */
	protected final String libPath = "lib" + File.separator + "*";
	protected final String pluginPath = "plugins" + File.separator + "*";
	protected final String corePath = "obcs.jar";
	protected final String jvmEncoding = "-Dfile.encoding=" + System.getProperty("file.encoding");
	/** This JVM's classpath with every entry made absolute, so it works from workDir. */
	protected final String classPath = absolutePath(System.getProperty("java.class.path"));
	/** The launcher under workDir, used with Platform.isDebug or Platform.isPackaged. */
	protected final String launcherName = Platform.isWindows ? "jvm\\bin\\java.exe" : "jvm/bin/java";
	/** The log file handed to the child JVMs. */
	protected final File logFile;
	protected final String javaVendor = SystemInfo.JAVA_VENDOR;
	protected final String javaVersion = SystemInfo.JAVA_VERSION;

	protected final Runner runner = new Runner();
	protected final AppContext job;
	/** Where the child JVMs of this set log, as the begin and end lines show it. */
	protected final String logTarget;

	private final UserProfile profile;

	public AbstractScheduler(UserProfile profile, BackupSet set, AppContext context) {
		this.profile = profile;
		this.set = set;
		this.job = context;
		this.logger = new TaskLogger(context.getBroadcaster());
		this.logPrefix = "[BSET-ID=" + set.getId() + "] ";
		this.workDir = context.getWorkDir();
		this.logFile = new File(context.getBaseDir(), "log" + File.separator + set.getId()
			+ File.separator + "backup.log");
		this.logTarget = logFile.getPath();
	}

	/** Checks the set's schedules once; the minute check calls it. */
	public abstract void scheduleBackup();

	/** Starts the minute check. */
	protected final void runTask() {
		new Thread(runner, "[Schedule][BSET-ID=" + set.getId() + "]").start();
	}

	/**
	 * @return false when the user's AppConfigFile says (RUN-SCHEDULE-&lt;id&gt;=N) that the set is
	 *         not backed up on this computer
	 */
	protected final boolean isAllowedHere(String id) {
		return profile.getAppConfig().isScheduled(id);
	}

	/**
	 * Asks the backup server whether it requests a backup of this set.
	 *
	 * @return the server's message, or null when none is pending or the server cannot tell
	 */
	protected final String findPendingMessage(ServerContext serverContext) {
		try {
			return serverContext.findPendingBackup(set.getId());
		} catch (Exception e) {
			logger.error(logPrefix + "Cannot ask the backup server for a pending backup. Reason = '"
				+ e.getMessage() + "'.");
			return null;
		}
	}

	/** @return true while another backup of this set is in progress */
	protected final boolean isBackupRunning() {
		return new BackupSetRunState(job, set.getId()).isRunning();
	}

	public final void logBegin(String jobId, String text, String target) {
		logger.info(logPrefix + "[" + jobId + "] Begin: " + text + " (log: " + target + ")");
	}

	public final void logEnd(String jobId, String text, String target) {
		logger.info(logPrefix + "[" + jobId + "] End: " + text + " (log: " + target + ")");
	}

	private static final String absolutePath(String path) {
		StringBuffer buf = new StringBuffer();
		StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
		while (st.hasMoreTokens()) {
			if (buf.length() > 0) {
				buf.append(File.pathSeparator);
			}
			buf.append(new File(st.nextToken()).getAbsolutePath());
		}
		return buf.toString();
	}

	/** The minute check. */
	protected final class Runner extends PeriodicTask {
		Runner() {
			super(60000);
		}

		protected final void doTask() {
			scheduleBackup();
		}

		public final void cancel() {
			stopTask();
		}
	}
}
