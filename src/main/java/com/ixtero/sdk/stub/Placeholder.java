/*
 * Its single method always throws a NullPointerException, since Java's throw null does that.
 */
package com.ixtero.sdk.stub;

public class Placeholder {

    public void apply(int i) {
        throw null;
    }
}
