package unnamed;

/**
 * The CipherEngine of a CipherSpecHolder, bound to the holder's KeyProvider.
 */
public class CipherAdapter implements CipherEngine {
	private final KeyProvider provider;

	public CipherAdapter(KeyProvider provider) {
		this.provider = provider;
	}
}
