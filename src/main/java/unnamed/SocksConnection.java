/*
 * Opens sockets through a SOCKS4 proxy whose host and port are given to the base constructor.
 */
package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.Socket;

public class SocksConnection extends ConnectionBase
{
    public SocksConnection(String socksHost, String socksPort)
    {
        super(socksHost, socksPort);
    }

    /**
     * Opens a socket thru this objects SOCKS service.
     */
    protected final Socket openSocksSocket(String server, String port,
            String resurl) throws IOException
    {
        // Both port strings are parsed here, so a non-numeric port or SOCKS port throws
        // NumberFormatException before any connection is made.
        Socket lSocket = IXProtocol.getSocketThruSocks4(server, Integer
                .parseInt(port), socksHost, Integer.parseInt(socksPort), "");
        // The timeout comes from ConnectionBase, and both buffers use 2048 bytes, the same as in
        // HttpsConnection.
        lSocket.setSoTimeout(timeout);
        lSocket.setReceiveBufferSize(2048);
        lSocket.setSendBufferSize(2048);

        return lSocket;
    }
}
