// Plain stand-in for the Getui SDK's token maker: a SHA-1 hex digest of the message.
package sdk.push.core.base.util;

import java.security.MessageDigest;

public class TokenUtil {

	public static String createToken(String message) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(message.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
