// Plain stand-in for the app's repackaged Gson library: it hands the work to the served
// com.google.gson.Gson (a final class, so it is wrapped rather than extended).
package com.google.yytjson;

public class Gson {
	private final com.google.gson.Gson mGson = new com.google.gson.Gson();

	public <T> T fromJson(String json, Class<T> classOfT) {
		return mGson.fromJson(json, classOfT);
	}
}
