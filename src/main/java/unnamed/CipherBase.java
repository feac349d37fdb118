package unnamed;

/**
 * CipherBase
 * 
 * Represent a Cipher base for cyphering with a requested block mode.
 */
public abstract class CipherBase extends CipherSpiBase {
	
	private Class[] paramClasses = {
		load("com.ahsay.afc.crypto.lite.javax.crypto.spec.IvParameterSpec"),
		load("com.ahsay.afc.crypto.lite.javax.crypto.spec.PBEParameterSpec"),
		load("com.ahsay.afc.crypto.lite.javax.crypto.spec.RC2ParameterSpec"),
		load("com.ahsay.afc.crypto.lite.javax.crypto.spec.RC5ParameterSpec")
	};
	
	/** Constructor inhibited for general user. */ 
	protected CipherBase() {}

	/** block mode.  */
	protected int blockMode = 2;
	/** padding mode.  */
	protected int paddingMode = 1;
	/** parameter specs.  */
	protected CipherParams paramSpec = null;
	/** key spec.  */
	protected CipherKey keySpec = null;
	
	private static Class load(String className) {
		Class c = null;
        
		try {
			c = Class.forName(className);
		} catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }

        return c;
	}
}
