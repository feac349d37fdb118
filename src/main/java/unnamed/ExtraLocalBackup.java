/*
 * Holds settings for an additional local backup copy: an enabled flag, a retained flag and a
 * target path. Two instances are equal when both flags and the path match, and the hash uses the
 * path alone, so equal objects share a hash.
 */
package unnamed;

public class ExtraLocalBackup
{
	/**
	 * Platform.isWindows is read once at class load and picks a drive-rooted or root-relative
	 * folder.
	 */
	public static final String DEFAULT_PATH = Platform.isWindows ? "C:\\LocalBackup" : "/LocalBackup";
	
	public ExtraLocalBackup() 
	{ 
		this(false, true, DEFAULT_PATH);
	}
	
	public ExtraLocalBackup(boolean enabled, boolean retained, String path)
	{
		this.enabled = enabled;
		this.retained = retained;
		this.path = path;
	}
	
	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}
	
	public final void setRetained(boolean retained)
	{
		this.retained = retained;
	}
	
	public final boolean isRetained()
	{
		return retained;
	}
	
	public final void setPath(String path)
	{
		this.path = path;
	}
	
	public final String getPath()
	{
		return path;
	}
	
	public final boolean equals(Object obj)
	{
		if(obj == null || (obj instanceof ExtraLocalBackup) == false)
			return false;
		else
		{
			
			ExtraLocalBackup elb = (ExtraLocalBackup)obj;
			// The path is dereferenced here and in hashCode, so equality and hashing need a
			// non-null path.
			return ((enabled == elb.enabled) &&
			        (retained == elb.retained) &&
			        getPath().equals(elb.getPath()));		
		}
	}

	public final int hashCode()
	{
		return getPath().hashCode();
	}
	
	public final String toString()
	{
		// Returns a fixed display name rather than any field value.
		return "Extra Local Backup";
	}
	
	private boolean enabled;
	private boolean retained;
	private String path;
}
