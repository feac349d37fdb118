package unnamed.stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Properties;

import unnamed.SslSocketFactory;

/**
 * STAND-IN for the backup server (not part of this project): answers the pending-backup queries
 * that the scheduler posts (LoginRequest's form to /PendingBackup with LOGIN_NAME, PASSWORD, SEQ
 * and BSET_ID), over HTTP and HTTPS on 127.0.0.1. Usage:
 * <pre>
 * java unnamed.stubs.BackupServerStub USERS_FILE HTTP_PORT [HTTPS_PORT KEYSTORE.jks PASSWORD]
 * </pre>
 * USERS_FILE holds user=password lines. While it runs, a backup is queued for a user's set with
 * <pre>
 * curl 'http://127.0.0.1:HTTP_PORT/queue?user=alice&amp;set=1001&amp;message=Backup+now'
 * </pre>
 * The next query for that user and set gets &lt;PendingBackup&gt;message&lt;/PendingBackup&gt;,
 * which takes it off; otherwise &lt;PendingBackup/&gt;. A wrong login gets &lt;Err&gt;.
 */
public class BackupServerStub {
	/** Passwords by login name. */
	private final Properties users = new Properties();

	/** Queued messages by "user/set id". */
	private final HashMap<String, String> pending = new HashMap<String, String>();

	public BackupServerStub(File usersFile) throws IOException {
		InputStream in = new FileInputStream(usersFile);
		try {
			users.load(in);
		} finally {
			in.close();
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2 && args.length != 5) {
			System.err.println("Usage: BackupServerStub USERS_FILE HTTP_PORT"
					+ " [HTTPS_PORT KEYSTORE.jks PASSWORD]");
			System.exit(1);
		}
		BackupServerStub stub = new BackupServerStub(new File(args[0]));
		stub.serve(new ServerSocket(Integer.parseInt(args[1]), 50,
				InetAddress.getByName("127.0.0.1")));
		if (args.length == 5) {
			InputStream keyStore = new FileInputStream(args[3]);
			stub.serve(new SslSocketFactory().getSSLServerSocket("127.0.0.1",
					Integer.parseInt(args[2]), 50, keyStore, args[4]));
			keyStore.close();
		}
		System.out.println("BackupServerStub listening on 127.0.0.1");
	}

	/** Queues a message for the user's backup set, replacing one not yet delivered. */
	public void queue(String user, String setId, String message) {
		synchronized (pending) {
			pending.put(user + "/" + setId, message);
		}
	}

	/** Answers the connections of the server socket, each in a thread, until it is closed. */
	public void serve(final ServerSocket server) {
		new Thread("BackupServerStub:" + server.getLocalPort()) {
			public void run() {
				try {
					while (true) {
						final Socket socket = server.accept();
						new Thread() {
							public void run() {
								handle(socket);
							}
						}.start();
					}
				} catch (IOException e) {
					if (!server.isClosed())
						e.printStackTrace();
				}
			}
		}.start();
	}

	private void handle(Socket socket) {
		try {
			socket.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			String[] request = readLine(in).split(" ");
			int length = 0;
			for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
				if (line.toLowerCase().startsWith("content-length:"))
					length = Integer.parseInt(line.substring(15).trim());
			}
			byte[] body = new byte[length];
			new DataInputStream(in).readFully(body);

			// Through a proxy, and from HttpsConnection, the target is the full URL.
			String target = request.length > 1 ? request[1] : "";
			int scheme = target.indexOf("://");
			if (scheme != -1) {
				int path = target.indexOf('/', scheme + 3);
				target = path == -1 ? "/" : target.substring(path);
			}
			String status = "200 OK";
			String reply;
			if (target.startsWith("/queue?")) {
				HashMap<String, String> query = parseQuery(target.substring(7));
				if (query.get("user") == null || query.get("set") == null
						|| query.get("message") == null) {
					status = "400 Bad Request";
					reply = "<Err>user, set and message are needed</Err>";
				} else {
					queue(query.get("user"), query.get("set"), query.get("message"));
					reply = "<Queued/>";
				}
			} else if ("/PendingBackup".equals(target)) {
				reply = pendingBackup(decodeForm(body));
			} else {
				status = "404 Not Found";
				reply = "<Err>no such path</Err>";
			}
			byte[] content = reply.getBytes("UTF-8");
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.0 " + status + "\r\nContent-Type: text/xml; charset=UTF-8\r\n"
					+ "Content-Length: " + content.length + "\r\nConnection: close\r\n\r\n")
					.getBytes("ISO-8859-1"));
			out.write(content);
			out.flush();
		} catch (IOException e) {
			System.err.println("BackupServerStub: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				System.err.println("BackupServerStub: " + e);
			}
		}
	}

	private String pendingBackup(HashMap<String, String> fields) {
		String user = fields.get("LOGIN_NAME");
		String password = user == null ? null : users.getProperty(user);
		if (password == null || !password.equals(fields.get("PASSWORD")))
			return "<Err>Invalid login name or password</Err>";
		String message;
		synchronized (pending) {
			message = pending.remove(user + "/" + fields.get("BSET_ID"));
		}
		if (message == null)
			return "<PendingBackup/>";
		return "<PendingBackup>" + message.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;") + "</PendingBackup>";
	}

	/**
	 * Reads the posted form: pairs of 'P', 4-byte length, bytes, 4-byte length, bytes, 'P'
	 * (lengths most significant byte first, text in UTF-8), from a B=Y pair to an E=Y pair.
	 */
	private static HashMap<String, String> decodeForm(byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		HashMap<String, String> fields = new HashMap<String, String>();
		String[] pair = readPair(in);
		if (!"B=Y".equals(pair[0] + "=" + pair[1]))
			throw new IOException("form does not begin with B=Y");
		for (pair = readPair(in); in.available() > 0; pair = readPair(in))
			fields.put(pair[0], pair[1]);
		if (!"E=Y".equals(pair[0] + "=" + pair[1]))
			throw new IOException("form does not end with E=Y");
		return fields;
	}

	private static String[] readPair(DataInputStream in) throws IOException {
		if (in.readByte() != 'P')
			throw new IOException("pair does not begin with P");
		String[] pair = {readString(in), readString(in)};
		if (in.readByte() != 'P')
			throw new IOException("pair does not end with P");
		return pair;
	}

	private static String readString(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 0 || length > in.available())
			throw new IOException("bad length " + length);
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return new String(bytes, "UTF-8");
	}

	private static HashMap<String, String> parseQuery(String query) throws IOException {
		HashMap<String, String> values = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq != -1)
				values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return values;
	}

	/** One line of the request head, without its line end. */
	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c == -1)
				throw new EOFException("connection closed in the request head");
			if (c != '\r')
				line.append((char) c);
		}
		return line.toString();
	}
}
