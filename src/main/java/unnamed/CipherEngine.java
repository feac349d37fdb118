package unnamed;

/**
 * The engine a CipherSpecHolder ciphers through.
 */
public interface CipherEngine {
}
