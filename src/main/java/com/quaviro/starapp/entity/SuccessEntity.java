package com.quaviro.starapp.entity;

/**
 * A reply that only says whether the request worked. Parsed with Gson: {"success":..,"message":..}.
 */
public class SuccessEntity {
	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
