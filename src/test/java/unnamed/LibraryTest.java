/*
 * Unit tests that drive the library through its public calls and check the observable results.
 * They cover listeners on the two broadcaster kinds, exit codes from ProcessRunner and its
 * handling of noisy children, PeriodicTask timing, the file markers behind BackupSetRunState, the
 * ErrorMessages bundle and the equality rules of the value classes. Tests that start a shell are
 * skipped by Assume on platforms they cannot run on, and each has a 5-second timeout so that a
 * hang fails the test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LibraryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Records every event it gets as "kind:value;". */
	static class Recorder extends ListenerAdapter {
		final StringBuffer log = new StringBuffer();

		public void onBegin(Event e) { log.append("begin:" + e + ";"); }

		/**
		 * The end event's text is not recorded, so the expected logs below never check the stop
		 * message.
		 */
		public void onEnd(Event e) { log.append("end;"); }

		public void onResult(Event e) { log.append("result:" + e + ";"); }
	}

	@Test
	public void broadcastersReachEveryListenerUntilRemoved() {
		EventBroadcaster b = new EventBroadcaster();
		Recorder one = new Recorder(), two = new Recorder();
		b.addListener(one);
		b.addListener(two);
		b.broadcastStart("go");
		b.broadcastStop("x");
		b.broadcastResult(Integer.valueOf(5));
		// After removal, only the first recorder sees later results.
		b.removeListener(two);
		b.broadcastResult("after");
		assertEquals("begin:go;end;result:5;result:after;", one.log.toString());
		assertEquals("begin:go;end;result:5;", two.log.toString());

		final StringBuffer log = new StringBuffer();
		EventBroadcaster2 b2 = new EventBroadcaster2();
		b2.addListener(new LogListener() {
			public void onError(Event e) { log.append("error:" + e + ";"); }

			public void onInfo(Event e) { log.append("info:" + e + ";"); }
		});
		b2.fireError("bad");
		b2.fireInfo("fine");
		assertEquals("error:bad;info:fine;", log.toString());
	}

	@Test(timeout = 5000)
	public void processRunnerReturnsAndBroadcastsExitValue() throws Exception {
		Assume.assumeFalse(Platform.isWindows);
		EventBroadcaster b = new EventBroadcaster();
		Recorder r = new Recorder();
		b.addListener(r);
		assertEquals(3, ProcessRunner.execute(new String[] { "sh", "-c", "exit 3" }, null, null, b));
		// The start message's wording is not fixed, so the regex only requires some text before
		// the first semicolon.
		assertTrue(r.log.toString(), r.log.toString().matches("begin:[^;]+;end;result:3;"));
		// An empty command line is expected to give -1 rather than throw.
		assertEquals(-1, ProcessRunner.execute(new String[0], null, null, b));
	}

	@Test(timeout = 5000)
	public void processRunnerDrainsAChildThatPrintsALot() throws Exception {
		Assume.assumeFalse(Platform.isWindows);
		// Two million bytes go to each of stdout and stderr; if either stream were left unread,
		// the child could block and the timeout would end the test.
		String cmd = "head -c 2000000 /dev/zero; head -c 2000000 /dev/zero >&2; exit 4";
		assertEquals(4, ProcessRunner.execute(new String[] { "sh", "-c", cmd }, null, null, null));
	}

	@Test(timeout = 5000)
	public void processRunnerRunsShFileThroughSh() throws Exception {
		Assume.assumeTrue(Platform.isLinux);
		File script = tmp.newFile("job.sh"); // not executable: only "sh job.sh" can run it
		FileWriter w = new FileWriter(script);
		w.write("pwd > out.txt\nexit 7\n");
		w.close();
		// Since pwd writes out.txt relative to the working directory, its presence in the
		// temporary root shows that the directory argument was used.
		assertEquals(7, ProcessRunner.execute(new String[] { script.getPath() }, null, tmp.getRoot(), null));
		assertTrue(new File(tmp.getRoot(), "out.txt").exists());
	}

	@Test(timeout = 5000)
	public void periodicTaskRunsAtItsIntervalAndOnceMoreAfterStop() throws Exception {
		final int[] runs = new int[1];
		// There are three slots because the index is capped at 2 below, so any run past the third
		// overwrites the last slot instead of overflowing.
		final long[] done = new long[3];
		PeriodicTask task = new PeriodicTask(300) {
			protected void doTask() {
				synchronized (runs) {
					done[Math.min(runs[0], 2)] = System.currentTimeMillis();
					runs[0]++;
					runs.notifyAll();
				}
			}
		};
		long start = System.currentTimeMillis();
		Thread t = new Thread(task);
		t.start();
		synchronized (runs) {
			while (runs[0] < 2) {
				runs.wait();
			}
		}
		task.stopTask();
		t.join(2000);
		assertFalse(t.isAlive());
		assertEquals(3, runs[0]);
		// With a 300 ms interval, the second run starting at least 590 ms in shows that each run
		// waits a full interval first.
		assertTrue(done[1] - start >= 590);
		assertTrue(done[2] - done[1] < 200); // the last run follows the stop at once
	}

	@Test
	public void backupSetRunStateFollowsTheRunningMarker() throws Exception {
		File base = tmp.getRoot();
		// The same directory serves as both homes, so the ipc folder lands under the temporary
		// root whichever home it is built from.
		BackupSetRunState state = new BackupSetRunState(new JobConfig(base.getPath(), base.getPath()), "42");
		File dir = new File(base, "ipc/BackupSet/42");
		File stop = new File(dir, "stop");
		assertFalse(state.isRunning());
		state.requestStop();
		// With no running marker, a stop request is expected to write nothing.
		assertFalse(stop.exists());

		dir.mkdirs();
		File running = new File(dir, "running");
		running.createNewFile();
		assertTrue(state.isRunning());
		state.requestStop();
		assertTrue(stop.exists());

		stop.delete();
		// A marker last touched six minutes ago is expected to count as not running.
		running.setLastModified(System.currentTimeMillis() - 6 * 60000L);
		assertFalse(state.isRunning());
		state.requestStop();
		assertFalse(stop.exists());
	}

	@Test
	public void errorMessagesLookEachKeyUpToItsText() {
		ErrorMessages m = new ErrorMessages();
		HashSet keys = new HashSet();
		for (int i = 0; i < ErrorMessages.CONTENTS.length; i++) {
			String key = (String) ErrorMessages.CONTENTS[i][0];
			keys.add(key);
			assertEquals(ErrorMessages.CONTENTS[i][1], m.getString(key));
		}
		// Equal sizes mean that no two entries share a key.
		assertEquals(ErrorMessages.CONTENTS.length, keys.size());
		assertEquals("EXPT_AUTH_FAILED", m.getString(ErrorMessages.expAuthFailed));
	}

	@Test
	public void valueClassesCompareAsWritten() {
		ArrayList a = new ArrayList();
		a.add("*.tmp");
		// These are expected to be equal although only the second argument agrees, so equality
		// rests on it.
		assertEquals(new ScanFilter("1", "F", "/a", "START_WITH", true, true, true, true, a),
			new ScanFilter("2", "F", "/b", "END_WITH", false, false, false, false, new ArrayList()));
		assertFalse(new ScanFilter().equals(new ScanFilter("-1", "G", "C:\\", "START_WITH", false, false, false, false, a)));

		assertEquals(new RetentionPolicy(), new RetentionPolicy("DAYS", 7, a, a));
		assertFalse(new RetentionPolicy().equals(new RetentionPolicy("DAYS", 8)));

		assertEquals(new ExtraLocalBackup(), new ExtraLocalBackup(false, true, ExtraLocalBackup.DEFAULT_PATH));
		assertFalse(new ExtraLocalBackup().equals(new ExtraLocalBackup(true, true, ExtraLocalBackup.DEFAULT_PATH)));

		// Entries with the same key are expected to be equal whatever their other values.
		assertEquals(new NamedEntry("k", "a", "b"), new NamedEntry("k", "c", "d"));
		assertFalse(new NamedEntry("k", "a", "b").equals(new NamedEntry("j", "a", "b")));
	}
}
