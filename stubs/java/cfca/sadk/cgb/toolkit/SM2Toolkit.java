// Stand-in for the CFCA SADK crypto toolkit: SM2 encryption and signatures, handed on to bcprov (sm2p256v1, C1C2C3).
package cfca.sadk.cgb.toolkit;

import cfca.sadk.algorithm.common.PKIException;
import cfca.sadk.algorithm.sm2.SM2PrivateKey;
import cfca.sadk.algorithm.sm2.SM2PublicKey;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;

import java.security.SecureRandom;

public class SM2Toolkit {
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    public static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN());

    /** The key is Base64 of the uncompressed point (04 X Y, or X Y without the 04). */
    public Object SM2BuildPublicKey(String base64Point) throws PKIException {
        try {
            byte[] point = BASE64Toolkit.decode(base64Point);
            if (point.length == 64) {
                byte[] full = new byte[65];
                full[0] = 4;
                System.arraycopy(point, 0, full, 1, 64);
                point = full;
            }
            return new SM2PublicKey(new ECPublicKeyParameters(CURVE.getCurve().decodePoint(point), DOMAIN));
        } catch (RuntimeException e) {
            throw new PKIException("bad SM2 public key", e);
        }
    }

    public byte[] SM2EncryptData(SM2PublicKey key, byte[] data) throws PKIException {
        return run(true, new ParametersWithRandom(key.parameters, new SecureRandom()), data);
    }

    public byte[] SM2DecryptData(SM2PrivateKey key, byte[] data) throws PKIException {
        return run(false, key.parameters, data);
    }

    public byte[] SM2Sign(SM2PrivateKey key, byte[] data) throws PKIException {
        try {
            SM2Signer signer = new SM2Signer();
            signer.init(true, new ParametersWithRandom(key.parameters, new SecureRandom()));
            signer.update(data, 0, data.length);
            return signer.generateSignature();
        } catch (Exception e) {
            throw new PKIException("SM2 sign failed", e);
        }
    }

    private static byte[] run(boolean encrypt, CipherParameters parameters, byte[] data) throws PKIException {
        try {
            SM2Engine engine = new SM2Engine();
            engine.init(encrypt, parameters);
            return engine.processBlock(data, 0, data.length);
        } catch (Exception e) {
            throw new PKIException(encrypt ? "SM2 encrypt failed" : "SM2 decrypt failed", e);
        }
    }
}
