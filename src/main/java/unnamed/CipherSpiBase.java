package unnamed;

/**
 * Base type of the cipher service classes (CipherBase and its subclasses).
 */
public abstract class CipherSpiBase {
}
