package unnamed;

/**
 * Thrown when a configuration file cannot be read as one.
 */
public class ConfigException extends Exception {
	public ConfigException(String message) {
		super(message);
	}
}
