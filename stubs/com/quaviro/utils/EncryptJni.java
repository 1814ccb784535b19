// Plain stand-in for the app's native encryption library (JNI); no native code is loaded.
package com.quaviro.utils;

import java.security.MessageDigest;

public class EncryptJni {

	/**
	 * Returns a 16-character hex value made from the three parts, the length of the sc value it
	 * replaces.
	 */
	public static String encrypt(String key, String name, String time) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((key + name + time).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
