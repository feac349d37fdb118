package com.ahsay.afc.crypto.lite.javax.crypto.spec;

import unnamed.CipherParams;

/**
 * The parameter spec type for the RC5 cipher; CipherBase and CipherSpecHolder load it by name.
 */
public class RC5ParameterSpec implements CipherParams {
}
