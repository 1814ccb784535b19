package com.quaviro.fangarden.tfboys.utils;

import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.openshare.Config;
import com.quaviro.tools.utils.Utils;

/**
 * App-wide settings: which push channel is used and the links the app reads or hands out.
 */
public class ConfigUtils {
	/**
	 * The push channel: Getui unless the server's common resources name XMPP (HomeActivity switches
	 * both flags).
	 */
	public static boolean PUSH_GETUI = true;
	public static boolean PUSH_XMPP = false;

	/** A link that opens one message: this prefix, then the message id (MsgDiscussActivity reads it). */
	public static final String SCHEME_MSG_INFO = "fangarden://msginfo/";

	/**
	 * The web page of one message shared to WeChat: the share page the server names
	 * (Config.WX_SHARE_URL), else the API host's, with the message id.
	 */
	public static String getWxShareUrl(String msgId) {
		String page = Utils.isEmpty(Config.WX_SHARE_URL) ? HttpUtils_2.URL_HOST_TEST + "share/msg" : Config.WX_SHARE_URL;
		return page + (page.contains("?") ? "&" : "?") + "msg_id=" + msgId;
	}
}
