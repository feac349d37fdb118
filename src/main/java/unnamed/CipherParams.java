package unnamed;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The parameters a cipher is set up with (CipherBase.paramSpec); the parameter spec classes that
 * CipherBase loads by name are of this type.
 */
public interface CipherParams extends AlgorithmParameterSpec {
}
