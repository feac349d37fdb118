package unnamed.stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * STAND-IN for the spool and upload programs that a backup set run starts as child JVMs (the
 * real ones back up MS Exchange, Lotus Notes and System State data and are not part of this
 * project). Each of the six stand-in classes beside it inherits this main: it appends one line,
 * its class name and arguments, to the log file it is handed (the last argument) and exits 0.
 * Arguments: work dir, backup set id, timestamp, backup name, log file.
 */
public class ChildProgram {
	public static void main(String[] args) throws IOException {
		String command = System.getProperty("sun.java.command", "");
		StringBuffer line = new StringBuffer();
		line.append(new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss] ").format(new Date()));
		line.append(command.split(" ")[0]);
		for (int i = 0; i < args.length; i++) {
			line.append(" ").append(args[i]);
		}
		line.append(System.getProperty("line.separator"));

		File log = new File(args[args.length - 1]).getAbsoluteFile();
		log.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(log, true);
		try {
			out.write(line.toString().getBytes("UTF8"));
		} finally {
			out.close();
		}
		System.exit(0);
	}
}
