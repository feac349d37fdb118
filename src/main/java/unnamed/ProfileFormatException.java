package unnamed;

/**
 * Thrown when a Profile.sys is not the expected profile XML.
 */
public class ProfileFormatException extends Exception {
	public ProfileFormatException(String message) {
		super(message);
	}
}
