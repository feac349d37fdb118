package com.ahsay.afc.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Base64;

/**
 * Opens connections to a host through a proxy: the HTTP CONNECT handshake, SOCKS4, and SOCKS5
 * without authentication or with a username and password.
 */
public final class IXProtocol
{
    /**
     * The Basic Proxy-Authorization value for the user, or null when no user is given.
     */
    public static String getBasicAuthorization(String proxyUser, String proxyPassword)
            throws IOException
    {
        if (proxyUser == null || proxyUser.length() == 0)
            return null;
        String lPair = proxyUser + ":" + (proxyPassword == null ? "" : proxyPassword);
        return "Basic " + Base64.getEncoder().encodeToString(lPair.getBytes("UTF8"));
    }

    /**
     * Asks the HTTP proxy connected on aSocket for a tunnel to aHost:aPort (CONNECT), with Basic
     * Proxy-Authorization when a user is given; fails unless the proxy answers 200.
     */
    public static void doProxyHandshake(Socket aSocket, String aHost, int aPort,
            String proxyUser, String proxyPassword) throws IOException
    {
        StringBuffer lRequest = new StringBuffer().append("CONNECT ").append(aHost).append(":")
                .append(aPort).append(" HTTP/1.0\r\n").append("Host: ").append(aHost)
                .append(":").append(aPort).append("\r\n");
        String lAuthorization = getBasicAuthorization(proxyUser, proxyPassword);
        if (lAuthorization != null)
            lRequest.append("Proxy-Authorization: ").append(lAuthorization).append("\r\n");
        lRequest.append("\r\n");

        OutputStream lOut = aSocket.getOutputStream();
        lOut.write(lRequest.toString().getBytes("ISO-8859-1"));
        lOut.flush();

        // Status line, then headers up to the blank line, read a byte at a time so that nothing
        // of the tunnelled stream is taken.
        InputStream lIn = aSocket.getInputStream();
        String lStatus = readLine(lIn);
        String lHeader = lStatus;
        while (lHeader.length() > 0)
            lHeader = readLine(lIn);
        String lParts[] = lStatus.split(" ");
        if (lParts.length < 2 || !lParts[0].startsWith("HTTP/") || !"200".equals(lParts[1]))
            throw new IOException("Proxy refused CONNECT to " + aHost + ":" + aPort + ": "
                    + lStatus);
    }

    /**
     * Asks the SOCKS5 proxy connected on aSocket for a connection to aHost:aPort, which the
     * proxy resolves; logs in with the username and password when a user is given.
     */
    public static void doSocksHandshake(Socket aSocket, String aHost, int aPort,
            String proxyUser, String proxyPassword) throws IOException
    {
        DataInputStream lIn = new DataInputStream(aSocket.getInputStream());
        OutputStream lOut = aSocket.getOutputStream();
        boolean lLogin = proxyUser != null && proxyUser.length() > 0;

        // Version 5 and the methods offered: 0 none, 2 username/password.
        lOut.write(lLogin ? new byte[] {5, 2, 0, 2} : new byte[] {5, 1, 0});
        lOut.flush();
        if (lIn.readUnsignedByte() != 5)
            throw new IOException("Not a SOCKS5 proxy");
        int lMethod = lIn.readUnsignedByte();
        if (lMethod == 2 && lLogin)
        {
            ByteArrayOutputStream lLoginRequest = new ByteArrayOutputStream();
            lLoginRequest.write(1);
            writeField(lLoginRequest, proxyUser);
            writeField(lLoginRequest, proxyPassword == null ? "" : proxyPassword);
            lOut.write(lLoginRequest.toByteArray());
            lOut.flush();
            lIn.readUnsignedByte();
            if (lIn.readUnsignedByte() != 0)
                throw new IOException("SOCKS5 proxy refused the username or password");
        }
        else if (lMethod != 0)
            throw new IOException("SOCKS5 proxy accepts none of the offered methods");

        // CONNECT by host name (address type 3).
        ByteArrayOutputStream lRequest = new ByteArrayOutputStream();
        lRequest.write(new byte[] {5, 1, 0, 3});
        writeField(lRequest, aHost);
        lRequest.write(aPort >> 8);
        lRequest.write(aPort);
        lOut.write(lRequest.toByteArray());
        lOut.flush();

        lIn.readUnsignedByte();
        int lReply = lIn.readUnsignedByte();
        if (lReply != 0)
            throw new IOException("SOCKS5 proxy refused the connection to " + aHost + ":"
                    + aPort + " (reply " + lReply + ")");
        lIn.readUnsignedByte();
        // The bound address (IPv4, IPv6, or a name after its length) and port follow.
        int lType = lIn.readUnsignedByte();
        int lLength = lType == 1 ? 4 : lType == 4 ? 16 : lIn.readUnsignedByte();
        lIn.readFully(new byte[lLength + 2]);
    }

    /**
     * Asks the SOCKS4 proxy connected on aSocket for a connection to aHost:aPort; the host is
     * resolved here, to an IPv4 address.
     */
    public static void doSocks4Handshake(Socket aSocket, String aHost, int aPort,
            String aUserId) throws IOException
    {
        InetAddress lAddress = InetAddress.getByName(aHost);
        if (!(lAddress instanceof Inet4Address))
            throw new IOException("SOCKS4 reaches IPv4 addresses only: " + aHost);

        ByteArrayOutputStream lRequest = new ByteArrayOutputStream();
        lRequest.write(new byte[] {4, 1, (byte)(aPort >> 8), (byte)aPort});
        lRequest.write(lAddress.getAddress());
        if (aUserId != null)
            lRequest.write(aUserId.getBytes("UTF8"));
        lRequest.write(0);
        OutputStream lOut = aSocket.getOutputStream();
        lOut.write(lRequest.toByteArray());
        lOut.flush();

        byte lReply[] = new byte[8];
        new DataInputStream(aSocket.getInputStream()).readFully(lReply);
        // 90 is "request granted".
        if (lReply[1] != 90)
            throw new IOException("SOCKS4 proxy refused the connection to " + aHost + ":"
                    + aPort + " (reply " + (lReply[1] & 0xff) + ")");
    }

    /**
     * Connects to aHost:aPort through the SOCKS5 proxy socksHost:socksPort.
     */
    public static Socket getSocketThruSocks(String aHost, int aPort, String socksHost,
            int socksPort, String socksUser, String socksPassword) throws IOException
    {
        Socket lSocket = new Socket(socksHost, socksPort);
        try
        {
            doSocksHandshake(lSocket, aHost, aPort, socksUser, socksPassword);
        }
        catch (IOException e)
        {
            lSocket.close();
            throw e;
        }
        return lSocket;
    }

    /**
     * Connects to aHost:aPort through the SOCKS4 proxy socksHost:socksPort.
     */
    public static Socket getSocketThruSocks4(String aHost, int aPort, String socksHost,
            int socksPort, String aUserId) throws IOException
    {
        Socket lSocket = new Socket(socksHost, socksPort);
        try
        {
            doSocks4Handshake(lSocket, aHost, aPort, aUserId);
        }
        catch (IOException e)
        {
            lSocket.close();
            throw e;
        }
        return lSocket;
    }

    /** One line of an HTTP header, without its line end. */
    public static String readLine(InputStream aIn) throws IOException
    {
        StringBuffer lLine = new StringBuffer();
        int lChar;
        while ((lChar = aIn.read()) != '\n')
        {
            if (lChar == -1)
                throw new EOFException("Connection closed before the end of an HTTP header line");
            if (lChar != '\r')
                lLine.append((char)lChar);
        }
        return lLine.toString();
    }

    /** A SOCKS5 field: its length in one byte, then its UTF-8 bytes. */
    private static void writeField(ByteArrayOutputStream aOut, String aValue) throws IOException
    {
        byte lBytes[] = aValue.getBytes("UTF8");
        if (lBytes.length > 255)
            throw new IOException("SOCKS5 field longer than 255 bytes");
        aOut.write(lBytes.length);
        aOut.write(lBytes);
    }
}
