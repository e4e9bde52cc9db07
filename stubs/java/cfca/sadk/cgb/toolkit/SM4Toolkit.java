// Stand-in for the CFCA SADK crypto toolkit: SM4 in CBC mode with PKCS#7 padding, handed on to bcprov.
package cfca.sadk.cgb.toolkit;

import cfca.sadk.algorithm.common.PKIException;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class SM4Toolkit {
    private byte[] key;
    private byte[] iv;

    /** key and iv are 16 bytes each. */
    public void SM4Init(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public byte[] SM4EncryptData(byte[] data) throws PKIException {
        return run(true, data);
    }

    public byte[] SM4DecryptData(byte[] data) throws PKIException {
        return run(false, data);
    }

    private byte[] run(boolean encrypt, byte[] data) throws PKIException {
        try {
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                    CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
            cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
            byte[] out = new byte[cipher.getOutputSize(data.length)];
            int length = cipher.processBytes(data, 0, data.length, out, 0);
            length += cipher.doFinal(out, length);
            byte[] result = new byte[length];
            System.arraycopy(out, 0, result, 0, length);
            return result;
        } catch (Exception e) {
            throw new PKIException(encrypt ? "SM4 encrypt failed" : "SM4 decrypt failed", e);
        }
    }
}
