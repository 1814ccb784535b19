package com.quaviro.starapp.httputils;

import static org.junit.Assert.assertEquals;

import com.loopj.android.http.RequestParams;
import com.quaviro.starapp.StandInTest;

import org.json.JSONObject;
import org.junit.Test;

public class HttpRequestHelperTest extends StandInTest {

	@Test
	public void requestReachesTheStandInAndItsAnswerComesBack() throws Exception {
		HttpUtils_2 utils = new HttpUtils_2(1, HttpUtils_2.REQUEST_CHECK_UPDATE, new RequestParams());
		String body = HttpRequestHelper.getInstance().syncHttpRequest(utils.mUrl, utils.mAuthValue, utils.mParams, utils.isPost);
		JSONObject version = new JSONObject(body);
		assertEquals(server.store.data.getAsJsonObject("app_version").get("newVersion").getAsString(),
				version.getString("newVersion"));
	}
}
