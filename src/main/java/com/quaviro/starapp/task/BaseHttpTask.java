/*
 * Runs one HTTP request described by an HttpUtils_2 on a background thread, parses the reply and
 * reports the outcome to the listeners passed to execute. doInBackground sends the request and
 * parseResult turns the text into JSON. The JSON goes to a processData overload, which subclasses
 * override to fill mResult and decide success. Listeners then get code 0 or 1 with the request's
 * URL type and mResult.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.imagecache.AsyncTask;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础的网络任务，该类只针对网络请求（不包括从本地读取，网络请求失败）
 *
 *
 */
public class BaseHttpTask extends AsyncTask<ITaskListener, Integer, Integer> {

	protected HttpUtils_2 mUtils;

	/**
	 * Payload handed to listeners: parsed JSON, an ErrorInfo, subclass data, or a marker string
	 * such as "net_failed" or "net_empty_data".
	 */
	protected Object mResult = null;

	private ITaskListener[] mListeners;

	public BaseHttpTask(Context context, HttpUtils_2 utils) {
		super();
		this.mUtils = utils;
	}

	/**
	 * 是否由本地参数组装数据
	 *
	 * @return
	 */
	protected boolean processLocal() {
		return true;
	}

	/**
	 * Each non-null listener is told in array order; true becomes code 0 and false becomes code 1.
	 */
	protected void setListnerResult(boolean result) {
		if (mListeners != null) {
			for (int i = 0; i < mListeners.length; ++i) {
				if (mListeners[i] != null) {
					if (result)
						mListeners[i].onTaskFinish(0, mUtils.mUrlType, mResult);
					else {
						mListeners[i].onTaskFinish(1, mUtils.mUrlType, mResult);
					}
				}
			}
		}
	}

	protected void processNetFailed() {
		setListnerResult(false);
	}

	@SuppressWarnings("unused")
	protected void processData(String response) {
	}

	/**
	 * An empty reply counts as failure with the "net_empty_data" marker unless a subclass
	 * overrides this.
	 */
	protected boolean processEmptyData() {
		mResult = "net_empty_data";
		return false;
	}

	protected boolean processData(JSONObject data) {
		mResult = data;
		return true;
	}

	protected boolean processData(JSONArray data) {
		mResult = data;
		return true;
	}

	@Override
	protected Integer doInBackground(ITaskListener... params) {
		// Without a first listener nothing is sent and the task just returns 0.
		if (params.length == 0 || params[0] == null) {
			return 0;
		}

		LogUtil.i("请求参数：" + mUtils.toString());

		mListeners = params;
		String data = null;
		// Only reachable when a subclass makes processLocal return false; listeners then get
		// failure with the "net_none" marker.
		if (!processLocal() && !UtilsHelper.isNetValid()) {
			mResult = "net_none";
			setListnerResult(false);
		}

		if (UtilsHelper.isNetValid()) {
			// 251: upload request sent as an entity
			if (mUtils.mUrlType == 251) {
				try {
					data = HttpRequestHelper.getInstance().syncHttpRequest(mUtils.mEntity, mUtils.mUrl, mUtils.mAuthValue);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					// Every caught exception becomes the "net_failed" marker, which parseResult
					// keeps as mResult and reports as failure.
					data = "net_failed";
				} catch (IOException e) {
					e.printStackTrace();
					data = "net_failed";
				} catch (JSONException e) {
					e.printStackTrace();
					data = "net_failed";
				}
			} else {
				data = HttpRequestHelper.getInstance().syncHttpRequest(mUtils.mUrl, mUtils.mAuthValue, mUtils.mParams, mUtils.isPost);
			}
			boolean success = parseResult(data);
			// Listeners hear of success before processData(String) sees the raw reply.
			if (success) {
				setListnerResult(true);
				processData(data);
			} else {
				processNetFailed();
			}
		} else {
			processNetFailed();
		}
		return 0;
	}

	/**
	 * 解析返回数据
	 */
	private boolean parseResult(String returnData) {
		boolean success = false;
		LogUtil.i(mUtils.mUrl + "，返回数据:" + returnData);
		// Checks run in order: the "net_failed" marker, then empty text, then JSON parsing.
		if (!Utils.isEmpty(returnData) && returnData.equals("net_failed")) {
			mResult = returnData;
		} else if (Utils.isEmpty(returnData)) {
			success = processEmptyData();
		} else {
			try {
				// 1003: response wrapped in a PushStreamManager callback, unwrap it to plain JSON
				if (mUtils.mUrlType == 1003) {
					if (returnData.contains("PushStreamManager")) {
						returnData = returnData.replace("PushStreamManager[0].wrapper.onmessage(", "");
						returnData = returnData.replace(",]);", "]");
						returnData = returnData.replace("'{", "{");
						returnData = returnData.replace("}'", "}");
					}
				}
				// An object with "error_code" is stored as an ErrorInfo and reported as failure;
				// any other object goes to the subclass's processData.
				JSONObject data = new JSONObject(returnData);
				// 如果返回错误信息，则保存错误信息
				if (data.has("error_code")) {
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.fromJson(data);
					mResult = errorInfo;
				} else {
					success = processData(data);
				}
			} catch (JSONException e) {
				try {
					// Text that is not a JSON object is retried as an array; if that also fails,
					// the message is logged and the result is false.
					JSONArray data = new JSONArray(returnData);
					success = processData(data);
				} catch (JSONException e2) {
					LogUtil.i(e2.getMessage());
				}
			}
		}
		return success;
	}

	private ErrorInfo errorInfo;
}
