/*
 * Runs the scheduler service for one home directory. It reads home.txt, where each line names a
 * user home, decodes each home's config/Profile.sys to learn its user, and keeps one SchedulerJob
 * thread per home. make_Scheduler polls home.txt once a minute and calls reload when its
 * modification time changes or a poll overran; reload keeps jobs whose home is still listed,
 * starts jobs for new homes and stops the rest. stopScheduler, reached through stopFromStatic,
 * stops all jobs and signals the poll loop, which then closes the home config and shuts down the
 * logger.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class obcs {
   /**
    * This path is relative to the home directory and resolves to log/Scheduler/info.log with the
    * platform separator.
    */
   private static final String LOG_PATH = "log" + File.separator
                                          + "Scheduler"
                                          + File.separator
                                          + "info.log";

   private Thread stopDetector;

   private SignalGate sleeper;
   private boolean stopped;
   /**
    * Modification time of home.txt at the last change-driven reload. It starts at 0, which is what
    * File.lastModified returns for a missing file, so an existing home.txt triggers a reload on
    * the first poll.
    */
   private long lastModifiedSeen;
   /**
    * Jobs that are currently running. reload replaces this list with a new one, and stopAllJobs
    * and removeJobByHome lock on it.
    */
   private ArrayList activeJobs;
   private String homePath;
   private File homeFile;
   private HomeConfig homeConfig;
   private RollingLogger logger;
   private static final int DEFAULT_LOG_SIZE = 256*1024;
   private static final int LOG_COUNT = 10;
   private static final long FLUSH_INTERVAL = 5000;//ms
	
	/**
	 * Set default ttl for successful lookups
	 */
	static {
		// A value of 3600 seconds means a resolved host name is kept for up to an hour before it
		// is looked up again.
		Security.setProperty("sun.net.inetaddr.ttl", "3600");
		Security.setProperty("networkaddress.cache.ttl", "3600");
	}   

   /**
    * Only prepares state; nothing is read or started until make_Scheduler runs. The logger
    * receives a size of 256*1024 = 262144, a count of 10 and a 5000 ms flush interval.
    */
   public obcs(String obcHomePath) {

      stopDetector = new StopDetectorThread(this,
         "[Thread][OBMStopDetector]");
      sleeper = new SignalGate();
      stopped = false;
      activeJobs = new ArrayList();
      homePath = null;
      homeFile = null;
      homeConfig = null;
      logger = null;
       
      File obcHome = new File(obcHomePath);
	     
      homePath = obcHome.getAbsolutePath();
      homeFile = new File(obcHome,"home.txt");
      homeConfig = new HomeConfig(obcHome);
      logger = new RollingLogger(new File(obcHome, LOG_PATH),
         DEFAULT_LOG_SIZE, LOG_COUNT, FLUSH_INTERVAL);
   }


   /**
    * args[0] is the home path. A missing argument, or any exception from startup or the loop, is
    * caught, and only a fixed message is printed, without calling System.exit.
    */
   public final static void main(String[] args) {
	     try{
           obcs temp = new obcs(args[0]);
	      temp.make_Scheduler();
           System.exit(0);
         }catch(Exception e)
         {
            System.err.println("JAVA[OBC_HOME]Scheduler cannot run ");
         } 
   }

   public final void make_Scheduler() {
     
      // The config is opened before the stop detector starts and is closed only after the loop
      // ends.
      homeConfig.open();
      //launch stop detector thread
      stopDetector.start();
      long periodInMin = 1;	// Default period = 1 Minute
      long periodInMs = periodInMin*60*1000;
 
      long forceReloadLimit = periodInMs * 10;
      long pollStartTime = System.currentTimeMillis();

      do {
         // pollStartTime is taken just before each one-minute sleep, so the elapsed time includes
         // that wait. It goes past 600000 ms, ten periods, only when a wait or a reload ran long,
         // and then a reload is forced even if home.txt is unchanged.
         long stamp = homeFile.lastModified();
         
         try
         {

            // Force a reload if the poll took longer than the limit.
         	if ((System.currentTimeMillis() - pollStartTime) > forceReloadLimit) {
            	reload();
            } else
            //   Otherwise compare last modified timestamp and see
            // if there's any change.
            if (lastModifiedSeen != stamp) {
                 reload(); // logger and active jobs information getting renewed in reload()
                 // The stamp is recorded only after reload returns, so a failed reload leaves the
                 // old value and the next poll tries again.
                 lastModifiedSeen = stamp;
            }
         }catch(Exception e){
         	e.printStackTrace();
         	logger.log("JAVA[OBC_HOME]Scheduler cannot reload ");
         }
         pollStartTime = System.currentTimeMillis();
         // Waits up to one minute; stopScheduler signals this gate after setting stopped.
         sleeper.awaitTimeout(periodInMs);
      } while(!isStopped(this));
      
      
      //blocking is finished, clean up here
      getHomeConfig(this).close();
      logger.shutdown();
   }

	/**
	 * Rebuilds the job list from readHomeProfiles. A job is kept, not restarted, while its home
	 * string is still listed; each new home gets a JobConfig, a SchedulerJob and its own thread,
	 * and a failure there is logged and skips only that home. Jobs still left in activeJobs belong
	 * to homes no longer listed, and they are stopped before newInst becomes the active list. If
	 * reading home.txt throws, nothing is stopped and the old jobs keep running.
	 */
	public final synchronized void reload() throws IOException, ProfileFormatException {
		synchronized (activeJobs) 
		{
			
			Thread thread = new Thread(logger, "[Thread][Logger]");
			thread.start();
			
			ArrayList newInst = new ArrayList();

			logger.log(logTimestamp() + "OS Name=" + System.getProperty("os.name"));
			logger.log(logTimestamp() + "OS Version=" + System.getProperty("os.version"));
			logger.log(logTimestamp() + "Scheduler Version=" + VersionInfo.MAJOR_VERSION
				+ "." + VersionInfo.MINOR_VERSION);
			logger.log(logTimestamp() + "Java Vendor=" + SystemInfo.JAVA_VENDOR + " Version=" + SystemInfo.JAVA_VERSION);

			//Build new profile instances and their configuration setting here.
			Iterator it = readHomeProfiles().entrySet().iterator();
			
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry)it.next();
				String homeStr = (String) pair.getValue();
				String user = (String) pair.getKey();
				
				// Removing the match from activeJobs keeps it from being stopped by stopAllJobs
				// below.
				SchedulerJob tempJob = removeJobByHome(homeStr); 
				//Make sure there was nothing running under that home.
				if (tempJob != null) {
					//same job still running, keep running.
					newInst.add(tempJob);
					continue;
				}
				
				try
				{
					JobConfig config = new JobConfig(homePath, homeStr);
					SchedulerJob job = new SchedulerJob(config);
					String threadName = newSchedulerThreadName();
	    			Thread t = new Thread(job, threadName);
	    			t.start();
	    			writeToLog(new String[] {user, homeStr});
					
	    			newInst.add(job);
				}catch(Exception e){
					logger.log(e.getMessage());
				}
			}
	
			//stop removed jobs before the new list becomes active.
			stopAllJobs();
	
			//make the new jobs active for execution.
			activeJobs = newInst;
		}
	}

   /**
    * Builds a thread name from local time as [Thread][Scheduler][year-MM-dd-HH-mm-ss], with each
    * field after the year padded to two digits, so month 3 becomes 03. Jobs started in the same
    * second share a name.
    */
   private final String newSchedulerThreadName() {
   	   Calendar gc = Calendar.getInstance();
   	   int year = gc.get(Calendar.YEAR);
   	   int month = (gc.get(Calendar.MONTH))+1;
   	   int day = gc.get(Calendar.DAY_OF_MONTH);
   	   int hour = gc.get(Calendar.HOUR_OF_DAY);
   	   int minute = gc.get(Calendar.MINUTE);
   	   int second = gc.get(Calendar.SECOND);
   	   StringBuffer templog = new StringBuffer();
   	   templog.append("[Thread][Scheduler][");
   	   templog.append(Integer.toString(year));
   	   templog.append("-");
   	   templog.append(month<10?"0":"");
   	   templog.append(Integer.toString(month));
   	   templog.append("-");
   	   templog.append(day<10?"0":"");
   	   templog.append(Integer.toString(day));
   	   templog.append("-");
   	   templog.append(hour<10?"0":"");
   	   templog.append(Integer.toString(hour));
   	   templog.append("-");
   	   templog.append(minute<10?"0":"");
   	   templog.append(Integer.toString(minute));
   	   templog.append("-");
   	   templog.append(second<10?"0":"");
   	   templog.append(Integer.toString(second));
   	   templog.append("]");
   	   	
   	   return templog.toString(); 
   }


   /**
    * Removes the values common to both lists, one occurrence per match, then appends what remains
    * of smallerArr to largerArr. Both arguments are modified, and largerArr itself is returned.
    * Example: [a, b, c] and [b, d] drop b, leaving [a, c] and [d], so the result is [a, c, d].
    */
   public final ArrayList minus(ArrayList largerArr, ArrayList smallerArr) {
   	   for (int i=0; i<largerArr.size(); i++) {
   	   	   String string1 = (String)largerArr.get(i);
   	   	   for (int j=0; j<smallerArr.size(); j++) {
   	   	   	   if (string1.equals(smallerArr.get(j))) {
   	   	   	   	   largerArr.remove(i);
   	   	   	   	   smallerArr.remove(j);
   	   	   	   	   // start again from the first element
   	   	   	   	   i=-1;
   	   	   	   	   break;
   	   	   	   }
   	   	   }
   	   }
   	   if (smallerArr.size() == 0) {
   	   	   return largerArr;
   	   } else {
   	   	   for (int i=0; i<smallerArr.size(); i++) {
   	   	   	   largerArr.add(smallerArr.get(i));
   	   	   }
   	   	   return largerArr;
   	   }
   }


   /**
    * The order matters: jobs are stopped first, then stopped is set and the sleeper is signalled,
    * so the poll loop ends and runs its cleanup.
    */
   private final synchronized void stopScheduler() {
      stopAllJobs();
      stopped = true;
      sleeper.signal();
   }

   /**
    * Clearing the list afterwards means a later call finds nothing left to stop.
    */
   private final void stopAllJobs() {
   	  synchronized (activeJobs) {
	      for (int i = 0; activeJobs!=null && i < activeJobs.size(); i++) {
	         SchedulerJob temp = (SchedulerJob)activeJobs.get(i);
	         temp.stopJob();
	         logger.log(logTimestamp() + "[info] Stop Scheduler, Home:'"
	                 + temp.getHome() + "'");
	         
	      }
	      activeJobs.clear();
      }
   }

   /**
    * Matches on exact string equality of the home path and returns the first match, or null if
    * there is none.
    */
   private final SchedulerJob removeJobByHome(String home) {
   	  synchronized (activeJobs) {
	      for (int i = 0; activeJobs!=null && i < activeJobs.size(); i++) {
	         SchedulerJob temp = (SchedulerJob)activeJobs.get(i);
	         if (temp.getHome().equals(home)) {
	            activeJobs.remove(i);
	            return temp;
	         }
	      }
      }
      return null;
   }

   /**
    * Maps each user name to a home path. Lines whose config/Profile.sys is missing are skipped;
    * the rest are decoded through XorDecodingInputStream and read with one reused ProfileReader.
    * When two homes report the same user, the one whose Profile.sys was modified later wins: with
    * home A read first, home B replaces it only if B's file is newer. A home line that appears
    * again later is ignored.
    */
   private final HashMap readHomeProfiles() throws IOException, 
                                                             ProfileFormatException {
      HashMap homes = new HashMap();
      BufferedReader reader =
         new BufferedReader(new FileReader(homeFile.getAbsolutePath()));
      String homeStr;
      String filename;
      ProfileReader profileReader = new ProfileReader();
      try {
      while((homeStr = reader.readLine()) != null) {
         boolean add = true;
         filename =
                 homeStr + File.separator + "config" + File.separator + "Profile.sys";
         File file = new File(filename);
         
         if (!file.exists()) {
         	continue;
         }

         InputStream in = new XorDecodingInputStream(new FileInputStream(filename));
        
         try {
            profileReader.load(in);
         } finally {
            in.close();
         }
         String user = profileReader.getUserName();
         if (homes.size() == 0) {
         	homes.put(user, homeStr);
         } else {
     		Iterator it = homes.entrySet().iterator();
     		
     		while(it.hasNext()){
     			Map.Entry pair = (Map.Entry)it.next();
				if (!pair.getValue().equals(homeStr)) {
					String filenameTmp = ((String)pair.getValue())
					+ File.separator
					+ "config"
					+ File.separator
					+ "Profile.sys";
					File oldFile = null;
					try {
						String oldUser = (String)pair.getKey();
						if (oldUser.equals(user)) {
							add = false;
							oldFile = new File(filenameTmp);
							// the more recently modified profile of a user wins
							if (oldFile.lastModified() < file.lastModified()) {
								homes.remove(oldUser);
								homes.put(user, homeStr);
								break;
							}
						}
					} finally {
						in.close();
					}
				} else {
					add = false;
					break;
				}
			}
         	if (add) {
         		homes.put(user, homeStr);
         	}
         }
      }
      } finally {
         reader.close();
      }

      return homes;
   }

   public final void writeToLog(String[] info) {
   	   logger.log(logTimestamp()
   	   			 +"[info] Starting Scheduler, User:'"
   	   	     	 + info[0]
   	   	     	 + "', Home:'"
   	   	     	 + info[1]
   	   	     	 + "'");
   }


   /**
    * Formats local time as [year/MM/dd HH:mm:ss] followed by a space, so callers can append text
    * directly.
    */
   private final String logTimestamp() {
   	   Calendar gc = Calendar.getInstance();
   	   int year = gc.get(Calendar.YEAR);
   	   int month = (gc.get(Calendar.MONTH))+1;
   	   int day = gc.get(Calendar.DAY_OF_MONTH);
   	   int hour = gc.get(Calendar.HOUR_OF_DAY);
   	   int minute = gc.get(Calendar.MINUTE);
   	   int second = gc.get(Calendar.SECOND);
   	   StringBuffer templog = new StringBuffer();
   	   templog.append("[");
   	   templog.append(Integer.toString(year));
   	   templog.append("/");
   	   templog.append(month<10?"0":"");
   	   templog.append(Integer.toString(month));
   	   templog.append("/");
   	   templog.append(day<10?"0":"");
   	   templog.append(Integer.toString(day));
   	   
   	   templog.append(" ");
   	   
   	   templog.append(hour<10?"0":"");
   	   templog.append(Integer.toString(hour));
   	   templog.append(":");
   	   templog.append(minute<10?"0":"");
   	   templog.append(Integer.toString(minute));
   	   templog.append(":");
   	   templog.append(second<10?"0":"");
   	   templog.append(Integer.toString(second));
   	 
   	   templog.append("] ");
   	   	
   	   return templog.toString(); 
   }


   //----------
   // static access methods
   public static final SignalGate getSleeper(obcs dis) {
      return dis.sleeper;
   }

   public static final boolean isStopped(obcs dis) {
      return dis.stopped;
   }

   public static final HomeConfig getHomeConfig(obcs dis) {
      return dis.homeConfig;
   }

   /**
    * Lets any code holding an instance stop the scheduler through stopScheduler.
    */
   public static final void stopFromStatic(obcs dis) {
      dis.stopScheduler();
   }
}
