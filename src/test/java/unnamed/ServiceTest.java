package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.stubs.BackupServerStub;
import unnamed.stubs.ProfileTool;

/** The scheduler service (obcs), its per-user jobs and the backup set runs. */
public class ServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File home(String name, String profileXml) throws IOException {
		File home = tmp.newFolder(name);
		File xml = new File(home, "profile.xml");
		write(xml, profileXml);
		ProfileTool.writeProfile(xml, new File(home, JobConfig.PROFILE_PATH));
		return home;
	}

	private static String profile(String user, String sets) {
		return "<Profile user=\"" + user + "\" spool-mode=\"Auto\">" + sets + "</Profile>";
	}

	private static void write(File f, String text) throws IOException {
		Writer w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	private static String read(File f) throws IOException {
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF8") : "";
	}

	private static void waitFor(File f, String text) throws Exception {
		for (int i = 0; i < 750 && read(f).indexOf(text) == -1; i++) {
			Thread.sleep(100);
		}
		assertTrue(f + " lacks " + text + ":\n" + read(f), read(f).indexOf(text) != -1);
	}

	private static void waitFor(List lines, String text) throws Exception {
		for (int i = 0; i < 200 && !String.valueOf(lines).contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue(lines + " lacks " + text, String.valueOf(lines).contains(text));
	}

	private static List collect(AppContext context) {
		final List lines = Collections.synchronizedList(new ArrayList());
		context.getBroadcaster().addListener(new LogListener() {
			public void onError(Event e) {
				lines.add("[error] " + e);
			}

			public void onInfo(Event e) {
				lines.add(e.toString());
			}
		});
		return lines;
	}

	@Test
	public void serviceStartsReloadsAndStops() throws Exception {
		File obc = tmp.newFolder("obc");
		File old = home("old", profile("alice", ""));
		File newer = home("newer", profile("alice", ""));
		old.setLastModified(0);
		new File(old, JobConfig.PROFILE_PATH).setLastModified(System.currentTimeMillis() - 60000);
		File bob = home("bob", profile("bob", ""));
		File homeTxt = new File(obc, "home.txt");
		write(homeTxt, old + "\n" + newer + "\n" + new File(obc, "missing") + "\n");

		final obcs service = new obcs(obc.getPath());
		Thread t = new Thread(new Runnable() {
			public void run() {
				service.make_Scheduler();
			}
		});
		t.start();
		File log = new File(obc, "log/Scheduler/info.log");
		File running = new File(obc, "ipc/Scheduler/running");
		waitFor(log, "Starting Scheduler, User:'alice', Home:'" + newer + "'");
		assertFalse(read(log).contains("Home:'" + old + "'"));
		assertTrue(running.exists());
		waitFor(new File(newer, "log/Scheduler/info.log"), "Scheduler started, User:'alice'");

		write(homeTxt, bob + "\n" + newer + "\n");
		service.reload();
		waitFor(log, "Starting Scheduler, User:'bob', Home:'" + bob + "'");
		assertEquals(1, read(log).split("Starting Scheduler, User:'alice'").length - 1);
		write(homeTxt, bob + "\n");
		service.reload();
		waitFor(log, "Stop Scheduler, Home:'" + newer + "'");
		waitFor(new File(newer, "log/Scheduler/info.log"), "Scheduler stopped");

		new File(obc, "ipc/Scheduler/stop").createNewFile();
		t.join(30000);
		assertFalse(t.isAlive());
		assertFalse(running.exists());
		waitFor(log, "Stop Scheduler, Home:'" + bob + "'");
	}

	@Test
	public void backupSetRunSpoolsThenUploadsInChildJvms() throws Exception {
		File home = home("user", profile("alice", ""));
		JobConfig config = new JobConfig(tmp.getRoot().getPath(), home.getPath());
		List lines = collect(config);
		ProfileReader settings = new ProfileReader();
		settings.load(new XorDecodingInputStream(Files.newInputStream(config.getProfileFile().toPath())));
		AppConfigFile app = new AppConfigFile(config.getAppConfigFile());
		app.put("RUN-SCHEDULE-2", "N");
		UserProfile profile = new UserProfile(settings, app);
		final int[] autos = new int[1];
		SchedulerCallback callback = new SchedulerCallback() {
			public void notifyAuto() {
				autos[0]++;
			}
		};
		ServerContext server = new ServerContext(profile);

		BackupSetScheduler notes = new LotusNotesTask(profile,
			new BackupSet("1", "Notes", BackupSet.LOTUS_NOTES, "Notes", new ArrayList()), callback, config, server);
		notes.execute();
		notes.runBackup("Daily");
		notes.runBackup("Again"); // within 5 minutes: dropped
		waitFor(lines, "[BSET-ID=1] Finished uploading data");
		String[] runs = read(new File(home, "log/1/backup.log")).split("\n");
		assertEquals(2, runs.length);
		String ts = runs[0].split(" ")[5];
		assertTrue(runs[0], runs[0].contains(notes.getSpoolName() + " " + tmp.getRoot() + " 1 " + ts + " Daily "));
		assertTrue(runs[1], runs[1].contains(notes.getUploadName() + " " + tmp.getRoot() + " 1 " + ts + " Daily "));
		waitFor(lines, "[BSET-ID=1] [" + home.getPath() + "] End: Process ended, exit value=0");
		assertEquals(2, autos[0]);

		BackupSetScheduler state = new SystemStateTask(profile,
			new BackupSet("2", "State", BackupSet.SYSTEM_STATE, "State", new ArrayList()), callback, config, server);
		state.execute();
		state.runBackup("Daily");
		waitFor(lines, "[BSET-ID=2] Skipping scheduled backup on this computer.");

		BackupSetScheduler mail = new ExchangeBackupScheduler(profile,
			new BackupSet("3", "Mail", BackupSet.MS_EXCHANGE, "Mail", new ArrayList()), callback, config, server);
		new FileMarker(new File(home, "ipc/BackupSet/3/running")).touch();
		mail.execute();
		mail.runBackup("Daily");
		waitFor(lines, "[BSET-ID=3] Another backup is in progress. Uploading is deferred.");
		mail.shutdown();
		for (int i = 0; i < 100 && autos[0] < 4; i++) {
			Thread.sleep(100); // the deferred upload ends at once, telling the callback
		}
		assertEquals(4, autos[0]);
		assertEquals(1, read(new File(home, "log/3/backup.log")).split("\n").length);
		notes.shutdown();
		state.shutdown();
	}

	@Test
	public void jobRunsDueAndServerRequestedBackups() throws Exception {
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MINUTE, 1);
		File home = home("job", profile("alice", "<BackupSet id=\"1\" name=\"S\" type=\"SystemState\">"
			+ "<Schedule kind=\"Weekly\" name=\"Week\" days=\"0,1,2,3,4,5,6\" hour=\"" + next.get(Calendar.HOUR_OF_DAY)
			+ "\" minute=\"" + next.get(Calendar.MINUTE) + "\" max-hour=\"-1\"/></BackupSet>"
			+ "<BackupSet id=\"2\" name=\"M\" type=\"MSExchange\" default-name=\"Asked\"/>"));
		File users = tmp.newFile();
		write(users, "alice=secret\n");
		BackupServerStub server = new BackupServerStub(users);
		ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		server.serve(socket);
		server.queue("alice", "2", "Backup asked by the server");
		AppConfigFile app = new AppConfigFile(new File(home, JobConfig.APP_CONFIG_PATH));
		app.put("ID", "alice");
		app.put("PWD", "secret");
		app.put("HOST", "127.0.0.1:" + socket.getLocalPort());
		app.save();

		SchedulerJob job = new SchedulerJob(new JobConfig(tmp.getRoot().getPath(), home.getPath()));
		Thread t = new Thread(job);
		t.start();
		File log = new File(home, "log/Scheduler/info.log");
		waitFor(log, "[BSET-ID=1] Finished uploading data");
		waitFor(log, "[BSET-ID=2] Finished uploading data");
		job.stopJob();
		socket.close();
		assertFalse(t.isAlive());
		String runs = read(new File(home, "log/1/backup.log")) + read(new File(home, "log/2/backup.log"));
		assertEquals(4, runs.split("\n").length);
		assertTrue(runs, runs.contains(" Week ") && runs.contains(" Asked "));
		waitFor(log, "[info] Backup asked by the server");
		waitFor(log, "[info] Scheduler stopped");
	}
}
