package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This is a login request to be posted to the server.
 *
 */
public abstract class LoginRequest extends RecordFileBuilder {
	/**
	 * The local address is looked up once per class load; "UNKNOWN" is used when the lookup fails.
	 */
	private static String localAddress = "";
	static {
		try {
			localAddress = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e) {
			localAddress = "UNKNOWN";
		}
	}

	/** Configuration info. */
	private UserProfile config;

	/**
	 * Post target.
	 * 
	 * @return POST target
	 */
	public abstract String getMethod();

	/**
	 * Constructor.
	 * 
	 * @param loginName - the login name
	 * @param pass - the login password
	 * @param config - the configuration
	 */
	public LoginRequest(final String loginName, final String pass,
			final UserProfile config) {
		// The default sequence number is 0.
		this(loginName, pass, 0, config);
	}

	/**
	 * Constructor.
	 * 
	 * @param loginName the login name
	 * @param pass the login password
	 * @param seq the sequence number
	 * @param config the configuration
	 */
	public LoginRequest(final String loginName, final String pass,
			final int seq, final UserProfile config) {
		this.config = config;

		addField("LOGIN_NAME", loginName);
		addField("PASSWORD", pass);
		addField("SEQ", Integer.toString(seq));
	}

	/**
	 * Open a stream to send this request.
	 * 
	 * @return HTTP response stream
	 */
	public final InputStream openStream() throws IOException {
		final AppConfigFile app = config.getAppConfig();
		final String protocol = app.getProtocol();

		HttpConnection conn = null;
		String port = null;

		// Only the exact protocol "https" chooses TLS; any other value, null included, uses plain
		// HTTP.
		if ("https".equals(protocol)) {
			port = "443";
			// Proxy order is SOCKS5, then SOCKS4, then an HTTP(S) proxy, then a direct connection;
			// the first host that is set wins.
			if (app.getSocks5Host() != null) {
				final String host = app.getSocks5Host();
				final String p = app.getSocks5Port();
				final String u = app.getProxyUsername();
				final String w = app.getProxyPassword();
				conn = new HttpsSocks5Connection(host, p, u, w);
			}
			else if (app.getSocks4Host() != null) {
				final String host = app.getSocks4Host();
				final String p = app.getSocks4Port();
				conn = new HttpsSocks4Connection(host, p);
			}
			else if (app.getHttpsProxyHost() != null) {
				final String host = app.getHttpsProxyHost();
				final String p = app.getHttpsProxyPort();
				final String u = app.getProxyUsername();
				final String w = app.getProxyPassword();
				conn = new HttpsProxyConnection(host, p, u, w);
			}
			else {
				conn = new HttpsConnection();
			}
		}
		else {
			port = "80";
			if (app.getSocks5Host() != null) {
				final String host = app.getSocks5Host();
				final String p = app.getSocks5Port();
				final String u = app.getProxyUsername();
				final String w = app.getProxyPassword();
				conn = new HttpSocks5Connection(host, p, u, w);
			}
			else if (app.getSocks4Host() != null) {
				final String host = app.getSocks4Host();
				final String p = app.getSocks4Port();
				conn = new HttpSocks4Connection(host, p);
			}
			else if (app.getHttpProxyHost() != null) {
				final String host = app.getHttpProxyHost();
				final String p = app.getHttpProxyPort();
				final String u = app.getProxyUsername();
				final String w = app.getProxyPassword();
				conn = new HttpProxyConnection(host, p, u, w);
			}
			else {
				conn = new HttpConnection();
			}
		}

		final String host = app.getHost();
		final String service = getMethod();
		// A port in the host string overrides the default; "example.org:8443" connects to
		// example.org on port 8443.
		final int index = host.indexOf(":");
		String serverHost = host;
		String p = port;
		// The split is at the first colon, so an IPv6 address without brackets is cut wrongly.
		if (index != -1) {
			p = host.substring(index + 1);
			serverHost = host.substring(0, index);
		}
		return conn.sendPostRequest(serverHost, p, service, getBody());
	}

	/**
	 * Local host address.
	 * 
	 * @return the local address
	 */
	protected final String getLocalAddress() {
		return localAddress;
	}

	/**
	 * Body as a byte array.
	 * 
	 * @return byte array as body message
	 */
	protected final byte[] getBody() {
		return toByteArray();
	}
}
