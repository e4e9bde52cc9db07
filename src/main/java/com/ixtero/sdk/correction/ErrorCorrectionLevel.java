package com.ixtero.sdk.correction;

/** QR error correction: L ~7%, M ~15%, Q ~25%, H ~30% of the code may be lost. */
public enum ErrorCorrectionLevel {
    /**
     * The names must match ZXing's levels, since Encoder maps them with valueOf by name.
     */
    L, M, Q, H
}
