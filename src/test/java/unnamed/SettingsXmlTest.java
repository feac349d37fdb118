/*
 * Tests for settings storage and XML reading. AppConfigFile must save and load a config, including
 * a non-ASCII password and per-set schedule flags, and must reject a truncated file.
 * ConfigXmlHandler must fill a ClientConfig from SAX events, and UpdateXmlHandler must choose an
 * update that is newer than the client and compatible with it. XmlDecoder must give tree access
 * and report errors. savedConfig writes a config into the per-test temporary folder, and each test
 * reads it back through a new AppConfigFile.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsXmlTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static InputStream xml(String s) throws Exception {
		return new ByteArrayInputStream(s.getBytes("UTF-8"));
	}

	private AppConfigFile savedConfig() throws Exception {
		// The config subfolder is not created here, so the round trip passes only if save creates
		// it.
		AppConfigFile cfg = new AppConfigFile(new File(tmp.getRoot(), "config/app.cfg"));
		cfg.put("ID", "user1");
		// The password mixes accented letters, a space and an equals sign, so the round trip
		// checks that these survive encoding.
		cfg.setPassword("p\u00e4ss\u00e9 w\u00f6rd =1");
		cfg.setHost("127.0.0.1:8080");
		cfg.setProtocol("https");
		cfg.put("http.proxyHost", "proxy.local");
		cfg.put("http.proxyPort", "3128");
		cfg.put("SOCK5_HOST", "socks.local");
		cfg.put("SOCK5_PORT", "1080");
		cfg.put("PROXY_USERNAME", "puser");
		cfg.put("RUN-SCHEDULE-2", "N");
		cfg.save();
		return cfg;
	}

	@Test
	public void appConfigRoundTrip() throws Exception {
		AppConfigFile loaded = new AppConfigFile(savedConfig().getFile());
		loaded.load();
		assertEquals("user1", loaded.getId());
		assertEquals("p\u00e4ss\u00e9 w\u00f6rd =1", loaded.getPassword());
		assertEquals("127.0.0.1:8080", loaded.getHost());
		assertEquals("https", loaded.getProtocol());
		assertEquals("proxy.local", loaded.getHttpProxyHost());
		assertEquals("3128", loaded.getHttpProxyPort());
		assertEquals("socks.local", loaded.getSocks5Host());
		assertEquals("1080", loaded.getSocks5Port());
		assertEquals("puser", loaded.getProxyUsername());
		// No SOCKS4 key was put, so its getter is expected to return null.
		assertNull(loaded.getSocks4Host());
		assertTrue(loaded.isScheduled("1"));
		assertFalse(loaded.isScheduled("2"));

		// a bare file name is saved in the working folder
		File bare = new File("SettingsXmlTest.cfg");
		// The finally block deletes the file from the working folder even when the assertion
		// fails.
		try {
			new AppConfigFile(bare).save();
			assertTrue(bare.exists());
		} finally {
			bare.delete();
		}
	}

	@Test(expected = ConfigException.class)
	public void truncatedConfigFails() throws Exception {
		File f = savedConfig().getFile();
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		// Cutting the last three bytes makes load throw ConfigException instead of returning
		// partial settings.
		raf.setLength(f.length() - 3);
		raf.close();
		new AppConfigFile(f).load();
	}

	@Test
	public void configXmlFillsClientConfig() throws Exception {
		ClientConfig cc = new ClientConfig();
		SAXParserFactory.newInstance().newSAXParser().parse(xml("<config><init default-language=\"fr\"/>"
			+ "<backup-server protocol=\"https\" hostname=\"backup.local\" port=\"443\"/>"
			+ "<crypto hide-encrypting-key-checkbox=\"true\"/>"
			+ "<GUI hide-language-en=\"true\" hide-language-de=\"TRUE\" hide-server-url=\"yes\" hide-language-zh_tw=\"true\"/>"
			+ "<gui hide-language-fr=\"true\"/></config>"), new ConfigXmlHandler(cc));
		assertEquals("fr", ClientConfig.getDefaultLanguage(cc));
		assertEquals("https", ClientConfig.getBackupProtocol(cc));
		assertEquals("backup.local", ClientConfig.getBackupHostname(cc));
		assertEquals("443", ClientConfig.getBackupPort(cc));
		assertTrue(ClientConfig.isHideEncryptingKeyCheckbox(cc));
		assertTrue(ClientConfig.isHideLanguageEn(cc));
		assertTrue(ClientConfig.isHideLanguageZhTw(cc));
		// Only the exact value "true" in the upper-case GUI element counts. "TRUE", "yes" and the
		// lower-case gui element all leave their flags false.
		assertFalse(ClientConfig.isHideLanguageDe(cc));
		assertFalse(ClientConfig.isHideServerUrl(cc));
		assertFalse(ClientConfig.isHideLanguageFr(cc));
	}

	@Test
	public void updateXmlFindsNewerCompatibleVersion() throws Exception {
		// Versions are built from the client's own version, so the test holds for any client
		// release.
		String client = BackupCallback.getClientVersion();
		BackupCallback owner = new BackupCallback();
		UpdateXmlHandler h = new UpdateXmlHandler(owner, xml("<Updates><Update version=\"" + client + ".1\" "
			+ "url=\"http://127.0.0.1/u.zip\" size=\"1234\" crc=\"99\" last-modified=\"5\" compatible=\"1.0, "
			+ client + "\"/></Updates>"));
		assertTrue(BackupCallback.isUpdateFound(owner));
		assertEquals("http://127.0.0.1/u.zip", h.getUrl());
		assertEquals(1234, h.getSize());
		assertEquals(99, h.getCrc());

		h = new UpdateXmlHandler(owner, xml("<Updates><Update version=\"1.0\" url=\"http://127.0.0.1/old.zip\" "
			+ "size=\"1\" crc=\"1\" compatible=\"" + client + "\"/></Updates>"));
		// The same owner is reused, so a run that finds nothing has to clear the flag that the
		// previous run set.
		assertFalse(BackupCallback.isUpdateFound(owner));
		assertNull(h.getUrl());

		// a two-digit major is newer than the client's one-digit major
		new UpdateXmlHandler(owner, xml("<Updates><Update version=\"10.0\" url=\"http://127.0.0.1/new.zip\" "
			+ "compatible=\"" + client + "\"/></Updates>"));
		assertTrue(BackupCallback.isUpdateFound(owner));
	}

	@Test
	public void xmlDecoderReadsParsedTree() throws Exception {
		XmlNode root = XmlDecoder.parse(xml("<Resp id=\"7\">\n  <Name>bob &amp; co</Name>\n  <Empty/>\n</Resp>"));
		XmlDecoder.checkTagName(root, "Resp");
		assertEquals("7", XmlDecoder.getAttribute(root, "id"));
		assertNull(XmlDecoder.getAttribute(root, "none"));
		// The indentation between elements does not show up as children: exactly two nodes, Name
		// and Empty, come back.
		Enumeration e = XmlDecoder.getChildren(root);
		XmlNode name = (XmlNode) e.nextElement();
		assertEquals("bob & co", XmlDecoder.getStringTag(name, "Name"));
		assertEquals("", XmlDecoder.getStringTag((XmlNode) e.nextElement(), "Empty"));
		assertFalse(e.hasMoreElements());

		try {
			XmlDecoder.getStringTag(name, "Id");
			fail("missing tag");
		} catch (XmlDecodeException expected) {
		}
		try {
			// An Err root fails with an "Error tag" message, not a plain tag mismatch.
			XmlDecoder.checkTagName(XmlDecoder.parse(xml("<Err>refused</Err>")), "Resp");
			fail("Err tag");
		} catch (XmlDecodeException expected) {
			assertTrue(expected.getMessage().contains("Error tag"));
		}
		try {
			// A mismatched closing tag is expected to surface as XmlDecodeException, not as a raw
			// parser exception.
			XmlDecoder.parse(xml("<Resp><Name></Resp>"));
			fail("not well-formed");
		} catch (XmlDecodeException expected) {
		}
	}
}
