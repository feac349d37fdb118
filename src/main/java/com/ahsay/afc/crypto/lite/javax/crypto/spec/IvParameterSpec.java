package com.ahsay.afc.crypto.lite.javax.crypto.spec;

import unnamed.CipherParams;

/**
 * The parameter spec type for an initialisation vector; CipherBase and CipherSpecHolder load it by name.
 */
public class IvParameterSpec implements CipherParams {
}
