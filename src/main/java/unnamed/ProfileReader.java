package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Reads a user's profile (the XML of Profile.sys, already XOR-decoded):
 * <pre>
 * &lt;Profile user="alice" spool-mode="Auto"&gt;
 *   &lt;BackupSet id="1001" name="Mail" type="MSExchange" default-name="Mail Backup"&gt;
 *     &lt;Schedule kind="Daily" name="Once" date="2026-12-18" hour="21" minute="0" repeat="-1"/&gt;
 *     &lt;Schedule kind="Weekly" name="Week" days="1,2,3,4,5" hour="22" minute="30" max-hour="-1"/&gt;
 *     &lt;Schedule kind="Monthly" name="Month" day="0" ordinal="Last" day-name="Weekday"
 *               hour="23" minute="0" duration="-1"/&gt;
 *   &lt;/BackupSet&gt;
 * &lt;/Profile&gt;
 * </pre>
 * type is MSExchange, LotusNotes or SystemState; days counts 0 for Sunday to 6 for Saturday; a
 * monthly day of 0 takes the day from ordinal and day-name.
 */
public class ProfileReader {
	private String userName;
	private String spoolMode;
	private ArrayList backupSets = new ArrayList();

	/**
	 * Reads a profile; what an earlier load read is dropped.
	 */
	public final void load(InputStream in) throws IOException, ProfileFormatException {
		userName = null;
		spoolMode = null;
		backupSets = new ArrayList();
		try {
			XmlNode root = XmlDecoder.parse(in);
			XmlDecoder.checkTagName(root, "Profile");
			userName = required(root, "user");
			spoolMode = XmlDecoder.getAttribute(root, "spool-mode");
			Enumeration e = XmlDecoder.getChildren(root);
			while (e.hasMoreElements()) {
				XmlElement child = (XmlElement) e.nextElement();
				if ("BackupSet".equals(XmlDecoder.getTagName(child))) {
					backupSets.add(readBackupSet(child));
				}
			}
		} catch (XmlDecodeException e) {
			throw new ProfileFormatException("[ProfileReader.load] Not a profile: " + e.getMessage());
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			throw new ProfileFormatException("[ProfileReader.load] Bad value: " + e.getMessage());
		}
	}

	private static final BackupSet readBackupSet(XmlElement node) throws XmlDecodeException {
		String name = required(node, "name");
		String defaultName = XmlDecoder.getAttribute(node, "default-name");
		ArrayList schedules = new ArrayList();
		Enumeration e = XmlDecoder.getChildren(node);
		while (e.hasMoreElements()) {
			XmlElement child = (XmlElement) e.nextElement();
			if ("Schedule".equals(XmlDecoder.getTagName(child))) {
				schedules.add(readSchedule(child));
			}
		}
		return new BackupSet(required(node, "id"), name, required(node, "type"),
			defaultName == null ? name : defaultName, schedules);
	}

	private static final Object readSchedule(XmlElement node) throws XmlDecodeException {
		String kind = required(node, "kind");
		String name = required(node, "name");
		String hour = required(node, "hour");
		String minute = required(node, "minute");
		if ("Daily".equals(kind)) {
			return new BackupSchedule(name, required(node, "date"), hour, minute,
				required(node, "repeat"));
		}
		if ("Weekly".equals(kind)) {
			boolean[] days = new boolean[7];
			String[] list = StringUtil.split(required(node, "days"), ",");
			for (int i = 0; i < list.length; i++) {
				days[Integer.parseInt(list[i].trim())] = true;
			}
			return new WeeklySchedule(name, days[0], days[1], days[2], days[3], days[4], days[5],
				days[6], hour, minute, required(node, "max-hour"));
		}
		if ("Monthly".equals(kind)) {
			return new MonthlySchedule(name, required(node, "day"), required(node, "ordinal"),
				required(node, "day-name"), hour, minute, required(node, "duration"));
		}
		throw new XmlDecodeException("Unknown schedule kind '" + kind + "'");
	}

	private static final String required(XmlElement node, String attribute) throws XmlDecodeException {
		String value = XmlDecoder.getAttribute(node, attribute);
		if (value == null) {
			throw new XmlDecodeException("<" + XmlDecoder.getTagName(node) + "> has no " + attribute);
		}
		return value;
	}

	public final String getUserName() {
		return userName;
	}

	/** @return the spool mode, such as "Auto", or null */
	public final String getSpoolMode() {
		return spoolMode;
	}

	/** @return the BackupSet objects of the profile */
	public final ArrayList getBackupSets() {
		return backupSets;
	}
}
