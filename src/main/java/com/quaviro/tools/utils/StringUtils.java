package com.quaviro.tools.utils;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.regex.Pattern;

/**
 * Checks on user input: email, password and nickname formats, and URL-encoded UTF-8 text.
 */
public class StringUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 6 to 16 printable ASCII characters, no spaces. */
	private static final Pattern PSW = Pattern.compile("^[\\x21-\\x7E]{6,16}$");
	/** Chinese characters, letters, digits, "_" and "-". */
	private static final Pattern NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_-]+$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean emailCheck(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean checkPsw(String psw) {
		return psw != null && PSW.matcher(psw).matches();
	}

	public static boolean checkNickName(String name) {
		return name != null && NICK_NAME.matcher(name).matches();
	}

	/**
	 * True when text holds at least one %XX escape, every "%" starts a valid escape, and the
	 * escaped bytes form valid UTF-8, so URLDecoder can decode it as UTF-8. E.g. "%E4%BD%A0" is
	 * accepted; "abc", "100%" and "%FF" are not.
	 */
	public static boolean isUTF8(String text) {
		if (text == null || text.indexOf('%') < 0) {
			return false;
		}
		ByteBuffer bytes = ByteBuffer.allocate(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '%') {
				if (i + 2 >= text.length()) {
					return false;
				}
				int hi = Character.digit(text.charAt(i + 1), 16);
				int lo = Character.digit(text.charAt(i + 2), 16);
				if (hi < 0 || lo < 0) {
					return false;
				}
				bytes.put((byte) (hi * 16 + lo));
				i += 2;
			} else if (c < 128) {
				bytes.put((byte) c);
			} else {
				return false;
			}
		}
		bytes.flip();
		try {
			Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(bytes);
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}
}
