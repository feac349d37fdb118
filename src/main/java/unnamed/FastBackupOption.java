/*
 * Holds a fast-backup enabled flag and a description, with no setters. The default is disabled
 * with an empty description, and toString returns a fixed name.
 */
package unnamed;

public class FastBackupOption
{
	public FastBackupOption() { this(false, ""); }
	
	public FastBackupOption(boolean enabled, String description)
	{
		this.enabled = enabled;
		this.description = description;
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}
	
	public final String getDescription()
	{
		return description;
	}
	
	public final String toString()
	{
		return "Fast Backup";
	}

	private boolean enabled;
	private String description;
}
