package com.ahsay.afc.crypto.lite.javax.crypto.spec;

import unnamed.CipherParams;

/**
 * The parameter spec type for the RC2 cipher; CipherBase and CipherSpecHolder load it by name.
 */
public class RC2ParameterSpec implements CipherParams {
}
