package com.quaviro.tools.openshare;

/**
 * Share settings: the Renren app keys and the share links that the server may replace.
 */
public class Config {
	/**
	 * Placeholder keys: the app has no Renren account here.
	 */
	public static final String RENREN_APP_ID = "renren_app_id";
	public static final String RENREN_APP_KEY = "renren_app_key";
	public static final String RENREN_APP_SECRET = "renren_app_secret";

	/**
	 * WeChat app id, the one WXEntryActivity registers with.
	 */
	public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

	/**
	 * Link used in WeChat shares; TopMsgHelper sets it from the server's "default" value.
	 */
	public static String WX_SHARE_URL = "";

	private static String AD_PIC_URL = "";

	public static void setAD_PIC_URL(String url) {
		AD_PIC_URL = url;
	}

	/**
	 * Length as Weibo counts it: a character outside ASCII counts 1, an ASCII character half.
	 * For example "ab中" gives 2. A null string gives 0.
	 */
	public static float getStringLength(String str) {
		float length = 0;
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				length += str.charAt(i) < 128 ? 0.5f : 1f;
			}
		}
		return length;
	}
}
