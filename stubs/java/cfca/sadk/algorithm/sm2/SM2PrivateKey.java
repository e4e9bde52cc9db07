// Stand-in for the CFCA SADK crypto toolkit: an SM2 private key from its 32-byte scalar, held for bcprov.
package cfca.sadk.algorithm.sm2;

import cfca.sadk.cgb.toolkit.SM2Toolkit;

import org.bouncycastle.crypto.params.ECPrivateKeyParameters;

import java.math.BigInteger;

public class SM2PrivateKey {
    public final ECPrivateKeyParameters parameters;

    public SM2PrivateKey(byte[] scalar) {
        parameters = new ECPrivateKeyParameters(new BigInteger(1, scalar), SM2Toolkit.DOMAIN);
    }
}
