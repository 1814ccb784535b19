/*
 * Carries an error reply from a server: the request, an error code, an error message and display
 * text, all stored as strings read by fromJson. Two static helpers accept any object, check that
 * it is an ErrorInfo, and parse its code as a number. One returns that number; the other compares
 * it with ERROR_OVER_TIME.
 */
package com.quaviro.starapp.entity;

import com.quaviro.tools.utils.LogUtil;

import org.json.JSONObject;

public class ErrorInfo {
	private String request;
	private String error_code;
	private String error;
	private String display_message;
	public static final int ERROR_ACCESS_TOKEN = 20006;
	public static final int ERROR_OVER_TIME = 30112;
	
	public ErrorInfo() {

	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getDisplay_message() {
		return display_message;
	}

	public void setDisplay_message(String display_message) {
		this.display_message = display_message;
	}

	/**
	 * optString turns missing keys into "" rather than null.
	 */
	public ErrorInfo fromJson(JSONObject json) {
		if (json != null) {
			request = json.optString("request");
			error_code = json.optString("error_code");
			error = json.optString("error");
			display_message = json.optString("display_message");
		}
		return this;
	}

	/**
	 * 返回错误号
	 * 
	 * @param entity
	 * @return
	 */
	public static long getErrorCode(Object entity) {
		// A null argument or a non-ErrorInfo object gives 0. A code that is empty or not numeric
		// makes parseLong throw; the exception is logged and 0 is returned as well, so 0 cannot
		// tell these cases apart.
		try {
			if (entity != null && entity instanceof ErrorInfo) {
				ErrorInfo info = (ErrorInfo) entity;
				return Long.parseLong(info.getError_code());
			}
		} catch (Exception e) {
			LogUtil.i(e.getMessage());
		}
		return 0;
	}
	
	/**
	 * 检查是否过期
	 * @param entity
	 * @return
	 */
	public static boolean checkIsOverTime(Object entity){
		// Returns true only when the code parses to 30112. A null argument, another type, or a
		// parse failure (which is logged) gives false.
		try {
			if (entity != null && entity instanceof ErrorInfo) {
				ErrorInfo info = (ErrorInfo) entity;
				if(Long.parseLong(info.getError_code()) == ERROR_OVER_TIME){
					return true;
				}
			}
		} catch (Exception e) {
			LogUtil.i(e.getMessage());
		}
		return false;
	}
}
