/*
 * Tracks whether a backup set is running and asks it to stop, using two marker files under
 * baseDir/ipc/BackupSet/<id>, one named "running" and one named "stop".
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class BackupSetRunState {

    private static final String backupSetPath;
    private File baseDir;
    private FileMarker runningLock;
    private FileMarker stopLock;
    private File runningFile;

    public BackupSetRunState(AppContext appcontext, String backupSetId) {
        File file = null;
        baseDir = appcontext.getBaseDir();
        file = new File(baseDir, backupSetPath);
        file = new File(file, backupSetId);
        runningFile = new File(file, "running");
        runningLock = new FileMarker(runningFile);
        file = new File(file, "stop");
        stopLock = new FileMarker(file);
    }

    public final synchronized boolean isRunning() {
        if (!runningLock.isFresh())
            return false;
        // Besides the marker check, the file's age decides: if it was modified at 1,000,000 ms and
        // the time is now 1,300,001 ms, the result is false.
        long lastModified = runningFile.lastModified();
        // A "running" marker older than five minutes is considered stale
        if (System.currentTimeMillis() > lastModified + 300000L)
            return false;
        else
            return true;
    }

    /**
     * Writes SCHEDULER into the stop marker only while the set looks running, and a failed write
     * is dropped without notice.
     */
    public final synchronized void requestStop() {
        try {
            if (isRunning())
                stopLock.write("SCHEDULER");
        } catch (IOException e) {
        }
    }


    static {
        backupSetPath = "ipc" + File.separator + "BackupSet";
    }
}
