/*
 * Declares four accessors implemented in native code, each returning a byte or char array.
 */
package com.vellalio.sdk.domain;

public class DesDeclaration {
    public native byte[] getKeyValue();

    public native char[] getK();

    public native byte[] getIv();

    public native char[] getAESKEY();
}
