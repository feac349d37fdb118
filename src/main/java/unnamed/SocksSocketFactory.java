package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.Socket;

/**
 * SocksSocketFactory
 * 
 * Class which extends ConnectionBase.
 * This class is responsible to provide socket level
 * connections through a SOCKS proxy server.
 */
public class SocksSocketFactory extends ConnectionBase {
	
	/**
	 * Constructor
	 * @param socksHost Address of socks proxy server.
	 * @param socksPort Port number of socks proxy server.
	 * @param socksUsername Username of socks proxy server. Empty string for none required. 
	 * @param socksPassword Password of socks proxy server. Empty string for none required.
	 */       
    public SocksSocketFactory(String socksHost, String socksPort, String socksUsername, String socksPassword) { 
        super(socksHost, socksPort, socksUsername, socksPassword);
    }
    
	/**
	 * Obtain a opened connected socket.
	 * @return The connected socket.
	 */  
    protected final Socket createSocket(String host, String port, String userConfig) throws java.io.IOException {
		Socket s = IXProtocol.getSocketThruSocks(host, Integer.parseInt(port), proxyHost, Integer.parseInt(proxyPort), proxyUsername, proxyPassword);
		s.setSoTimeout(timeout);
		s.setReceiveBufferSize(2048);
		s.setSendBufferSize(2048);
		return s;
	}
}
