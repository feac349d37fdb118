/*
 * Opens a TLS socket to the target server through a SOCKS5 proxy, using the shared SSLSocket
 * helper; the SOCKS host, port and credentials are kept in the inherited proxy fields.
 */
package unnamed;

import com.ahsay.afc.net.SSLSocket;

import java.io.IOException;
import java.net.Socket;

/**
 * HTTPS through a SOCKS5 proxy, with a username and password when they are set.
 */
public class HttpsSocks5Connection extends HttpsConnection
{
    public HttpsSocks5Connection(String socksHost, String socksPort, String socksUsername,
            String socksPassword)
    {
        super(socksHost, socksPort, socksUsername, socksPassword);
    }

    protected Socket openSocket(String aServer, String aPort) throws IOException
    {
        try
        {
            return SSLSocket.getInstance().getSSLSocketThruSocks(aServer, Integer.parseInt(aPort),
                    proxyHost, Integer.parseInt(proxyPort), proxyUsername, proxyPassword);
        }
        catch (ReflectiveOperationException e)
        {
            // Reflection failures in the helper surface as a NetworkException, an IOException,
            // carrying only the message.
            throw new NetworkException(e.getMessage());
        }
    }
}
