package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A plain HTTP connection straight to the server. The kinds that go over TLS or through a proxy
 * replace openSocket, getProtocolPrefix and getProxyAuthorization.
 */
public class HttpConnection
{
    /** Read timeout in milliseconds. */
    protected int timeout;

    /** Sent as the User-Agent header. */
    protected String userAgent = "Java/" + System.getProperty("java.version");

    /** The response streams handed out, until they are collected. */
    private static final Set openStreams = Collections.synchronizedSet(Collections
            .newSetFromMap(new WeakHashMap()));

    public HttpConnection()
    {
        this(30 * 60 * 1000);
    }

    protected HttpConnection(int aTimeout)
    {
        timeout = aTimeout;
    }

    /**
     * Opens the socket the request is written to; here straight to the server.
     */
    protected Socket openSocket(String aServer, String aPort) throws IOException
    {
        return new Socket(aServer, Integer.parseInt(aPort));
    }

    /**
     * The scheme written before the server in the request URL.
     */
    protected String getProtocolPrefix()
    {
        return "http://";
    }

    /**
     * The Proxy-Authorization header value, or null for none.
     */
    protected String getProxyAuthorization() throws IOException
    {
        return null;
    }

    /**
     * Send a POST request to the server specified by aPostURL, with the same headers as
     * HttpsConnection.sendPostRequest, and Proxy-Authorization when getProxyAuthorization gives
     * one.
     * 
     * @return the response stream, from the status line on
     */
    public InputStream sendPostRequest(String aServer, String aPort, String aPostURL,
            byte aData[]) throws IOException
    {
        Socket lSocket = openSocket(aServer, aPort);
        lSocket.setSoTimeout(timeout);

        StringBuffer lRequestHeader = new StringBuffer(256);
        lRequestHeader.append("POST ").append(getProtocolPrefix()).append(aServer).append(":")
                .append(aPort).append(aPostURL).append(" HTTP/1.0\r\n");
        lRequestHeader.append("Content-type: application/x-www-form-urlencoded\r\n");
        lRequestHeader.append("Content-length: ").append(aData == null ? 0 : aData.length)
                .append("\r\n");
        lRequestHeader.append("Connection: Keep-Alive\r\n");
        lRequestHeader.append("Proxy-Connection: Keep-Alive\r\n");
        String lAuthorization = getProxyAuthorization();
        if (lAuthorization != null)
            lRequestHeader.append("Proxy-Authorization: ").append(lAuthorization).append("\r\n");
        lRequestHeader.append("Accept: */*\r\n");
        lRequestHeader.append("Accept-Language: en-us\r\n");
        lRequestHeader.append("User-Agent: ").append(userAgent).append("\r\n");
        lRequestHeader.append("Host: ").append(aServer).append(":").append(aPort).append("\r\n");
        lRequestHeader.append("\r\n");

        OutputStream lOutStream = lSocket.getOutputStream();
        lOutStream.write(lRequestHeader.toString().getBytes());
        if (aData != null)
            lOutStream.write(aData);
        lOutStream.flush();

        SocketInputStream lSis = new SocketInputStream(lSocket, new BufferedInputStream(lSocket
                .getInputStream(), 2048), lOutStream);
        trackStream(lSis);
        return lSis;
    }

    /**
     * The pairs of aData as name=value joined by '&', URL-encoded in UTF-8; "" for none.
     */
    public static String buildQueryString(HashMap aData) throws UnsupportedEncodingException
    {
        StringBuffer lQuery = new StringBuffer();
        if (aData == null)
            return "";
        for (Iterator i = aData.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry lEntry = (Map.Entry)i.next();
            if (lQuery.length() > 0)
                lQuery.append("&");
            lQuery.append(URLEncoder.encode(String.valueOf(lEntry.getKey()), "UTF-8")).append("=")
                    .append(URLEncoder.encode(String.valueOf(lEntry.getValue()), "UTF-8"));
        }
        return lQuery.toString();
    }

    /**
     * Keeps track of a response stream handed out (weakly: a stream dropped unclosed is
     * collected as usual).
     */
    public static void trackStream(SocketInputStream aStream)
    {
        openStreams.add(aStream);
    }
}
