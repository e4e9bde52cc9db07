package com.ixtero.sdk.encoder;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/** An encoded QR code: its module matrix (1 dark, 0 light). */
public final class QrCode {
    private final ByteMatrix matrix;

    /**
     * Kept as given, not copied; package-private so only Encoder builds one.
     */
    QrCode(ByteMatrix matrix) {
        this.matrix = matrix;
    }

    public ByteMatrix getMatrix() {
        return matrix;
    }
}
