package unnamed;

/**
 * The provider a cipher takes its keys from; a CipherSpecHolder is made with one and hands it to
 * its CipherAdapter.
 */
public interface KeyProvider {
}
