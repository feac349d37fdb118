package unnamed;

public class LotusNotesTask extends BackupSetScheduler {

    private final static String spoolDataName = " SpoolLotusNotesData".trim();
    private final static String uploadDataName = " UploadLotusNotesData".trim();

    public LotusNotesTask(AppContext appcontext, BackupSet backupset, BackupCallback backupcallback, TaskContext taskcontext, ServerContext servercontext) {
        super(appcontext, backupset, backupcallback, taskcontext, servercontext);
    }

    public final String getSpoolName() {
        return spoolDataName;
    }

    public final String getUploadName() {
        return uploadDataName;
    }
}
