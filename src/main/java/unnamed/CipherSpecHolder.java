/*
 * Holds a key provider, a CipherAdapter engine built from it, and default mode, padding and flag
 * settings for a cipher, starting enabled with no parameters set.
 */
package unnamed;

public class CipherSpecHolder extends CipherBase {

    private KeyProvider cipherProvider;
    private CipherEngine engine;
    private int modeId;
    private int paddingId;
    private int flags;
    /**
     * The four parameter-spec classes are resolved by name as each instance is created. The static
     * fields cache each Class after its first lookup, so later instances skip Class.forName, and a
     * missing class surfaces as NoClassDefFoundError.
     */
    private Class cipherSpecClasses[] = {
        rc2SpecClass == null ? (rc2SpecClass = classForName("com.ahsay.afc.crypto.lite.javax.crypto.spec.RC2ParameterSpec")) : rc2SpecClass,
        rc5SpecClass == null ? (rc5SpecClass = classForName("com.ahsay.afc.crypto.lite.javax.crypto.spec.RC5ParameterSpec")) : rc5SpecClass,
        ivSpecClass == null ? (ivSpecClass = classForName("com.ahsay.afc.crypto.lite.javax.crypto.spec.IvParameterSpec")) : ivSpecClass,
        pbeSpecClass == null ? (pbeSpecClass = classForName("com.ahsay.afc.crypto.lite.javax.crypto.spec.PBEParameterSpec")) : pbeSpecClass
    };
    private CipherParams cipherParams;
    private boolean enabled;
    static Class rc2SpecClass;
    static Class rc5SpecClass;
    static Class ivSpecClass;
    static Class pbeSpecClass;

    protected CipherSpecHolder(KeyProvider keyprovider) {
        modeId = 2;
        paddingId = 1;
        flags = 0;
        cipherParams = null;
        enabled = true;
        cipherProvider = keyprovider;
        engine = new CipherAdapter(keyprovider);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error that carries the same
     * message.
     */
    static final Class classForName(String className) {
        Class result;
        try {
            result = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return result;
    }
}
