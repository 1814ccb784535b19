/*
 * Base for loopj JSON response handlers. It records whether a status-code onSuccess overload ran
 * and logs every failure. In onFinish it calls the subclass's onFailed when no success was
 * recorded.
 */
package com.quaviro.starapp.task;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quaviro.tools.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有的请求都继承该Handler
 * 
 * 
 */
abstract public class BaseJsonHttpHandler extends JsonHttpResponseHandler {

	/**
	 * Set only by the three status-code onSuccess overloads and read in onFinish.
	 */
	private boolean success = false;

	/** Parsed here, before onFinish: loopj 1.4.4 parses on a new thread and posts through a Handler. */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			// A body that is not a JSON object goes to onFailure with a null object, so success
			// stays false.
			onSuccess(statusCode, headers, new JSONObject(responseBody));
		} catch (JSONException e) {
			onFailure(e, (JSONObject) null);
		}
	}

	@Override
	public void onSuccess(int statusCode, JSONArray response) {
		super.onSuccess(statusCode, response);
		success = true;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		success = true;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		super.onSuccess(statusCode, response);
		success = true;
	}

	/**
	 * Left empty; success is marked only through the overloads that take a status code.
	 */
	@Override
	public void onSuccess(JSONArray response) {
	}

	@Override
	public void onSuccess(JSONObject response) {
	}

	@Override
	public void onSuccess(String response) {
	}

	@Override
	public void onFailure(Throwable e, JSONArray errorResponse) {
		super.onFailure(e, errorResponse);
		if (e != null)
			LogUtil.w("onFailure:Throwable:" + e.getMessage());
		LogUtil.w("onFailure:errorResponse:" + errorResponse);
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);
		if (e != null)
			LogUtil.w("onFailure:Throwable:" + e.getMessage());
		LogUtil.w("onFailure:errorResponse:" + errorResponse);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if (error != null)
			LogUtil.w("onFailure:Throwable:" + error.getMessage());
		LogUtil.w("onFailure:error content:" + content);
	}

	@Override
	public void onFinish() {
		// False when only failure paths ran, including a body that did not parse as a JSON object.
		if (!success) {
			LogUtil.i( "onFailed");
			onFailed();
		}
	}

	/**
	 * Subclass hook, called at most once per request, from onFinish.
	 */
	protected abstract void onFailed();

}
