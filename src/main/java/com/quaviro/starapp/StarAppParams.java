package com.quaviro.starapp;

import com.quaviro.tools.utils.Base64;

/**
 * Mutable settings that StarAppMain.init reads once: debug flag, app and channel ids, the key
 * behind the basic auth header, and the test flag, which defaults to true. The log tag and path
 * are fixed constants exposed through getters and have no setters.
 */
public class StarAppParams {
	public static final int ERROR_LOG_OUT = 20314;
	public static final int ERROR_TOKEN_OVER = 20326;
	public static final int ERROR_OVER_TIME = 30112;
	public static final int ERROR_REPORT_MSG_REPEAT = 30115;
	public static final int ERROR_REPORT_MSG_OVER = 30116;
	
	public static final String LOG_TAG = "yyt";
	public static final String LOG_PATH = "/yinyuetai/starapp/";
	
	public static final String URL_RULE = "http://sapi.example/artist/rule";
	public static final String URL_FANS_GRADE = "http://sapi.example/artist/grade";
	
	public String getLog_path() {
		return LOG_PATH;
	}

	public String getLog_tag() {
		return LOG_TAG;
	}

	private boolean debugable = false;
	private String app_id = "";
	private String channel_id = "";
	private String basic_key = "";
	private boolean is_test = true;

	public boolean isDebugable() {
		return debugable;
	}

	public void setDebugable(boolean debugable) {
		this.debugable = debugable;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getBasic_key() {
		return basic_key;
	}

	public void setBasic_key(String basic_key) {
		this.basic_key = basic_key;
	}

	/**
	 * Builds the header as "Basic " followed by the Base64 form of basic_key's bytes in the
	 * platform default charset; StarAppMain copies it into HttpUtils_2 during init, so later
	 * changes to the key are not picked up there.
	 */
	public String getBasicHeader() {
		return "Basic " + Base64.encodeToString(basic_key.getBytes(), 2);
	}

	public boolean isIs_test() {
		return is_test;
	}

	public void setIs_test(boolean is_test) {
		this.is_test = is_test;
	}

}
