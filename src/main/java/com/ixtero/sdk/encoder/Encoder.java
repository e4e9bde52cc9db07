package com.ixtero.sdk.encoder;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.ixtero.sdk.barcode.EncodeException;
import com.ixtero.sdk.barcode.EncodeHint;
import com.ixtero.sdk.correction.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/** Encodes text as a QR code, handed on to ZXing's encoder (hints and levels by name). */
public final class Encoder {

    public static QrCode encode(String contents, ErrorCorrectionLevel level, Map<EncodeHint, ?> hints)
            throws EncodeException {
        Map<EncodeHintType, Object> zxingHints = new EnumMap<>(EncodeHintType.class);
        // Null hints leave ZXing on its defaults.
        if (hints != null) {
            for (Map.Entry<EncodeHint, ?> hint : hints.entrySet()) {
                // Each EncodeHint must share a name with an EncodeHintType, or valueOf throws
                // IllegalArgumentException.
                zxingHints.put(EncodeHintType.valueOf(hint.getKey().name()), hint.getValue());
            }
        }
        try {
            return new QrCode(com.google.zxing.qrcode.encoder.Encoder.encode(contents,
                    com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.valueOf(level.name()), zxingHints).getMatrix());
        } catch (WriterException e) {
            // Wrapped so callers deal only with the SDK's exception.
            throw new EncodeException(e);
        }
    }
}
