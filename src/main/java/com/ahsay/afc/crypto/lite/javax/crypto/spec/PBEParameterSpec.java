package com.ahsay.afc.crypto.lite.javax.crypto.spec;

import unnamed.CipherParams;

/**
 * The parameter spec type for password-based encryption; CipherBase and CipherSpecHolder load it by name.
 */
public class PBEParameterSpec implements CipherParams {
}
