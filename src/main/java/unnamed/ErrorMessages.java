/*
 * Maps message keys to identifier strings for a resource bundle. Each key comes from
 * ResourceBundleBase.nextKey, and getContents hands the key and identifier pairs to the base
 * class.
 */
package unnamed;

public class ErrorMessages extends ResourceBundleBase
{
	/**
	 * Static fields initialize in textual order, so each constant gets the nextKey result for its
	 * position among these declarations.
	 */
	public static final String unknownExpt = ResourceBundleBase.nextKey();
	public static final String expAuthFailed = ResourceBundleBase.nextKey();
	public static final String outOfSeqExpt = ResourceBundleBase.nextKey();
	public static final String invalidOptionExpt = ResourceBundleBase.nextKey();
	public static final String invalidTransferModeExpt = ResourceBundleBase.nextKey();
	public static final String expCorruptedBlock = ResourceBundleBase.nextKey();
	public static final String expUnknownBlock = ResourceBundleBase.nextKey();
	public static final String expCannotConnect = ResourceBundleBase.nextKey();
	
	public final Object[][] getContents()
	{
		return CONTENTS;
	}
	
	/**
	 * Each row pairs a key field with its identifier. CONTENTS is declared after the key fields,
	 * so they are already set when it is built. A key added above needs its own row here to appear
	 * in getContents.
	 */
	static final Object[][] CONTENTS = 
	{
		{ unknownExpt, "UNKNOWN_EXPT" },
		{ expAuthFailed, "EXPT_AUTH_FAILED" },
		{ outOfSeqExpt, "OUT_OF_SEQ_EXPT" },
		{ invalidOptionExpt, "INVALID_OPTION_EXPT" },
		{ invalidTransferModeExpt, "INVALID_TRANSFER_MODE_EXPT" }, 
		{ expCorruptedBlock, "EXPT_CORRUPTED_BLOCK" }, 
		{ expUnknownBlock, "EXPT_UNKNOWN_BLOCK" },
		{ expCannotConnect, "EXPT_CANNOT_CONNECT" },
	};
}
