/*
 * Describes one live broadcast read from JSON: its id, title, header image, online count and stage
 * code. The start time is kept as the raw string and, when it parses as a US medium date-time,
 * also as epoch milliseconds. The stage string can be compared with LIVE_FIN, LIVE_PRE and
 * LIVE_ING.
 */
package com.quaviro.starapp.entity;

import com.quaviro.tools.utils.LogUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LiveItem implements Serializable{
	private static final long serialVersionUID = -7425570880651177714L;

	public static final String LIVE_FIN = "0";// 直播结束
	public static final String LIVE_PRE = "1";// 直播即将来
	public static final String LIVE_ING = "2";// 正在直播中
	
	private long liveId;// 直播id
	private String title;
	private String liveTime;
	private long startTime;
	private long joinNum;
	/**
	 * Raw value of the "stage" key, compared against the LIVE_ constants.
	 */
	private String statues;
	private String picUrl;

	public LiveItem fromJson(JSONObject json) {
		if (json != null) {
			liveId = json.optLong("liveId");
			title = json.optString("title");
			picUrl = json.optString("headImg");
			liveTime = json.optString("startTime");
			// The text must match the Locale.US MEDIUM date and MEDIUM time pattern. If it does
			// not, the ParseException is logged and startTime keeps its previous value, which is 0
			// for a new instance.
			try {
				Date d = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,
						DateFormat.MEDIUM, Locale.US).parse(liveTime);
				startTime = d.getTime();
				LogUtil.i("startTime:" + startTime);
			} catch (ParseException e) {
				LogUtil.e("date:" + e.getMessage());
			}
			joinNum = json.optLong("onlineCount");
			statues = json.optString("stage");
		}
		return this;
	}

	public long getLiveId() {
		return liveId;
	}

	public String getTitle() {
		return title;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public long getJoinNum() {
		return joinNum;
	}

	public String getStatues() {
		return statues;
	}

	public String getPicUrl() {
		return picUrl;
	}
	
	public long getStartTime() {
		return startTime;
	}
}
