package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * Plain HTTP through a SOCKS5 proxy, with a username and password when they are set.
 */
public class HttpSocks5Connection extends SocksSocketFactory
{
    public HttpSocks5Connection(String socksHost, String socksPort, String socksUsername,
            String socksPassword)
    {
        super(socksHost, socksPort, socksUsername, socksPassword);
    }

    protected Socket openSocket(String aServer, String aPort) throws IOException
    {
        return createSocket(aServer, aPort, null);
    }
}
