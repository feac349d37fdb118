package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.Socket;

/**
 * Plain HTTP through an HTTP proxy: the request, with its full URL, goes to the proxy, with Basic
 * Proxy-Authorization when a username is set.
 */
public class HttpProxyConnection extends ConnectionBase
{
    public HttpProxyConnection(String proxyHost, String proxyPort, String proxyUsername,
            String proxyPassword)
    {
        super(proxyHost, proxyPort, proxyUsername, proxyPassword);
    }

    protected Socket openSocket(String aServer, String aPort) throws IOException
    {
        return new Socket(proxyHost, Integer.parseInt(proxyPort));
    }

    protected String getProxyAuthorization() throws IOException
    {
        return IXProtocol.getBasicAuthorization(proxyUsername, proxyPassword);
    }
}
