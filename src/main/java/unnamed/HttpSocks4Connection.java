/*
 * Opens a plain socket to the target through the SOCKS4 proxy set at construction, using the
 * inherited openSocksSocket; no TLS layer is added.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * Plain HTTP through a SOCKS4 proxy.
 */
public class HttpSocks4Connection extends SocksConnection
{
    public HttpSocks4Connection(String socksHost, String socksPort)
    {
        super(socksHost, socksPort);
    }

    protected Socket openSocket(String aServer, String aPort) throws IOException
    {
        return openSocksSocket(aServer, aPort, null);
    }
}
