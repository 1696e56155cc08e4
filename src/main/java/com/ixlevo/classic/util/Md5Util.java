/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters, or null if either checked exception is caught.
 */
package com.ixlevo.classic.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */

public final class Md5Util {

	public static String md5(String source) {
		MessageDigest md5 = null;
		String cacheKey = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] bs = md5.digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(40);
			for (byte x : bs) {
				// toHexString drops leading zeros, so 0x0a would print as "a"; the added zero
				// keeps every byte two characters wide.
				if ((x & 0xff) < 0x10) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(x & 0xff));
			}
			cacheKey = sb.toString();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return cacheKey;
	}

}
