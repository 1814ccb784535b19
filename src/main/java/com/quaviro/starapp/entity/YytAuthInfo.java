package com.quaviro.starapp.entity;

/**
 * The signed-in account: token, uid, whether logged in and bound, and the login channel ("YYT" or
 * the open platform's type). A new object is logged out, with uid 0.
 */
public class YytAuthInfo {
	public String yytToken;
	public long yytUid;
	public boolean isLogin;
	public boolean isBindYyt;
	public String logType;
}
