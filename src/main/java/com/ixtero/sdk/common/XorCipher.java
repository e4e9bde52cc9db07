/*
 * Applies a repeating-key XOR to byte arrays and wraps it in hex-string encode and decode helpers.
 * encryptToHex turns text into bytes, XORs them and hex-encodes the result. decryptHex undoes the
 * hex step and applies the same XOR, which restores the original bytes because XORing with the
 * same key byte twice cancels out.
 */
package com.ixtero.sdk.common;

import com.ixtero.framework.utils.MD5Util;

public class XorCipher {
  // placeholder key
  public static final byte[] key = new byte[]{
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
  };

  public static void xorInPlace(byte[] data) {
    // Null or empty arrays are left as they are; otherwise the caller's array is changed in place.
    if(data == null || data.length <= 0) return;
    int n = data.length, m = key.length;
    for (int i = 0; i < n; i++) {
      // The key repeats by index modulo its length. With 12 key bytes, the data byte at index 12
      // uses key[0] again.
      data[i] ^= key[i % m];
    }
  }

  public static String decryptHex(final String str) {
    if(str == null) return "";
    byte[] decrypt = MD5Util.hexStringToByte(str);
    xorInPlace(decrypt);
    return new String(decrypt);
  }
  
  public static String encryptToHex(final String str) {
    if(str == null) return "";
    // getBytes() here and new String(...) in decryptHex both use the platform default charset, so
    // encoding and decoding must run under the same one.
    byte[] encrypted = str.getBytes();
    xorInPlace(encrypted);
    return MD5Util.toHexString(encrypted);
  }
}
