/*
 * Wraps a socket's input stream so that closing it also closes the paired output stream and the
 * socket itself.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketInputStream extends FilterInputStream
{	
	/**
	* Constructor
	*/
	public SocketInputStream(Socket aSocket, InputStream aInput, OutputStream aOutput)
	{
		super(aInput);
		this.socket = aSocket;
		output = aOutput;
	}
	
	/**
	* Closes the stream together with its output stream and socket,
	* ignoring any errors.
	*/
	public final void close()
	{
		// Each close runs in its own try block, so a failure on one still lets the later ones run.
		// The order is input, then output, then socket.
		try { super.close(); } 
		catch (Exception ex) {}
							
		try 
		{ 
			if(output != null) output.close(); 
		} 
		catch (Exception ex) {}
			
		try 
		{ 
			if(socket != null) socket.close(); 
		} 
		catch (Exception ex) {}
	}
  
  private Socket socket;
	/**
	 * Either field may be null, and close skips a null one.
	 */
	private OutputStream output = null;
}
