package unnamed;

import com.ahsay.afc.net.SSLSocket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;

public class HttpsConnection extends ConnectionBase
{
    public HttpsConnection()
    {
        super(30 * 60 * 1000);
    }

    public HttpsConnection(String proxyHost, String proxyPort)
    {
        super(proxyHost, proxyPort);
    }

    public HttpsConnection(String proxyHost, String proxyPort, String proxyUsername, String proxyPassword)
    {
        super(proxyHost, proxyPort, proxyUsername, proxyPassword);
    }

    protected Socket openSocket(String aServer, String aPort) throws IOException
    {
        try
        {
            return SSLSocket.getInstance().getSSLSocket(aServer, Integer.parseInt(aPort));
        }
        catch (ClassNotFoundException e)
        {
            throw new NetworkException(e.getMessage());
        }
        catch (InstantiationException e)
        {
            throw new NetworkException(e.getMessage());
        }
        catch (IllegalAccessException e)
        {
            throw new NetworkException(e.getMessage());
        }
    }

    /**
     * Send a GET request to the server specified by aPostURL, with aData
     * appended as the query string. Send following headers: <br>
     * GET ProtocolPrefix + aPostURL HTTP/1.0 <br>
     * Content-type: application/x-www-form-urlencoded <br>
     * Content-Length: 0 <br>
     * Accept: * /* <br>
     * Accept-Language: en-us <br>
     * User-Agent: userAgent <br>
     * Connection: Keep-Alive <br>
     * Proxy-Connection: Keep-Alive <br>
     * Host: aServer + ":" + aPort <br>
     * 
     * @param aServer
     * @param aPort
     * @param aPostURL
     * @param aData
     * @return the response stream
     * @throws IOException
     */
    public final InputStream sendGetRequest(String aServer, String aPort,
            String aPostURL, HashMap aData) throws IOException
    {
        Socket lSocket = openSocket(aServer, aPort);
        lSocket.setSoTimeout(timeout);
        lSocket.setReceiveBufferSize(2048);
        lSocket.setSendBufferSize(2048);

        String lQueryString = ConnectionBase.buildQueryString(aData);
        String lActiveURL = "";
        if ("".equals(lQueryString))
            lActiveURL = new StringBuffer().append(getProtocolPrefix()).append(
                    aServer).append(":").append(aPort).append(aPostURL).toString();
        else
            lActiveURL = new StringBuffer().append(getProtocolPrefix()).append(
                    aServer).append(":").append(aPort).append(aPostURL).append(
                    "?").append(lQueryString).toString();

        OutputStream lOutStream = lSocket.getOutputStream();
        SocketInputStream lSis = new SocketInputStream(lSocket,
                new BufferedInputStream(lSocket.getInputStream(),
                        2048), lOutStream);
        StringBuffer lRequestHeader = new StringBuffer(256);

        lRequestHeader.append(new StringBuffer().append("GET ").append(
                lActiveURL).append(" ").append("HTTP/1.0").append(
                "\r\n").toString());
        lRequestHeader
                .append("Content-type: application/x-www-form-urlencoded\r\n");
        lRequestHeader.append("Content-Length: 0\r\n");
        lRequestHeader.append("Accept: * /*\r\n");
        lRequestHeader.append("Accept-Language: en-us\r\n");
        lRequestHeader.append(new StringBuffer().append("User-Agent: ").append(
                userAgent).append("\r\n").toString());
        lRequestHeader.append("Connection: Keep-Alive\r\n");
        lRequestHeader.append("Proxy-Connection: Keep-Alive\r\n");
        lRequestHeader.append(new StringBuffer().append("Host: ").append(
                aServer).append(":").append(aPort).append("\r\n").toString());

        // blank line signalling end of headers
        lRequestHeader.append("\r\n");

        lOutStream.write(lRequestHeader.toString().getBytes());
        lOutStream.flush();
        ConnectionBase.trackStream(lSis);

        return lSis;
    }

    /**
     * Send a POST request to the server specified by aPostURL. Send following
     * headers: <br>
     * POST ProtocolPrefix + aPostURL HTTP/1.0 <br>
     * Content-type: application/x-www-form-urlencoded <br>
     * Content-length: aData.length <br>
     * Connection: Keep-Alive <br>
     * Proxy-Connection: Keep-Alive <br>
     * Accept: * /* <br>
     * Accept-Language: en-us <br>
     * User-Agent: userAgent <br>
     * Host: aServer + ":" + aPort <br>
     * 
     * @param aServer
     * @param aPort
     * @param aPostURL
     * @param aData
     * @return the response stream
     * @throws IOException
     */
    public final InputStream sendPostRequest(String aServer, String aPort,
            String aPostURL, byte aData[]) throws IOException
    {
        Socket lSocket = openSocket(aServer, aPort);
        lSocket.setSoTimeout(timeout);
        lSocket.setReceiveBufferSize(2048);
        lSocket.setSendBufferSize(2048);

        String lActiveProxyURL = new StringBuffer().append(getProtocolPrefix()).append(
                aServer).append(":").append(aPort).append(aPostURL).toString();
        String lRequestHeaderStr = new StringBuffer().append("POST ").append(
                lActiveProxyURL).append(" ").append("HTTP/1.0").append(
                "\r\n").append(
                "Content-type: application/x-www-form-urlencoded\r\n").append(
                "Content-length: ").append(
                Integer.toString(aData == null ? 0 : aData.length)).append(
                "\r\n").append("Connection: Keep-Alive").append("\r\n").append(
                "Proxy-Connection: Keep-Alive").append("\r\n").append(
                "Accept: * /*\r\n").append("Accept-Language: en-us\r\n").append(
                "User-Agent: ").append(userAgent).append("\r\n").append(
                "Host: ").append(aServer).append(":").append(aPort).append(
                "\r\n").append("\r\n").toString();

        OutputStream lOutStream = lSocket.getOutputStream();
        lOutStream.write(lRequestHeaderStr.getBytes());
        if (aData != null)
            lOutStream.write(aData);
        lOutStream.flush();

        InputStream lInStream = lSocket.getInputStream();
        BufferedInputStream lBufInStream = new BufferedInputStream(lInStream,
                2048);
        SocketInputStream lSis = new SocketInputStream(lSocket, lBufInStream,
                lOutStream);
        ConnectionBase.trackStream(lSis);

        return lSis;
    }

    protected String getProtocolPrefix()
    {
        return "https://";
    }
}
