package com.ahsay.afc.net;

import java.io.IOException;
import java.net.Socket;

/**
 * Source of SSL client and server sockets. The implementation is the application's
 * unnamed.SslSocketFactory, loaded by name on first use.
 */
public abstract class SSLSocket
{
    private static final String IMPLEMENTATION = "unnamed.SslSocketFactory";

    private static SSLSocket instance;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static synchronized SSLSocket getInstance() throws ClassNotFoundException,
            InstantiationException, IllegalAccessException
    {
        if (instance == null)
            instance = (SSLSocket)Class.forName(IMPLEMENTATION).newInstance();
        return instance;
    }

    public abstract Socket getSSLSocket(String aHost, int aPort) throws IOException;

    public abstract Socket getSSLSocketThruProxy(String aHost, int aPort,
            String proxyHost, int proxyPort, String proxyUser,
            String proxyPassword) throws IOException;

    public abstract Socket getSSLSocketThruSocks(String aHost, int aPort,
            String proxyHost, int proxyPort, String proxyUser,
            String proxyPassword) throws IOException;
}
