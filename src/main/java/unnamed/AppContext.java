package unnamed;

import java.io.File;

/**
 * What the schedulers of a user's job share: where its files are, and where it logs.
 */
public interface AppContext {
	/** @return the user home */
	File getBaseDir();

	/** @return the folder the child JVMs of a backup run start in */
	File getWorkDir();

	/** @return the id of the job, as its log lines show it */
	String getJobId();

	/** @return the broadcaster whose info and error messages go to the job's log */
	EventBroadcaster2 getBroadcaster();
}
