// Stand-in for the CFCA SADK crypto toolkit: Base64 decoding.
package cfca.sadk.util;

public class Base64 {
    public static byte[] decode(String text) {
        return org.bouncycastle.util.encoders.Base64.decode(text);
    }
}
