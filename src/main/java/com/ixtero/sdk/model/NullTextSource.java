/*
 * getText never returns a value: throw null raises a NullPointerException on every call.
 */
package com.ixtero.sdk.model;

public class NullTextSource {

    public String getText() {
        throw null;
    }
}
