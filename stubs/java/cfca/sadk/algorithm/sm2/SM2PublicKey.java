// Stand-in for the CFCA SADK crypto toolkit: an SM2 public key (a point on the sm2p256v1 curve), held for bcprov.
package cfca.sadk.algorithm.sm2;

import org.bouncycastle.crypto.params.ECPublicKeyParameters;

public class SM2PublicKey {
    public final ECPublicKeyParameters parameters;

    public SM2PublicKey(ECPublicKeyParameters parameters) {
        this.parameters = parameters;
    }
}
