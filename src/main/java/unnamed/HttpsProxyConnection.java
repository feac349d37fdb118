package unnamed;

import com.ahsay.afc.net.SSLSocket;

import java.io.IOException;
import java.net.Socket;

/**
 * HTTPS through an HTTP proxy: a CONNECT tunnel, with Basic Proxy-Authorization when a username
 * is set, carries the TLS connection.
 */
public class HttpsProxyConnection extends HttpsConnection
{
    public HttpsProxyConnection(String proxyHost, String proxyPort, String proxyUsername,
            String proxyPassword)
    {
        super(proxyHost, proxyPort, proxyUsername, proxyPassword);
    }

    protected Socket openSocket(String aServer, String aPort) throws IOException
    {
        try
        {
            return SSLSocket.getInstance().getSSLSocketThruProxy(aServer, Integer.parseInt(aPort),
                    proxyHost, Integer.parseInt(proxyPort), proxyUsername, proxyPassword);
        }
        catch (ReflectiveOperationException e)
        {
            throw new NetworkException(e.getMessage());
        }
    }
}
