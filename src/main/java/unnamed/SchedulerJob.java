/*
 * Runs one user home's scheduler on the thread that calls run(). It starts the rolling logger on
 * its own thread, loads the XOR-decoded profile and the optional AppConfig, then creates and
 * starts one BackupSetScheduler for each backup set of a known type. The run thread then blocks on
 * stopGate until stopJob() signals it. In finally, every started scheduler is shut down, the stop
 * is logged, and the logger flushes and ends. A SchedulerLogListener is registered on the shared
 * broadcaster in the constructor.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The scheduler of one user home: loads the user's profile and starts a scheduler for each
 * backup set, which checks the set's schedules every minute, until the job is stopped. It logs to
 * log/Scheduler/info.log under the user home.
 */
public class SchedulerJob implements Runnable, SchedulerCallback {
	private static final String LOG_PATH = "log" + File.separator + "Scheduler" + File.separator
		+ "info.log";
	/**
	 * The log rolls past 262144 bytes and keeps 10 files: info.log plus info.log.1 to info.log.9.
	 */
	private static final int LOG_SIZE = 256 * 1024;
	private static final int LOG_COUNT = 10;
	private static final long FLUSH_INTERVAL = 5000;//ms
	/**
	 * stopJob waits at most one minute for the run thread to finish shutting down.
	 */
	private static final long STOP_TIMEOUT = 60000;//ms

	private final JobConfig config;
	private final RollingLogger logger;
	private final EventBroadcaster2 broadcaster;
	private final SignalGate stopGate = new SignalGate();
	private final ArrayList schedulers = new ArrayList();
	private Thread runner;

	public SchedulerJob(JobConfig config) {
		this.config = config;
		this.logger = new RollingLogger(new File(config.getBaseDir(), LOG_PATH), LOG_SIZE, LOG_COUNT,
			FLUSH_INTERVAL);
		this.broadcaster = config.getBroadcaster();
		broadcaster.addListener(new SchedulerLogListener(this));
	}

	public final void run() {
		synchronized (this) {
			// Recorded under this monitor because stopJob reads it from another thread to join it.
			runner = Thread.currentThread();
		}
		new Thread(logger, "[Thread][Logger][" + config.getHome() + "]").start();
		try {
			UserProfile profile = loadProfile();
			ServerContext serverContext = new ServerContext(profile);
			ArrayList sets = profile.getSettings().getBackupSets();
			broadcaster.fireInfo("Scheduler started, User:'" + profile.getSettings().getUserName()
				+ "', Backup sets:" + sets.size());
			for (int i = 0; i < sets.size(); i++) {
				BackupSet set = (BackupSet) sets.get(i);
				BackupSetScheduler scheduler = newScheduler(profile, set, serverContext);
				// A set of unknown type is reported and skipped, and the other sets still start.
				if (scheduler == null) {
					broadcaster.fireError("[BSET-ID=" + set.getId() + "] Unknown backup set type '"
						+ set.getType() + "'");
					continue;
				}
				// Added before execute(), so the finally block shuts it down even if execute()
				// throws.
				synchronized (schedulers) {
					schedulers.add(scheduler);
				}
				scheduler.execute();
			}
			stopGate.await();
		} catch (Exception e) {
			broadcaster.fireError("Cannot run the scheduler of '" + config.getHome() + "': "
				+ e.getMessage());
		} finally {
			synchronized (schedulers) {
				for (int i = 0; i < schedulers.size(); i++) {
					((BackupSetScheduler) schedulers.get(i)).shutdown();
				}
				schedulers.clear();
			}
			broadcaster.fireInfo("Scheduler stopped");
			// Comes last because it flushes what is buffered and ends the logger's flushing loop.
			logger.shutdown();
		}
	}

	private final UserProfile loadProfile() throws Exception {
		ProfileReader reader = new ProfileReader();
		// The stream is closed even when load throws.
		InputStream in = new XorDecodingInputStream(new FileInputStream(config.getProfileFile()));
		try {
			reader.load(in);
		} finally {
			in.close();
		}
		AppConfigFile app = new AppConfigFile(config.getAppConfigFile());
		// A missing AppConfig.cfg is not an error; the AppConfigFile is used unloaded.
		if (app.getFile().exists()) {
			app.load();
		}
		return new UserProfile(reader, app);
	}

	private final BackupSetScheduler newScheduler(UserProfile profile, BackupSet set,
			ServerContext serverContext) {
		if (BackupSet.MS_EXCHANGE.equals(set.getType())) {
			return new ExchangeBackupScheduler(profile, set, this, config, serverContext);
		}
		if (BackupSet.LOTUS_NOTES.equals(set.getType())) {
			return new LotusNotesTask(profile, set, this, config, serverContext);
		}
		if (BackupSet.SYSTEM_STATE.equals(set.getType())) {
			return new SystemStateTask(profile, set, this, config, serverContext);
		}
		return null;
	}

	/** Told before an "Auto" spool mode run spools and after it uploads. */
	public final void notifyAuto() {
		broadcaster.fireInfo("Spool mode is Auto");
	}

	/**
	 * Stops the job: every backup set scheduler shuts down; waits a while for that to end.
	 */
	public final void stopJob() {
		stopGate.signal();
		Thread t;
		synchronized (this) {
			t = runner;
		}
		// The join is skipped before run() has recorded its thread, and when run's own thread
		// calls stopJob, where it would wait on itself for the full timeout.
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(STOP_TIMEOUT);
			} catch (InterruptedException e) {
			}
		}
	}

	/** @return the user home, as home.txt gives it */
	public final String getHome() {
		return config.getHome();
	}

	//----------
	// static access methods
	public static final RollingLogger getLogger(SchedulerJob dis) {
		return dis.logger;
	}

	public static final String getTimestamp(SchedulerJob dis) {
		// A new SimpleDateFormat on each call means threads never share one, since that class is
		// not thread-safe.
		return new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss] ").format(new Date());
	}
}
