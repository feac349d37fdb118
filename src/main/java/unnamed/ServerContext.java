package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.io.InputStream;

/**
 * Posts a user's requests to the backup server (HOST, PROTOCOL and proxies of the user's
 * AppConfigFile) and reads the XML replies.
 */
public class ServerContext {
	private final UserProfile profile;

	public ServerContext(UserProfile profile) {
		this.profile = profile;
	}

	/**
	 * @return the server's message when it requests a backup of the set, null when it does not
	 *         or when no server is set up
	 * @throws XmlDecodeException when the server refuses ("Err") or gives no answer
	 */
	public final String findPendingBackup(String backupSetId) throws IOException, XmlDecodeException {
		AppConfigFile app = profile.getAppConfig();
		if (app.getHost() == null || app.getId() == null) {
			return null;
		}
		XmlNode reply = post(new PendingBackupRequest(app.getId(), app.getPassword(), backupSetId,
			profile));
		XmlDecoder.checkTagName(reply, "PendingBackup");
		String message = XmlDecoder.getStringTag(reply, "PendingBackup");
		return "".equals(message) ? null : message;
	}

	/**
	 * Posts a request and reads the XML of a "200" reply.
	 */
	public final XmlNode post(LoginRequest request) throws IOException, XmlDecodeException {
		InputStream in = request.openStream();
		try {
			String status = IXProtocol.readLine(in);
			if (status.indexOf(" 200") == -1) {
				throw new IOException("The backup server replied '" + status + "'");
			}
			// headers end at an empty line
			while (IXProtocol.readLine(in).length() > 0) {
				;
			}
			return XmlDecoder.parse(in);
		} finally {
			in.close();
		}
	}
}
