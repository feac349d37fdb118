package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Drains the output and error streams of a child process, so that a child that prints a lot
 * never blocks on a full pipe.
 */
class ProcessReader implements Runnable {
	private final Process process;

	/** The output is drained, not broadcast, so the broadcaster is not kept. */
	ProcessReader(Process process, EventBroadcaster broadcaster) {
		this.process = process;
	}

	public final void run() {
		// the error stream is drained beside the output stream
		Thread err = new Thread(new Runnable() {
			public void run() {
				drain(process.getErrorStream());
			}
		}, "[Thread][ProcessReader][stderr]");
		err.start();
		drain(process.getInputStream());
		try {
			err.join();
		} catch (InterruptedException e) {
		}
	}

	private static final void drain(InputStream in) {
		byte[] buf = new byte[4096];
		try {
			while (in.read(buf) != -1) {
				;
			}
		} catch (IOException e) {
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
