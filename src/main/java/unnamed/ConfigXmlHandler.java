/*
 * Fills a ClientConfig from an XML configuration read with SAX, using only the attributes of start
 * tags. Each start tag is matched by name against four elements: init, backup-server, crypto and
 * GUI. Each recognised attribute is passed, together with the settings object, to a static
 * ClientConfig setter. Other elements and attributes are ignored. The only state kept between
 * callbacks is the settings reference, so when the same attribute appears more than once, the
 * later value is set last.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is a configuration XML handler.
 * 
 */
class ConfigXmlHandler extends DefaultHandler {
	/** Settings. */
	private final ClientConfig settings;

	/**
	 * Constructor.
	 * 
	 * @param settings - the settings to fill
	 */
	public ConfigXmlHandler(final ClientConfig settings) {
		this.settings = settings;
	}

	/**
	 * Handles element.
	 * 
	 * @param uri - namespace uri
	 * @param localName - local name
	 * @param qName - qualified name
	 * @param attrs - attributes
	 */
	public final void startElement(final String uri, final String localName,
			final String qName, final Attributes attrs) {
		// Parsers that are not namespace-aware report an empty local name, so the qualified name
		// is used instead, and the handler works with either parser setup.
		String elementName = localName;
		if ("".equals(elementName)) {
			elementName = qName;
		}

		if ("init".equals(elementName)) {
			/* Handle the init element. */
			for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
				// Attributes are matched by their qualified name, so a prefixed form such as
				// x:port does not match. The loop condition also accepts a null Attributes object,
				// which then sets nothing.
				final String name = attrs.getQName(i);
				if ("default-language".equals(name)) {
					final String val = attrs.getValue(i);
					ClientConfig.setDefaultLanguage(settings, val);
				}
			}
		}
		else if ("backup-server".equals(elementName)) {
			for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
				final String name = attrs.getQName(i);

				// Values are passed through as raw strings, so the port is neither parsed nor
				// range-checked here.
				if ("protocol".equals(name)) {
					ClientConfig.setBackupProtocol(settings, attrs.getValue(i));
				}
				else if ("hostname".equals(name)) {
					ClientConfig.setBackupHostname(settings, attrs.getValue(i));
				}
				else if ("port".equals(name)) {
					ClientConfig.setBackupPort(settings, attrs.getValue(i));
				}
			}
		}
		else if ("crypto".equals(elementName)) {
			for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
				final String name = attrs.getQName(i);

				if ("hide-encrypting-key-checkbox".equals(name)) {
					// Only the exact lower-case value true sets the flag; TRUE, yes or 1 all give
					// false. A missing attribute leaves the setter uncalled, so the setting keeps
					// whatever it held before.
					ClientConfig.setHideEncryptingKeyCheckbox(settings, "true".equals(attrs.getValue(i)));
				}
			}
		}
		else if ("GUI".equals(elementName)) {
			for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
				final String name = attrs.getQName(i);

				// The same exact-true rule holds for every GUI attribute, and each hide-language
				// attribute goes to the setter for its own language code.
				if ("hide-select-language-list".equals(name)) {
					ClientConfig.setHideSelectLanguageList(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("disable-obm-profile-update".equals(name)) {
					ClientConfig.setDisableObmProfileUpdate(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-en".equals(name)) {
					ClientConfig.setHideLanguageEn(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-da".equals(name)) {
					ClientConfig.setHideLanguageDa(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-de".equals(name)) {
					ClientConfig.setHideLanguageDe(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-es".equals(name)) {
					ClientConfig.setHideLanguageEs(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-fr".equals(name)) {
					ClientConfig.setHideLanguageFr(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-nl".equals(name)) {
					ClientConfig.setHideLanguageNl(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-is".equals(name)) {
					ClientConfig.setHideLanguageIs(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-it".equals(name)) {
					ClientConfig.setHideLanguageIt(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-sv".equals(name)) {
					ClientConfig.setHideLanguageSv(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-zh_tw".equals(name)) {
					ClientConfig.setHideLanguageZhTw(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-zh_cn".equals(name)) {
					ClientConfig.setHideLanguageZhCn(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-cs".equals(name)) {
					ClientConfig.setHideLanguageCs(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-language-no".equals(name)) {
					ClientConfig.setHideLanguageNo(settings, "true".equals(attrs.getValue(i)));
				}
				else if ("hide-server-url".equals(name)) {
					ClientConfig.setHideServerUrl(settings, "true".equals(attrs.getValue(i)));
				}
			}
		}
	}

	/**
	 * Handles end element.
	 * 
	 * @param uri - namespace uri
	 * @param localName - local name
	 * @param qName - qualified name
	 */
	public final void endElement(final String uri, final String localName,
			final String qName) {
		/* Do nothing. */
	}
}
