package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * UpdateXmlHandler
 * 
 * A XML Document Handler for parsing the update descriptor format.
 */
class UpdateXmlHandler extends DefaultHandler {

	/** Version of the update.  */
	private String version;
	/** List of required update for the client.  */
	private ArrayList pendingUpdates;
	/** update url..  */
	private String updateUrl;
	/** last modified of a update file.  */
	private long updateLastModified;
	/** Size the update file.  */
	private long updateSize;
	/** CRC of the update file to be checked against.  */
	private long updateCrc;

	/** Backup Module, gets notified when an update is found.  */
	private final BackupCallback owner;
	/**
	 * Constructor
	 * @param owner the Backup Module.
	 * @param is input stream for parsing.
	 * @throws IOException.
	 */
	public UpdateXmlHandler(BackupCallback owner, InputStream is) throws IOException {

		this.owner = owner;

		this.version = "";
		this.pendingUpdates = new ArrayList(10);

		parseXml(new InputStreamReader(is));
	}

	/**
	 * Process the starting tag.
	 * It will extract the needed tag
	 */
	public final void startElement(String namespace, String elementname, String qualifiedname, Attributes attributes) {

		String tag = elementname;
		if ("".equals(tag)) tag = qualifiedname;

		if ("Update".equals(tag)) {
			String u = "";
			String v = "";
			long lm = 0;
			long s = 0;
			long crc = 0;
			String[] cv = null;

			for (int i=0; attributes!=null&&i<attributes.getLength(); i++) {
				String n = attributes.getQName(i);

				if ("version".equals(n))
					v = attributes.getValue(i);
				else if ("url".equals(n))
					u = attributes.getValue(i);
				else if ("last-modified".equals(n))
					lm = Long.parseLong(attributes.getValue(i));
				else if ("size".equals(n))
					s = Long.parseLong(attributes.getValue(i));
				else if ("crc".equals(n))
					crc = Long.parseLong(attributes.getValue(i));
				else if ("compatible".equals(n))
					cv = StringUtil.split(attributes.getValue(i), ",");
			}

			for (int i=0; cv!=null&&i<cv.length; i++) {
				String cver = cv[i].trim();
				
				if (BackupCallback.getClientVersion().startsWith(cver)) {
					if (compareVersions(BackupCallback.getClientVersion(), v)<0) {
						BackupCallback.setUpdateFound(owner, true);
						this.updateUrl = u;
						this.version = v;
						this.updateLastModified = lm;
						this.updateSize = s;
						this.updateCrc = crc;
					}
				}
			}
		}
	}

	public final void endElement(String namespace, String elementname, String qualifiedname) {
		;
	}

	/**
	 * Compares two dotted versions part by part, each part as a number: "5.10" and "10.0" are
	 * both newer than "5.2". A version with more parts is the newer when the others are equal.
	 */
	private static int compareVersions(String a, String b) {
		String[] x = StringUtil.split(a, ".");
		String[] y = StringUtil.split(b, ".");
		for (int i = 0; i < x.length && i < y.length; i++) {
			String p = x[i].trim();
			String q = y[i].trim();
			// of two parts of digits, the longer is the larger number
			int d = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
			if (d != 0) return d;
		}
		return x.length - y.length;
	}

	/**
	 * Initial the parser, start parse.
	 * @param reader Reader
	 * @throws IOException.
	 */
	private final void parseXml(Reader reader) throws IOException {
		
		BackupCallback.setUpdateFound(owner, false);
		
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			// external entities are never resolved
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			InputSource inputSource = new InputSource(reader);
			SAXParser saxParser = saxParserFactory.newSAXParser();
			saxParser.parse(inputSource, this);
		} catch (ParserConfigurationException e) {
			throw new IOException(e.getMessage());
		} catch (SAXException e) {
			throw new IOException(e.getMessage());
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		}
	}

	public final String getVersion() {
		return version;
	}

	public final String getUrl() {
		return updateUrl;
	}

	public final long getLastModified() {
		return updateLastModified;
	}

	public final long getSize() {
		return updateSize;
	}

	public final long getCrc() {
		return updateCrc;
	}
}
