/*
 * A BackupSetScheduler that only adds fixed spool and upload names for Lotus Notes data.
 */
package unnamed;

public class LotusNotesTask extends BackupSetScheduler {

    /**
     * trim() strips the leading space, so the names returned are SpoolLotusNotesData and
     * UploadLotusNotesData.
     */
    private final static String spoolDataName = " SpoolLotusNotesData".trim();
    private final static String uploadDataName = " UploadLotusNotesData".trim();

    public LotusNotesTask(UserProfile userprofile, BackupSet backupset, SchedulerCallback schedulercallback, AppContext appcontext, ServerContext servercontext) {
        super(userprofile, backupset, schedulercallback, appcontext, servercontext);
    }

    public final String getSpoolName() {
        return spoolDataName;
    }

    public final String getUploadName() {
        return uploadDataName;
    }
}
