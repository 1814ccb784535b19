/*
 * Syncs the app clock with a server time and uses the corrected clock to re-sign the sc parameter
 * of video links. initSecurity resets the shared offset and the retry flag, then requests the
 * time. The request-151 answer sets timeDiff and then starts TopMsgHelper with the stored app id.
 * getVideoUrl reads the static timeDiff, so links signed before the time arrives use the raw
 * device clock.
 */
package com.quaviro.starapp.acthelper;

import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.utils.EncryptJni;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecurityLinkHelper implements ITaskListener {

	/**
	 * Device time minus server time in milliseconds. It is shared by all instances and read by the
	 * static getVideoUrl.
	 */
	public static long timeDiff = 0;
	private String mAppid = "";
	private boolean mRetried = false;

	public void initSecurity(String appid) {
		timeDiff = 0;
		mRetried = false;
		loadTime();
		mAppid = appid;
	}

	public void loadTime() {
		TaskHelper.getSecurityTime(StarAppMain.mContext, this);
	}

	public static SimpleDateFormat getTimeFormat() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
	}

	private void initTime(String time) {
		SimpleDateFormat sdf = getTimeFormat();
		try {
			long millionSeconds = sdf.parse(time).getTime();
			long systemTime = System.currentTimeMillis();
			// Example: a device clock 5000 ms ahead of the parsed server time gives timeDiff 5000,
			// which getVideoUrl subtracts back out.
			timeDiff = systemTime - millionSeconds;
			DeviceInfoUtils.setTime(millionSeconds);
		} catch (ParseException pe) {
			LogUtil.i(pe.getMessage());
		}
	}

	public static String getVideoUrl(String oldurl) {
		// Whole hours since the epoch on the corrected clock, so the signature changes once per
		// hour.
		int sc = (int) ((System.currentTimeMillis() - timeDiff) / 1000 / 3600);
		LogUtil.i("oldVideoUrl:" + oldurl + "," + sc);
		String sss = EncryptJni.encrypt("", "_" + getFileName(oldurl) + "_", String.valueOf(sc));
		String finalurl = oldurl;
		if (oldurl.contains("?sc=")) {
			String[] aaa = oldurl.split("\\?sc=");
			// Splits at the sc key, puts the new signature after it and drops the first 16
			// characters that followed the key. A url with no sc key comes back unchanged.
			finalurl = aaa[0] + "?sc=" + sss + aaa[1].substring(16);
		} else if (oldurl.contains("&sc=")) {
			String[] aaa = oldurl.split("\\&sc=");
			finalurl = aaa[0] + "&sc=" + sss + aaa[1].substring(16);
		}
		LogUtil.i("finalUrl:" + finalurl);
		return finalurl;
	}

	/**
	 * Returns the last path segment without its extension: a url ending in /a/clip.mp4?sc=x gives
	 * clip. A url missing a dot, a slash or a question mark comes back whole, as does one whose
	 * cut throws.
	 */
	private static String getFileName(String url) {
		try {
			if (url.contains(".") && url.contains("/") && url.contains("?")) {
				int index = url.indexOf("?");
				url = url.substring(0, index);
				LogUtil.i(url);
				index = url.lastIndexOf("/");
				int endIndex = url.lastIndexOf(".");
				url = url.substring(index + 1, endIndex);
			}
		} catch (Exception e) {
			LogUtil.e("getFileName:" + e);
		}
		return url;
	}

	private static String getUrlHost(String url) {
		Pattern pattern = Pattern.compile("^http://[^/]+");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			String ss = matcher.group();
			return ss;
		}
		return "";
	}

	@Override
	public void onTaskFinish(int result, int request, Object entity) {
		if (request == 151) {
			if (result == 0 && entity != null) {
				String time = (String) entity;
				initTime(time);
				new TopMsgHelper().initTopMsg(mAppid);
			} else {
				// A failure retries once, and only while the network is up, so there is no retry
				// loop.
				if (UtilsHelper.isNetValid() && !mRetried) {
					mRetried = true;
					loadTime();
				}
			}
		}
	}

}
