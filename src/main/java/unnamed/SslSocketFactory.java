package unnamed;

import com.ahsay.afc.net.IXProtocol;
import com.ahsay.afc.net.SSLSocket;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocketFactory;

public class SslSocketFactory extends SSLSocket
{
    /**
     * The client sockets use the platform's TLS, trusting its default trust store
     */
    static
    {
        try
        {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, null, new SecureRandom());
            sslsf = sslcontext.getSocketFactory();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Connects to the given host and port and returns the SSL socket after
     * the handshake.
     */
    public final Socket getSSLSocket(String aHost, int aPort)
            throws IOException
    {
        javax.net.ssl.SSLSocket sslsocket = (javax.net.ssl.SSLSocket)sslsf.createSocket(aHost, aPort);
        sslsocket.startHandshake();

        return sslsocket;
    }

    /**
     * Connects to the given host through an HTTP proxy and returns the SSL
     * socket layered over that connection after the handshake.
     */
    public final Socket getSSLSocketThruProxy(String aHost, int aPort,
            String proxyHost, int proxyPort, String proxyUser,
            String proxyPassword) throws IOException
    {
        Socket lSocket = new Socket(proxyHost, proxyPort);
        IXProtocol.doProxyHandshake(lSocket, aHost, aPort, proxyUser,
                proxyPassword);

        javax.net.ssl.SSLSocket sslsocket = (javax.net.ssl.SSLSocket)sslsf.createSocket(
                lSocket, aHost, aPort, true);
        sslsocket.startHandshake();

        return sslsocket;
    }

    /**
     * Connects to the given host through a SOCKS proxy and returns the SSL
     * socket layered over that connection after the handshake.
     */
    public final Socket getSSLSocketThruSocks(String aHost, int aPort,
            String proxyHost, int proxyPort, String proxyUser,
            String proxyPassword) throws IOException
    {
        Socket lSocket = new Socket(proxyHost, proxyPort);
        IXProtocol.doSocksHandshake(lSocket, aHost, aPort, proxyUser,
                proxyPassword);

        javax.net.ssl.SSLSocket sslsocket = (javax.net.ssl.SSLSocket)sslsf.createSocket(
                lSocket, aHost, aPort, true);
        sslsocket.startHandshake();

        return sslsocket;
    }

    /**
     * Returns an instance of SSLServerSocket
     * 
     * @param aIP
     *            The address to bind to, or null or empty for all addresses
     * @param aPort
     *            The port to attach to
     * @param aBacklog
     *            The number of un-answered connections allowable at any point
     *            of time
     * @param ksInputStream
     *            InputStream to read the keystore file from
     * @param ksPass
     *            The password for the keystore file
     * @return A ServerSocket instance ready to accept a connection
     */
    public final ServerSocket getSSLServerSocket(String aIP, int aPort,
            int aBacklog, InputStream ksInputStream, String ksPass)
    {
        try
        {
            char passphrase[] = ksPass.toCharArray();
            SSLContext ctx = SSLContext.getInstance("TLS");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            KeyStore ks = KeyStore.getInstance("JKS");

            ks.load(ksInputStream, passphrase);

            kmf.init(ks, passphrase);
            ctx.init(kmf.getKeyManagers(), null, new SecureRandom());

            ServerSocketFactory ssf = ctx.getServerSocketFactory();

            SSLServerSocket serverSocket;
            if (aIP != null && !"".equals(aIP))
            {
                // bind to specific IP only if caller is concerned.
                serverSocket = (SSLServerSocket)ssf.createServerSocket(aPort, aBacklog,
                        InetAddress.getByName(aIP));
            }
            else
            {
                serverSocket = (SSLServerSocket)ssf.createServerSocket(aPort, aBacklog);
            }

            // the context's default suites: none anonymous, export-grade or without encryption
            serverSocket.setEnabledCipherSuites(ctx.getDefaultSSLParameters().getCipherSuites());
            serverSocket.setNeedClientAuth(false);

            return serverSocket;
        }
        catch (Throwable ex)
        {
            throw rethrow(ex);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    private static javax.net.ssl.SSLSocketFactory sslsf;
}
