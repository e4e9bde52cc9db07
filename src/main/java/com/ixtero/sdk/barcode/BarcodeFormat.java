package com.ixtero.sdk.barcode;

/** The barcode kinds QrCodeEncoder is asked for; it draws QR codes only. */
public enum BarcodeFormat {
    /**
     * The only kind there is, so every request is for a QR code.
     */
    QR_CODE
}
