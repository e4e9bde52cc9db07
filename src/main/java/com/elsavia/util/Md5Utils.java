/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as 32 lowercase hex characters. If
 * hashing or encoding throws, the caller's default value is returned instead.
 */
package com.elsavia.util;

import java.security.MessageDigest;

public final class Md5Utils {

	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 32位小写MD5
	 * @param data
	 *            待转换字符串
	 * @param defValue
	 *            转换失败返回该值
	 * @return 返回32位小写MD5值，转换失败返回defValue
	 */
	public static String md5Hex(String data, String defValue) {
		String retnMsg = defValue;
		try {
			return toDigits(MessageDigest.getInstance("MD5"), data
					.getBytes("utf-8"));
		} catch (Exception e) {
			retnMsg = defValue;
		}
		return retnMsg;
	}

	private static String toDigits(MessageDigest digest, byte data[]) {
		digest.update(data);
		byte[] md5Data = digest.digest();
		int n = md5Data.length;
		// The capacity is two characters per byte, so the 16-byte MD5 digest gives 32 characters.
		StringBuilder resultSb = new StringBuilder(n << 1);
		for (int i = 0; i < n; i++) {
			// Masking with 0xFF turns a signed byte such as -1 into 255, so both nibbles index
			// hexDigits within 0..15; 255 gives "ff".
			int val = md5Data[i] & 0xFF;
			char c0 = hexDigits[(val & 0xF0) >> 4];
			char c1 = hexDigits[val & 0xF];
			resultSb.append(c0);
			resultSb.append(c1);
		}
		return resultSb.toString();
	}
}
