package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS through a SOCKS4 proxy. The TLS layer uses the platform's default context, which trusts
 * what SslSocketFactory's client sockets trust.
 */
public class HttpsSocks4Connection extends HttpsConnection
{
    public HttpsSocks4Connection(String socksHost, String socksPort)
    {
        super(socksHost, socksPort);
    }

    protected Socket openSocket(String aServer, String aPort) throws IOException
    {
        int lPort = Integer.parseInt(aPort);
        Socket lSocket = IXProtocol.getSocketThruSocks4(aServer, lPort, socksHost,
                Integer.parseInt(socksPort), "");
        javax.net.ssl.SSLSocket lSslSocket = (javax.net.ssl.SSLSocket)((SSLSocketFactory)
                SSLSocketFactory.getDefault()).createSocket(lSocket, aServer, lPort, true);
        lSslSocket.startHandshake();
        return lSslSocket;
    }
}
