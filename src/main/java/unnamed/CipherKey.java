package unnamed;

import java.security.spec.KeySpec;

/**
 * The key a cipher is set up with (CipherBase.keySpec).
 */
public interface CipherKey extends KeySpec {
}
