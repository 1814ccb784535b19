package com.quaviro.tools.utils;

/**
 * Base64 encoding with Android-style flags. Without NO_WRAP (2) the output is broken into lines
 * of 76 characters, each ending in "\n", as Android's default does.
 */
public class Base64 {

	private static final int NO_WRAP = 2;

	public static String encodeToString(byte[] input, int flags) {
		String encoded = java.util.Base64.getEncoder().encodeToString(input);
		if ((flags & NO_WRAP) != 0) {
			return encoded;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < encoded.length(); i += 76) {
			sb.append(encoded, i, Math.min(encoded.length(), i + 76)).append('\n');
		}
		return sb.toString();
	}
}
