package unnamed;

import java.util.ArrayList;

/**
 * String tools.
 */
public class StringUtil {
	/**
	 * Splits a string at every occurrence of a separator (taken literally, not as a pattern).
	 * 
	 * @param s - the string
	 * @param separator - the separator
	 * @return the parts, empty ones included
	 */
	public static final String[] split(String s, String separator) {
		ArrayList parts = new ArrayList();
		int from = 0;
		int i;
		while ((i = s.indexOf(separator, from)) != -1) {
			parts.add(s.substring(from, i));
			from = i + separator.length();
		}
		parts.add(s.substring(from));
		return (String[]) parts.toArray(new String[parts.size()]);
	}
}
