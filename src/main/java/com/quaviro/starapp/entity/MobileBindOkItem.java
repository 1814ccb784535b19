/*
 * Holds an access token and an integer bind result status. Both fields are package-private, so
 * code in the same package can also read them directly.
 */
package com.quaviro.starapp.entity;

public class MobileBindOkItem {

	String access_token;
	
	int bindResultStatus; 

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public int getBindResultStatus() {
		return bindResultStatus;
	}

	public void setBindResultStatus(int bindResultStatus) {
		this.bindResultStatus = bindResultStatus;
	}
}
