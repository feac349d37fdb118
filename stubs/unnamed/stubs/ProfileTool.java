package unnamed.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppConfigFile;
import unnamed.JobConfig;

/**
 * STAND-IN for the client program that writes a user home's settings (not part of this
 * project). Usage:
 * <pre>
 * java unnamed.stubs.ProfileTool USER_HOME PROFILE_XML [KEY=VALUE ...]
 * </pre>
 * writes USER_HOME/config/Profile.sys from the plain profile XML (XOR-encoded, as
 * XorDecodingInputStream decodes it) and puts the KEY=VALUE pairs (ID, PWD, HOST, PROTOCOL,
 * proxies, RUN-SCHEDULE-&lt;set id&gt;) into USER_HOME/config/AppConfig.cfg.
 */
public class ProfileTool {
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("Usage: ProfileTool USER_HOME PROFILE_XML [KEY=VALUE ...]");
			System.exit(1);
		}
		File home = new File(args[0]);
		writeProfile(new File(args[1]), new File(home, JobConfig.PROFILE_PATH));

		AppConfigFile app = new AppConfigFile(new File(home, JobConfig.APP_CONFIG_PATH));
		if (app.getFile().exists()) {
			app.load();
		}
		for (int i = 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			app.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		app.save();
	}

	/** The key starts at 0xAA and grows by one for each byte. */
	public static void writeProfile(File xml, File profile) throws IOException {
		profile.getAbsoluteFile().getParentFile().mkdirs();
		InputStream in = new FileInputStream(xml);
		OutputStream out = new FileOutputStream(profile);
		try {
			byte key = (byte) 0xAA;
			int c;
			while ((c = in.read()) != -1) {
				out.write(c ^ key);
				key++;
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
