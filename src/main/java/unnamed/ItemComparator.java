package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders items by their place in the item list of a RetentionPolicy; an item not in the list
 * comes after those in it. The list is read at each comparison, because the policy hands itself
 * over before its fields are set.
 */
public class ItemComparator implements Comparator
{
	private final RetentionPolicy policy;

	public ItemComparator(final RetentionPolicy policy)
	{
		this.policy = policy;
	}

	public final int compare(final Object o1, final Object o2)
	{
		final ArrayList items = policy.getItems();
		final int i1 = items == null ? -1 : items.indexOf(o1);
		final int i2 = items == null ? -1 : items.indexOf(o2);
		if (i1 == i2)
			return 0;
		if (i1 < 0)
			return 1;
		if (i2 < 0)
			return -1;
		return i1 < i2 ? -1 : 1;
	}
}
