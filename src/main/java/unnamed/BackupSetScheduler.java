/*
 * Runs backups for one backup set by launching a separate Java process twice per run, once to
 * spool the data and once to upload it, with the subclass naming the main class for each step
 * through getSpoolName and getUploadName. The constructor starts two threads, one around a Spooler
 * and one around an Uploader. runBackup is reached from scheduleBackup or called directly; it
 * builds one Waiter holding a timestamp and a backup name and enqueues it with both workers.
 * invokeSpool and invokeUpload are the package-level ways into spoolData and uploadData. Each of
 * those builds a command line and hands it to ProcessRunner with a state listener attached.
 * shutdown sets the stopped flag and signals the gate that uploadData polls while another backup
 * is running.
 */
package unnamed;

import java.io.File;
import java.util.Calendar;

public abstract class BackupSetScheduler extends AbstractScheduler {
	/**
	 * Set by shutdown; uploadData checks it on each pass of its wait loop, so a pending upload
	 * returns instead of waiting again.
	 */
	private boolean stopped = false;
	/**
	 * Checked at the start of spoolData and uploadData, and both return at once when it is true;
	 * isDisabled exposes it.
	 */
	private boolean disabled = false;
	/**
	 * Field initialisers run after the superclass constructor and before the constructor body, so
	 * both workers exist by the time their threads are started.
	 */
	private Spooler spooler = new Spooler(this);
	private Uploader uploader = new Uploader(this);
	/**
	 * Gate for the 30 second retry in uploadData; shutdown signals it only after setting stopped,
	 * so the loop's next check of stopped sees true.
	 */
	private SignalGate waiter = new SignalGate();

	private Thread spoolThread;
	private Thread uploadThread;
	private UserProfile profile;
	private SchedulerCallback callback;
	private ServerContext serverContext;

	/**
	 * To implement for SpoolData.
	 * 
	 * @return class name.
	 */
	public abstract String getSpoolName();

	/**
	 * To implement for UploadData.
	 * 
	 * @return class name.
	 */
	public abstract String getUploadName();

	public BackupSetScheduler(final UserProfile profile, final BackupSet set,
			final SchedulerCallback callback, final AppContext context,
			final ServerContext serverContext) {
		super(profile, set, context);
		
		this.profile = profile;
		this.callback = callback;
		this.serverContext = serverContext;
		
		spoolThread = new Thread(spooler, "[Spooling][BSET-ID=" + set.getId() + "]");
		uploadThread = new Thread(uploader, "[Uploading][BSET-ID=" + set.getId() + "]");
		
		// Threads start inside the constructor, so the workers are already running before any
		// subclass constructor body has finished.
		spoolThread.start();
		uploadThread.start();
	}

	public final void execute() {
		runTask();
	}

	/**
	 * Picks the run name. An open window from the backup set wins and its name is used; otherwise
	 * a pending message from the server context starts a run under the set's default name; when
	 * neither is present nothing happens.
	 */
	public final void scheduleBackup() {
		final BackupWindow window = set.getWindow();
		
		if (window != null) {
			runBackup(window.name);
			return;
		}
		
		// Stored in the shared field before runBackup is called, because runBackup logs this
		// message and then clears it.
		pendingMessage = findPendingMessage(serverContext);
		
		if (pendingMessage != null) {
			runBackup(set.getDefaultName());
			return;
		}
	}

	/**
	 * The stopped flag is set before the gate is signalled, so a woken upload loop returns; the
	 * runner and both workers are stopped after that.
	 */
	public final void shutdown() {
		stopped = true;
		waiter.signal();
		
		runner.cancel();
		spooler.stop();
		uploader.stop();
	}

	/**
	 * Synchronized so that two callers cannot both pass the throttle check before lastBackupMillis
	 * is updated.
	 */
	public final synchronized void runBackup(final String name) {
		final long now = System.currentTimeMillis();
		// Throttle: a call less than 300000 ms after the last accepted run is dropped. For
		// example, a call 299999 ms later returns here, and a call 300000 ms later goes on.
		if (now - lastBackupMillis < 300000L) { return; }

		// Returns before lastBackupMillis is set, so a refused computer does not start the
		// five-minute throttle.
		if (!isAllowedHere(set.getId())) {
			final String m = logPrefix + "Skipping scheduled backup on this computer.";
			logger.info(m);
			return;
		}
		lastBackupMillis = now;

		// The pending message is logged once and then cleared, so a later run with an open window
		// logs the wake-up line instead.
		if (pendingMessage != null) {
			logger.info(pendingMessage);
			pendingMessage = null;
		}
		else if (set.getWindow() != null) {
			logger.info(logPrefix + "Wake Up ...");
		}

		// This local hides the SignalGate field of the same name. The one Waiter object goes to
		// both queues, so spooling and uploading share the same timestamp and name.
		final Waiter waiter = new Waiter(this, timestampNow(), name);

		/* Enqueue this backup set. */
		spooler.enqueue(waiter);
		uploader.enqueue(waiter);
	}

	private final void spoolData(final String timestamp, final String name) {
		// A new broadcaster and listener are made for each run; the outer finally removes the
		// listener on every path, including the early return when the task is disabled.
		final SpoolStateListener ssl = new SpoolStateListener(this);

		final EventBroadcaster broadcaster = new EventBroadcaster();
		broadcaster.addListener(ssl);

		try {
			/* If the task is disabled, then just return. */
			if (disabled) { return; }

			logger.info("OS Name=" + System.getProperty("os.name"));
			logger.info("OS Version=" + System.getProperty("os.version"));
			logger.info(logPrefix + "Using Java vendor='" + javaVendor +
				"' version='" + javaVersion + "'");

			// In Auto spool mode the callback is told before spooling starts; uploadData tells it
			// again in its finally block.
			if ("Auto".equals(profile.getSettings().getSpoolMode())) {
				callback.notifyAuto();
			}

			/* Command line arguments to spawn a new process. */
			String[] cmdLine = null;

			logger.info(logPrefix + "Spooling data ...");
			try {
				final File dir = workDir.getAbsoluteFile();

				// Outside debug and packaged builds, a plain java command is used; otherwise the
				// launcher named by launcherName inside the work directory is used.
				if (!Platform.isDebug && !Platform.isPackaged) {
					String java = "java";

					// With the bundled JRE, the classpath is rebuilt as three entries under the
					// work directory, joined by the platform path separator. For example, with
					// work directory /w and parts L, P and C on a Unix-like system, it becomes
					// /w/L:/w/P:/w/C.
					if (Platform.useBundledJre) {
						final String wdir = dir.getAbsolutePath();
						final StringBuffer buf = new StringBuffer();
						buf.append(wdir).append(File.separator)
						   .append(libPath).append(File.pathSeparator)
						   .append(wdir).append(File.separator)
						   .append(pluginPath).append(File.pathSeparator)
						   .append(wdir).append(File.separator)
						   .append(corePath);

						String classpath = buf.toString();
						// Every branch passes the same arguments after the main class, in the same
						// order: work directory, set id, timestamp, backup name and log file path.
						cmdLine = new String[] { java, "-Xms32m", "-Xmx512m", "-Xrs",
							jvmEncoding, "-cp", classpath, getSpoolName(),
							dir.getAbsolutePath(), set.getId(), timestamp, name, logFile.getAbsolutePath() };
					}
					else {
						cmdLine = new String[] { java, "-Xms32m", "-Xmx512m", "-Xrs",
							jvmEncoding, "-cp", classPath, getSpoolName(),
							dir.getAbsolutePath(), set.getId(), timestamp, name, logFile.getAbsolutePath() };
					}
				}
				else {
					final String java = dir.getAbsolutePath() + File.separator + launcherName;
					cmdLine = new String[] { java, "-Xms32m", "-Xmx512m", "-Xrs",
						jvmEncoding, "-cp", classPath, getSpoolName(),
						dir.getAbsolutePath(), set.getId(), timestamp, name, logFile.getAbsolutePath() };
				}
				ProcessRunner.execute(cmdLine, null, dir, broadcaster);
			}
			catch (InterruptedException ie) {
				/* Do nothing. */
			}
			catch (Exception e) {
				// Other failures are logged with their message and are not rethrown, so spoolData
				// returns normally.
				final String msg = logPrefix +
					"[DBBackupSetScheduler.spoolData] Error spooling data. " +
					"Reason = '" + e.getMessage() + "'.";
				logger.error(msg);
			}
			finally {
				// Logged after the command returns and also after either catch has handled an
				// exception.
				logger.info(logPrefix + "Finsihed spooling data");
			}
		}
		finally {
			broadcaster.removeListener(ssl);
		}
	}

	private final void uploadData(final String timestamp, final String name) {
		final UploadStateListener usl = new UploadStateListener(this);

		final EventBroadcaster broadcaster = new EventBroadcaster();
		broadcaster.addListener(usl);

		try {
			/* If the task is disabled, then just return. */
			if (disabled) { return; }

			/* Wait for a backup job already in progress. */
			while (true) {
				/* If the task has been stopped, then just return. */
				if (stopped) { return; }
				// The loop polls every 30 seconds until no other backup is running. Because
				// stopped is checked first on each pass, a shutdown ends the wait at the next
				// check.
				if (!isBackupRunning()) { break; }

				final String m = logPrefix +
					"Another backup is in progress. Uploading is deferred. Retry in " +
					Long.toString(30L) + " sec";
				logger.info(m);
				waiter.awaitTimeout(30000L);
			}

			/* Command line arguments to spawn a new process. */
			String[] cmdLine = null;

			logger.info(logPrefix + "Uploading data");
			try {
				final File dir = workDir.getAbsoluteFile();

				// Same three launch branches as spoolData; only the main class differs, which here
				// comes from getUploadName.
				if (!Platform.isDebug && !Platform.isPackaged) {
					String java = "java";

					if (Platform.useBundledJre) {
						final String wdir = dir.getAbsolutePath();
						final StringBuffer buf = new StringBuffer();
						buf.append(wdir).append(File.separator)
						   .append(libPath).append(File.pathSeparator)
						   .append(wdir).append(File.separator)
						   .append(pluginPath).append(File.pathSeparator)
						   .append(wdir).append(File.separator)
						   .append(corePath);

						String classpath = buf.toString();
						cmdLine = new String[] { java, "-Xms32m", "-Xmx512m", "-Xrs",
							jvmEncoding, "-cp", classpath, getUploadName(),
							dir.getAbsolutePath(), set.getId(), timestamp, name, logFile.getAbsolutePath() };
					}
					else {
						cmdLine = new String[] { java, "-Xms32m", "-Xmx512m", "-Xrs",
							jvmEncoding, "-cp", classPath, getUploadName(),
							dir.getAbsolutePath(), set.getId(), timestamp, name, logFile.getAbsolutePath() };
					}
				}
				else {
					final String java = dir.getAbsolutePath() + File.separator + launcherName;
					cmdLine = new String[] { java, "-Xms32m", "-Xmx512m", "-Xrs",
						jvmEncoding, "-cp", classPath, getUploadName(),
						dir.getAbsolutePath(), set.getId(), timestamp, name, logFile.getAbsolutePath() };
				}
				ProcessRunner.execute(cmdLine, null, dir, broadcaster);
			}
			catch (InterruptedException ie) {
				/* Do nothing. */
			}
			catch (Exception e) {
				final String msg = logPrefix +
					"[DBBackupSetScheduler.uploadData] Error uploading data. " +
					"Reason = '" + e.getMessage() + "'.";
				logger.error(msg);
			}
			finally {
				logger.info(logPrefix + "Finished uploading data");
			}
		}
		finally {
			// Runs on every exit, including the disabled and stopped returns, so in Auto mode the
			// callback is told even when no upload ran.
			if ("Auto".equals(profile.getSettings().getSpoolMode())) {
				callback.notifyAuto();
			}
			broadcaster.removeListener(usl);
		}
	}

	/**
	 * Produce the current timestamp.
	 * 
	 * @return the timestamp as an <code>String</code>
	 */
	protected static final String timestampNow() {
		/* Get the calendar for this moment. */
		final Calendar cal = Calendar.getInstance();

		final int year  = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1.
		final int month = cal.get(Calendar.MONTH) + 1;
		final int day   = cal.get(Calendar.DAY_OF_MONTH);
		final int hour  = cal.get(Calendar.HOUR_OF_DAY);
		final int min   = cal.get(Calendar.MINUTE);
		final int sec   = cal.get(Calendar.SECOND);

		// Builds year-MM-dd-HH-mm-ss, padding each field after the year to two digits. For
		// example, month 3, day 7, hour 9, minute 5 and second 0 give -03-07-09-05-00 after the
		// year.
		final StringBuffer buf = new StringBuffer();
		buf.append(Integer.toString(year));
		buf.append('-');
		buf.append(month < 10? "0" : "");
		buf.append(Integer.toString(month));
		buf.append('-');
		buf.append(day < 10? "0" : "");
		buf.append(Integer.toString(day));
		buf.append('-');
		buf.append(hour < 10? "0" : "");
		buf.append(Integer.toString(hour));
		buf.append('-');
		buf.append(min < 10? "0" : "");
		buf.append(Integer.toString(min));
		buf.append('-');
		buf.append(sec < 10? "0" : "");
		buf.append(Integer.toString(sec));

		return buf.toString();
	}

	/*------------------------------------------------------------------
	 * Methods for Package Level Access.
	 *------------------------------------------------------------------*/
	/**
	 * Run spool data method.
	 * 
	 * @param scheduler - the scheduler
	 * @param timestamp - the timestamp of the run
	 * @param defaultName - the backup name
	 */
	static final void invokeSpool(final BackupSetScheduler scheduler, final String timestamp, final String defaultName) {
		// Package-level way into the private spoolData for code outside this class.
		scheduler.spoolData(timestamp, defaultName);
	}

	/**
	 * Run upload data method.
	 * 
	 * @param scheduler - the scheduler
	 * @param timestamp - the timestamp of the run
	 * @param defaultName - the backup name
	 */
	static final void invokeUpload(final BackupSetScheduler scheduler, final String timestamp, final String defaultName) {
		// Package-level way into the private uploadData, used the same way as invokeSpool.
		scheduler.uploadData(timestamp, defaultName);
	}
	
	/**
	 * Check disabled method.
	 * 
	 * @param scheduler - the scheduler
	 * @return If this is disabled.
	 */
	static final boolean isDisabled(final BackupSetScheduler scheduler) {
		return scheduler.disabled;
	}
}
