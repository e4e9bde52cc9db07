// Stand-in for the CFCA SADK crypto toolkit: Base64 (standard alphabet, one line).
package cfca.sadk.cgb.toolkit;

import org.bouncycastle.util.encoders.Base64;

public class BASE64Toolkit {
    public static String encode(byte[] data) {
        return Base64.toBase64String(data);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text);
    }
}
