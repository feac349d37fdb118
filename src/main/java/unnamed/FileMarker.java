/*
 * Keeps a marker file whose modification time records the last write or touch, and counts it as
 * fresh for a timeout of five minutes by default. Files it creates are registered for deletion on
 * JVM exit, and isFresh deletes a stale file.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileMarker {
	private File file;
	private long timeoutMillis;

	public FileMarker(final File file) {
		this(file, 300000L);
	}

	public FileMarker(final File file, final long timeoutMillis) {
		this.file = file;
		this.timeoutMillis = timeoutMillis;
	}

	public final void write(final String s) throws IOException {
		if (file == null) { return; }
		// Content is written only when the file is missing; an existing file keeps its content and
		// just gets a new modification time.
		if (!file.exists()) {
			final File dir = new File(file.getParent());
			dir.mkdirs();

			OutputStream o = new FileOutputStream(file);
			try {
				o.write(s.getBytes("UTF8"));
			}
			finally {
				o.close();
			}
			file.deleteOnExit();
		}
		file.setLastModified(System.currentTimeMillis());
	}

	public final void touch() throws IOException {
		if (file == null) { return; }
		if (!file.exists()) {
			final File dir = new File(file.getParent());
			dir.mkdirs();

			file.createNewFile();
			file.deleteOnExit();
		}
		file.setLastModified(System.currentTimeMillis());
	}

	public final void delete() {
		if (file == null) { return; }
		if (!file.exists()) { return; }
		file.delete();
	}

	public final boolean isFresh() {
		if (file == null) { return false; }
		if (!file.exists()) { return false; }

		final long diff = System.currentTimeMillis() - file.lastModified();
		// Stale means older than the timeout, for example 300001 ms with the default. The file is
		// removed, so later checks also return false.
		if (diff > timeoutMillis) {
			file.delete();
			return false;
		}

		return true;
	}
}
