/*
 * Holds a timestamp, a label, an active flag and a list of items, all of which can be changed
 * after construction. The no-argument constructor stamps the current time and sets an empty label,
 * an inactive flag and a new empty list.
 */
package unnamed;

import java.util.ArrayList;

public class Checkpoint
{
	public Checkpoint()
	{
		this(System.currentTimeMillis(), "", false, new ArrayList());
	}
	
	public Checkpoint(long timestamp, String label, boolean active, ArrayList items)
	{
		this.timestamp = timestamp;
		this.label = label;
		this.active = active;
		// The list is stored by reference, so addItem and getItems work directly on the list the
		// caller passed in.
		this.items = items;
	}
	
	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
	
	public final long getTimestamp()
	{
		return timestamp;
	}
	
	public final void setLabel(String label)
	{
		this.label = label;
	}
	
	public final String getLabel()
	{
		return label;
	}
	
	public final void setActive(boolean active)
	{
		this.active = active;
	}
	
	public final boolean isActive()
	{
		return active;
	}
	
	public final void addItem(Object o)
	{
		items.add(o);
	}
	
	public final ArrayList getItems()
	{
		return items;
	}

	private long timestamp;
	private String label;
	private boolean active;
	private ArrayList items;
}
