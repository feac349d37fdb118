package unnamed;

/**
 * The base of the connection kinds that may go through a proxy: an HTTP proxy or a SOCKS5 proxy
 * (host, port, username, password), or a SOCKS4 proxy (host and port).
 */
public abstract class ConnectionBase extends HttpConnection
{
    protected String proxyHost;
    protected String proxyPort;
    /** Empty or null when the proxy takes no login. */
    protected String proxyUsername;
    protected String proxyPassword;

    protected String socksHost;
    protected String socksPort;

    protected ConnectionBase(int aTimeout)
    {
        super(aTimeout);
    }

    /**
     * Through the SOCKS4 proxy at socksHost:socksPort, which takes no username or password.
     */
    protected ConnectionBase(String aSocksHost, String aSocksPort)
    {
        socksHost = aSocksHost;
        socksPort = aSocksPort;
    }

    /**
     * Through the HTTP or SOCKS5 proxy at proxyHost:proxyPort.
     */
    protected ConnectionBase(String aProxyHost, String aProxyPort, String aProxyUsername,
            String aProxyPassword)
    {
        proxyHost = aProxyHost;
        proxyPort = aProxyPort;
        proxyUsername = aProxyUsername;
        proxyPassword = aProxyPassword;
    }
}
