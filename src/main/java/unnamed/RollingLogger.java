package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A log file written from a buffer every flush interval. Past its maximum size the file rolls:
 * info.log becomes info.log.1, info.log.1 becomes info.log.2 and so on, keeping count files in
 * all. run() is the flushing loop; starting it again while it runs does nothing.
 */
public class RollingLogger implements Runnable {
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private final File file;
	private final int maxSize;
	private final int count;
	private final long flushInterval;
	private final StringBuffer buffer = new StringBuffer();
	private final SignalGate sleeper = new SignalGate();
	private boolean running = false;
	private boolean shutdown = false;

	public RollingLogger(File file, int maxSize, int count, long flushInterval) {
		this.file = file;
		this.maxSize = maxSize;
		this.count = count;
		this.flushInterval = flushInterval;
	}

	public final void log(String line) {
		synchronized (buffer) {
			buffer.append(line).append(LINE_SEPARATOR);
		}
	}

	public final void run() {
		synchronized (this) {
			if (running || shutdown) {
				return;
			}
			running = true;
		}
		try {
			while (!isShutdown()) {
				sleeper.awaitTimeout(flushInterval);
				flush();
			}
		} finally {
			synchronized (this) {
				running = false;
			}
		}
	}

	/** Flushes what is buffered and ends the flushing loop. */
	public final void shutdown() {
		synchronized (this) {
			shutdown = true;
		}
		sleeper.signal();
		flush();
	}

	private final synchronized boolean isShutdown() {
		return shutdown;
	}

	final synchronized void flush() {
		String text;
		synchronized (buffer) {
			if (buffer.length() == 0) {
				return;
			}
			text = buffer.toString();
			buffer.setLength(0);
		}
		try {
			byte[] bytes = text.getBytes("UTF8");
			if (file.length() > 0 && file.length() + bytes.length > maxSize) {
				roll();
			}
			file.getAbsoluteFile().getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file, true);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err.println("[RollingLogger] Cannot write " + file + ": " + e.getMessage());
		}
	}

	private final void roll() {
		new File(file.getPath() + "." + (count - 1)).delete();
		for (int i = count - 2; i >= 1; i--) {
			new File(file.getPath() + "." + i).renameTo(new File(file.getPath() + "." + (i + 1)));
		}
		if (count > 1) {
			file.renameTo(new File(file.getPath() + ".1"));
		} else {
			file.delete();
		}
	}
}
