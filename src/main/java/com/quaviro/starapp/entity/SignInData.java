package com.quaviro.starapp.entity;

import org.json.JSONObject;

/**
 * The reply to a daily sign-in: the rank of this sign-in among all of today's, the credit added,
 * and the account's new sign state.
 */
public class SignInData {
	private int allSignInCount;
	private int signAdded;
	private String lastSignDate;
	private int continueDays;
	private String posterPic;
	private String url;

	/**
	 * Missing keys give 0 or "".
	 */
	public void fromJson(JSONObject object) {
		if (object != null) {
			allSignInCount = object.optInt("allSignInCount");
			signAdded = object.optInt("signAdded");
			lastSignDate = object.optString("lastSignDate");
			continueDays = object.optInt("continueSignDays");
			posterPic = object.optString("posterPic");
			url = object.optString("url");
		}
	}

	public int getAllSignInCount() {
		return allSignInCount;
	}

	public int getSignAdded() {
		return signAdded;
	}

	public String getLastSignDate() {
		return lastSignDate;
	}

	public int getContinueDays() {
		return continueDays;
	}

	public String getPosterPic() {
		return posterPic;
	}

	public String getUrl() {
		return url;
	}
}
