/*
 * Holds configuration values as plain instance fields, each written and read only through a pair
 * of static accessors that take the target instance as their first argument, dis. Nothing is
 * parsed, checked or derived here: a setter stores its argument as given and the matching getter
 * returns it unchanged, so the last setter call wins and a duplicate call simply overwrites.
 */
package unnamed;

/**
 * The client settings a configuration XML gives (see ConfigXmlHandler): the default language,
 * the backup server's protocol, hostname and port (as written), and the crypto and GUI flags.
 */
public class ClientConfig {
	private String defaultLanguage;
	private String backupProtocol;
	private String backupHostname;
	/**
	 * Kept as text, so no number check is made here; a value such as "abc" or "99999" is stored
	 * and returned as is.
	 */
	private String backupPort;
	/**
	 * Every boolean flag reads false until its setter is called, and the String fields read null
	 * until theirs are.
	 */
	private boolean hideEncryptingKeyCheckbox;
	private boolean hideSelectLanguageList;
	private boolean disableObmProfileUpdate;
	private boolean hideLanguageEn;
	private boolean hideLanguageDa;
	private boolean hideLanguageDe;
	private boolean hideLanguageEs;
	private boolean hideLanguageFr;
	private boolean hideLanguageNl;
	/**
	 * Each language has its own independent flag; setting one leaves every other flag untouched.
	 */
	private boolean hideLanguageIs;
	private boolean hideLanguageIt;
	private boolean hideLanguageSv;
	private boolean hideLanguageZhTw;
	private boolean hideLanguageZhCn;
	private boolean hideLanguageCs;
	private boolean hideLanguageNo;
	private boolean hideServerUrl;

	//----------
	// static access methods
	public static final void setDefaultLanguage(ClientConfig dis, String value) {
		// Null is accepted, and getDefaultLanguage then returns null.
		dis.defaultLanguage = value;
	}

	public static final String getDefaultLanguage(ClientConfig dis) {
		return dis.defaultLanguage;
	}

	public static final void setBackupProtocol(ClientConfig dis, String value) {
		dis.backupProtocol = value;
	}

	/**
	 * Returns exactly the text that setBackupProtocol stored, with no default filled in; null when
	 * it was never set.
	 */
	public static final String getBackupProtocol(ClientConfig dis) {
		return dis.backupProtocol;
	}

	public static final void setBackupHostname(ClientConfig dis, String value) {
		dis.backupHostname = value;
	}

	public static final String getBackupHostname(ClientConfig dis) {
		return dis.backupHostname;
	}

	/**
	 * The string is stored without trimming or conversion, so "8080 " keeps its trailing space.
	 */
	public static final void setBackupPort(ClientConfig dis, String value) {
		dis.backupPort = value;
	}

	public static final String getBackupPort(ClientConfig dis) {
		return dis.backupPort;
	}

	/**
	 * A flag set to true and then set to false reads false again; only the latest value is kept.
	 */
	public static final void setHideEncryptingKeyCheckbox(ClientConfig dis, boolean value) {
		dis.hideEncryptingKeyCheckbox = value;
	}

	public static final boolean isHideEncryptingKeyCheckbox(ClientConfig dis) {
		return dis.hideEncryptingKeyCheckbox;
	}

	public static final void setHideSelectLanguageList(ClientConfig dis, boolean value) {
		dis.hideSelectLanguageList = value;
	}

	public static final boolean isHideSelectLanguageList(ClientConfig dis) {
		return dis.hideSelectLanguageList;
	}

	/**
	 * Like the other flags, this holds only the value given and triggers no other behaviour when
	 * it changes.
	 */
	public static final void setDisableObmProfileUpdate(ClientConfig dis, boolean value) {
		dis.disableObmProfileUpdate = value;
	}

	public static final boolean isDisableObmProfileUpdate(ClientConfig dis) {
		return dis.disableObmProfileUpdate;
	}

	public static final void setHideLanguageEn(ClientConfig dis, boolean value) {
		dis.hideLanguageEn = value;
	}

	public static final boolean isHideLanguageEn(ClientConfig dis) {
		return dis.hideLanguageEn;
	}

	public static final void setHideLanguageDa(ClientConfig dis, boolean value) {
		dis.hideLanguageDa = value;
	}

	public static final boolean isHideLanguageDa(ClientConfig dis) {
		return dis.hideLanguageDa;
	}

	public static final void setHideLanguageDe(ClientConfig dis, boolean value) {
		dis.hideLanguageDe = value;
	}

	public static final boolean isHideLanguageDe(ClientConfig dis) {
		return dis.hideLanguageDe;
	}

	public static final void setHideLanguageEs(ClientConfig dis, boolean value) {
		dis.hideLanguageEs = value;
	}

	public static final boolean isHideLanguageEs(ClientConfig dis) {
		return dis.hideLanguageEs;
	}

	public static final void setHideLanguageFr(ClientConfig dis, boolean value) {
		dis.hideLanguageFr = value;
	}

	public static final boolean isHideLanguageFr(ClientConfig dis) {
		return dis.hideLanguageFr;
	}

	public static final void setHideLanguageNl(ClientConfig dis, boolean value) {
		dis.hideLanguageNl = value;
	}

	public static final boolean isHideLanguageNl(ClientConfig dis) {
		return dis.hideLanguageNl;
	}

	public static final void setHideLanguageIs(ClientConfig dis, boolean value) {
		dis.hideLanguageIs = value;
	}

	public static final boolean isHideLanguageIs(ClientConfig dis) {
		return dis.hideLanguageIs;
	}

	public static final void setHideLanguageIt(ClientConfig dis, boolean value) {
		dis.hideLanguageIt = value;
	}

	public static final boolean isHideLanguageIt(ClientConfig dis) {
		return dis.hideLanguageIt;
	}

	public static final void setHideLanguageSv(ClientConfig dis, boolean value) {
		dis.hideLanguageSv = value;
	}

	public static final boolean isHideLanguageSv(ClientConfig dis) {
		return dis.hideLanguageSv;
	}

	/**
	 * Kept apart from hideLanguageZhCn, so the two can differ.
	 */
	public static final void setHideLanguageZhTw(ClientConfig dis, boolean value) {
		dis.hideLanguageZhTw = value;
	}

	public static final boolean isHideLanguageZhTw(ClientConfig dis) {
		return dis.hideLanguageZhTw;
	}

	public static final void setHideLanguageZhCn(ClientConfig dis, boolean value) {
		dis.hideLanguageZhCn = value;
	}

	public static final boolean isHideLanguageZhCn(ClientConfig dis) {
		return dis.hideLanguageZhCn;
	}

	public static final void setHideLanguageCs(ClientConfig dis, boolean value) {
		dis.hideLanguageCs = value;
	}

	public static final boolean isHideLanguageCs(ClientConfig dis) {
		return dis.hideLanguageCs;
	}

	public static final void setHideLanguageNo(ClientConfig dis, boolean value) {
		dis.hideLanguageNo = value;
	}

	public static final boolean isHideLanguageNo(ClientConfig dis) {
		return dis.hideLanguageNo;
	}

	/**
	 * Stores the value given; a later call with the opposite value replaces it.
	 */
	public static final void setHideServerUrl(ClientConfig dis, boolean value) {
		dis.hideServerUrl = value;
	}

	/**
	 * Returns false for an instance on which setHideServerUrl was never called.
	 */
	public static final boolean isHideServerUrl(ClientConfig dis) {
		return dis.hideServerUrl;
	}
}
