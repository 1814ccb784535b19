// Plain stand-in for the Tencent Weibo SDK's post API. No network: it keeps each post in memory and
// answers with it; no access token or a missing picture file is an error (ret 3 or 1).
package com.tencent.weibo.sdk.android.api;

import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeiboAPI {
	private static final List<JSONObject> POSTS = new ArrayList<JSONObject>();

	private String mAccessToken;
	private String mOpenId;

	public WeiboAPI(String accessToken, String openId) {
		mAccessToken = accessToken;
		mOpenId = openId;
	}

	public void addWeibo(String content, HttpCallback callback) {
		addPic(content, null, callback);
	}

	public void addPic(String content, String picPath, HttpCallback callback) {
		JSONObject answer = new JSONObject();
		try {
			if (mAccessToken == null || mAccessToken.length() == 0) {
				answer.put("ret", 3).put("msg", "no access token");
			} else if (picPath != null && !new File(picPath).isFile()) {
				answer.put("ret", 1).put("msg", "file not found: " + picPath);
			} else {
				JSONObject post = new JSONObject().put("openid", mOpenId).put("text", content);
				if (picPath != null) {
					post.put("pic", picPath);
				}
				synchronized (POSTS) {
					post.put("id", POSTS.size() + 1);
					POSTS.add(post);
				}
				answer.put("ret", 0).put("data", post);
			}
		} catch (JSONException e) {
			callback.onResult(null);
			return;
		}
		callback.onResult(answer.toString());
	}
}
