package unnamed;

import java.util.ListResourceBundle;

/**
 * Base of the message bundles. Each nextKey() call gives a key that no other call gives, so the
 * key constants a bundle declares look up the texts of its contents.
 */
public abstract class ResourceBundleBase extends ListResourceBundle
{
	private static int lastKey = 0;

	public static final synchronized String nextKey()
	{
		lastKey++;
		return "KEY_" + lastKey;
	}
}
