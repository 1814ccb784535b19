/*
 * Per-package record kept by the client-state store: the token handed out, its expiry, the
 * ServiceAction values granted, plus package name and key. BindHandler refreshes token and expiry,
 * and SdkMsgService.checkStatus reads expiry and actions.
 */
package com.igexin.sdk.coordinator;

import java.util.List;

public class ClientState {

    private String packageName;
	private List actions;
	private String key;
	/**
	 * Epoch milliseconds; stays 0 until set, which every expiry check treats as expired.
	 */
	private long expireTime;
	private String token;

	public String getPackageName() {
		return packageName;
	}

	public void setActions(List actions) {
		this.actions = actions;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

    public List getActions() {
        return actions;
    }
}
