package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * This class contains information for a single retention step.
 * 
 */
public class RetentionPolicy {
	/**
	 * The unit for this step.
	 */
	private String unit;
	/**
	 * Equality uses only unit and count; list and items are ignored.
	 */
	private int count;
	private ArrayList list;
	/**
	 * ItemComparator gets this instance before the constructor has set any field.
	 */
	private Comparator comparator = new ItemComparator(this);

	/**
	 * Default constructor.
	 * 
	 */
	public RetentionPolicy() {
		// Default policy keeps 7 "DAYS".
		this("DAYS", 7);
	}

	/**
	 * Constructor.
	 * 
	 * @param unit the unit
	 * @param count the count
	 */
	public RetentionPolicy(final String unit, final int count) {
		this(unit, count, new ArrayList(1), new ArrayList(1));
	}

	/**
	 * Constructor.
	 * 
	 * @param unit the unit
	 * @param count the count
	 * @param list the list
	 * @param items the items
	 */
	public RetentionPolicy(final String unit, final int count, final ArrayList list, final ArrayList items) {
		this.unit = unit;
		this.count = count;
		this.list = list;
		this.items = items;
	}

	/**
	 * Return the unit for this step.
	 * 
	 * @return the unit
	 */
	public final String getUnit() {
		return unit;
	}

	/**
	 * Return the count.
	 * 
	 * @return the count
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * Override Object.equals();
	 * 
	 * @param object - other object
	 * @return true if they are equal, otherwise false
	 */
	
	public final boolean equals(final Object object) {
		if (object == null || !(object instanceof RetentionPolicy)) {
			return false;
		}

		final RetentionPolicy other = (RetentionPolicy) object;
		return unit.equals(other.getUnit()) &&
			count == other.getCount();
	}

	/**
	 * Override Object.hashCode(), from the unit and count as equals compares them.
	 * 
	 * @return the hash code
	 */
	public final int hashCode() {
		return unit.hashCode() * 31 + count;
	}

	/**
	 * Return the string representation for this step.
	 * 
	 * @return the string representation
	 * 
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		return "Retention";
	}

	private ArrayList items;

	public final void setItems(final ArrayList list) {
		// The list is stored as given, not copied, so callers share it.
		items = list;
	}

	public final ArrayList getItems() {
		return items;
	}
}
