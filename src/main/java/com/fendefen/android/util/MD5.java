/*
 * Turns a string's UTF-8 bytes into a 32-character lower-case hex MD5 digest. Two hex digits per
 * byte are emitted, high nibble first.
 */
package com.fendefen.android.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，小写十六进制。
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String getMD5Code(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask drops the sign bits that >> carries in for negative bytes. For example
				// 0xA5 (-91) gives 'a' then '5'.
				sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
