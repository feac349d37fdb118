/*
 * Holds one filtering rule as plain values: an id, a name, a base path, a match mode string, flags
 * for recursion, case, inversion and enablement, and a list of pattern strings. Only the filter
 * name decides equals, hashCode and toString.
 */
package unnamed;

import java.util.ArrayList;

import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * A class that represents a single instance of filtering rule
 */
public class ScanFilter
{
	private String id;
	private String filterName;
	private String path;
	private String matchMode; // e.g. START_WITH
	private boolean recursive;
	private boolean ignoreCase;
	private boolean inverted;
	private boolean enabled;
	private ArrayList patterns; // String of each pattern

	// perl5 regex compiler & matcher, shared by all filters
	private static PatternCompiler compiler = new Perl5Compiler();
	private static PatternMatcher matcher = new Perl5Matcher();
	// cached patterns
	private ArrayList matchCache = new ArrayList(5);

	/**
	 * Defaults are id "-1", name "Filter", path C:\, mode START_WITH, every flag false and an
	 * empty pattern list.
	 */
	public ScanFilter() {
		this("-1", "Filter", "C:\\", "START_WITH", false, false, false, false, new ArrayList());
	}
	
	public ScanFilter(String id, String filterName, String path, String matchMode, 
		boolean recursive, boolean ignoreCase, boolean inverted, boolean enabled, ArrayList patterns)
	{
		super();
		this.id = id;
		this.filterName = filterName;
		this.path = path;
		this.matchMode = matchMode;
		this.recursive = recursive;
		this.ignoreCase = ignoreCase;
		this.inverted = inverted;
		this.enabled = enabled;
		// The caller's list is kept as it is rather than copied, so later changes the caller makes
		// to it show through getPatterns.
		this.patterns = patterns;
	}

	public final String getId()
	{
		return id;
	}
	
	public final String getFilterName()
	{
		return filterName;
	}

	public final String getPath()
	{
		return path;
	}

	public final String getMatchMode()
	{
		return matchMode;
	}

	public final boolean isRecursive()
	{
		return recursive;
	}

	public final boolean isIgnoreCase()
	{
		return ignoreCase;
	}

	public final boolean isInverted()
	{
		return inverted;
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}

	public final ArrayList getPatterns()
	{
		return patterns;
	}

	/**
	 * Two filters with the same name are equal even when their id, path, flags or patterns differ,
	 * which keeps equals consistent with hashCode below.
	 */
	public final boolean equals(Object obj)
	{
		if ((null != obj) && (obj instanceof ScanFilter))
		{
			ScanFilter filter = (ScanFilter) obj;
			return filterName.equals(filter.filterName);
		}
		else
		{
			return false;
		}
	}

	public final int hashCode()
	{
		return filterName.hashCode();
	}

	public final String toString()
	{
		return filterName;
	}
}
