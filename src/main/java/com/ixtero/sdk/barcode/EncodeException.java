/*
 * Checked exception for barcode encoding failures, built with no detail, a message or a cause.
 */
package com.ixtero.sdk.barcode;

public final class EncodeException extends Exception {
    public EncodeException() {
        super();
    }

    public EncodeException(String message) {
        super(message);
    }

    public EncodeException(Throwable cause) {
        super(cause);
    }
}
