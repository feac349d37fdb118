package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Class that wraps native Process APIs. It can: <br>
 * - Wait or not wait for the sub-process to quit. <br>
 * - Wait for the threads reading the Process streams to finish. <br>
 * If an EventBroadcaster is provided, the exit value of the process is
 * broadcasted as a result event. <br>
 */
public class ProcessRunner 
{
	
	/**
	 * Executes a new process and waits for it to finish.
	 * 
	 * @param aArgs
	 *            The command and its arguments
	 * @param aEnvp
	 *            The environment of the process
	 * @param aDir
	 *            The working directory of the process
	 * @param aEventBroadcaster
	 *            If non null, then process events will be broadcasted to the
	 *            listeners
	 * @return the exit value of the process
	 */
	public static final int execute(String[] aArgs, String[] aEnvp, File aDir, EventBroadcaster aEventBroadcaster)
		throws IOException, InterruptedException
	{
		return executeProcess(aArgs, aEnvp, aDir, aEventBroadcaster, true);
	}
							

	/**
	 * Executes a new process.
	 * 
	 * @param aArgs
	 *            The command and its arguments
	 * @param aEnvp
	 *            The environment of the process
	 * @param aDir
	 *            The working directory of the process
	 * @param aEventBroadcaster
	 *            If non null, then process events will be broadcasted to the
	 *            listeners
	 * @param wait
	 *            Whether to wait for the process to finish
	 * @return the exit value of the process, 0 if not waiting, -1 if no
	 *         command is given
	 */

	public static final int executeProcess(String[] aArgs, String[] aEnvp, File aDir, EventBroadcaster aEventBroadcaster, boolean wait)
		throws IOException, InterruptedException
	{
		// 
		// GUI should have already perform this check
		// 
		if (aArgs == null || aArgs.length == 0)
		{
			return -1;
		} 
			
		
		Process p = startProcess(aArgs, aEnvp, aDir);
		
		// 
		// Now start waiting for process to die, and broadcast any events to any
		// listener of the event broadcasters
		// 
		SignalGate lSg = new SignalGate();
		
		lSg.awaitTimeout(125L);
		
		// 
		// Spawn threads that read the process streams
		// 
		ProcessReader lReader = new ProcessReader(p, aEventBroadcaster);
		ProcessMonitor lMonitor = new ProcessMonitor(p, aEventBroadcaster, wait);
		
		Thread lTa = new Thread(lReader);
		lTa.start();
		Thread lTb = new Thread(lMonitor);
		lTb.start();
		
		lSg.awaitTimeout(125L);

		// Do not wait or broadcast any event.
		if(!wait)
			return 0;
		
		// 
		// Make sure process has finished first
		// 
		p.waitFor();
		
		// now we need to make sure the reader threads are also done
		// reading from stream 
		while(lTa.isAlive() || lTb.isAlive())
		{
			lSg.awaitTimeout(500L);
		}
			
		if (aEventBroadcaster != null) 
			aEventBroadcaster.broadcastResult(new Integer(p.exitValue()));

		return p.exitValue();
	}


	private static final String OS_NAME = System.getProperty("os.name");
	
	
	// 
	// 
	// Helper methods
	// 
	// 
		
	/** Helper method to handle null value for array */
	private static final String[] concatArrays(String[] aArrA, String aArrB[]) 
	{
		int countA = (aArrA == null)? 0 : aArrA.length, 
		countB = (aArrB == null)? 0 : aArrB.length,
		lNewLen = countA + countB;

		if (lNewLen == 0)
			return new String[0];

		String lNewArr[] = new String[lNewLen];
		int j = 0;
		
		for (int i=0; aArrA != null && i < aArrA.length; i++) 
			lNewArr[j++] = aArrA[i];
			
		for (int i=0; aArrB != null && i < aArrB.length; i++) 
			lNewArr[j++] = aArrB[i];
						
		return lNewArr;
	}
		
	/**
	 * Start the process and return its handle
	 * 
	 * @param aArgs
	 * @return
	 * @throws IOException
	 */
	private static final Process startProcess(String[] aArgs, String[] aEnvp, File aDir)
		throws IOException
	{	
		// 
		// Here we want to automatically change one or two things
		// 
		// 1. The direrctory
		if (aDir != null && aDir.exists() == false)
			aDir = null;
				
					
		// 
		// 2. Do special handling of .bat .sh file so they run properly no matter
		// where they are located
		// 
		String[] lCmdArr = aArgs;
		
		if (Platform.isWindows)
		{
			// DOS run .com, .bat, .exe file very nicely
			if ( aArgs[0].toLowerCase().endsWith(".exe") || 
				aArgs[0].toLowerCase().endsWith(".com") )
			{
				// do nothing, it will just run regardless
			}
			// if cmd has .bat: every Windows but 95, 98 and Me has cmd.exe
			else if (!(OS_NAME.equals("Windows 95") || 
					 OS_NAME.equals("Windows 98") ||
					 OS_NAME.equals("Windows Me")))			
			{
				String[] lExtraArr = new String[]{"cmd.exe", "/C",};
				lCmdArr = concatArrays(lExtraArr, aArgs); 
			}
			else 
			{
				// Windows 95, 98 and Me run the command through command.com
				String[] lExtraArr = new String[]{"command.com", "/C"};
				lCmdArr = concatArrays(lExtraArr, aArgs); 
			}

		}
		else if (Platform.isLinux )
		{
			if ( aArgs[0].toLowerCase().endsWith(".sh") )
			{
				String[] lExtraArr = new String[]{"sh"};
				lCmdArr = concatArrays(lExtraArr, aArgs); 
			}
		}
		else if (Platform.isMac  )
		{
			if ( aArgs[0].toLowerCase().endsWith(".sh") )
			{
				String[] lExtraArr = new String[]{"sh"};
				lCmdArr = concatArrays(lExtraArr, aArgs); 
			}
		}
		else if (Platform.isOther)
		{
			// anywhere case, execute the command straight
		}
		
		// 
		// 3. Now run the command
		// 
		return Runtime.getRuntime().exec(lCmdArr, aEnvp, aDir);
	}

}     // end class ProcessRunner
