/*
 * Holds a music video's title, URL and app name. Setting the URL also pulls the video id and
 * bitrate out of its query text.
 */
package com.quaviro.starapp.entity;

import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.Serializable;

public class MVInfo implements Serializable {
	private static final long serialVersionUID = -7722221534212759238L;
	private String title;
	private String url;
	private String vid;
	private String bitrate;
	private String appName;
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
		if(!Utils.isEmpty(url)){
			if(url.contains("videoId=")){
				// vid is everything after "videoId=" up to the end of the URL. For example,
				// "...?br=500&videoId=42" gives vid "42" and bitrate "500".
				vid = url.substring(url.indexOf("videoId=")+8, url.length());
				LogUtil.i("vid:"+vid);
			}
			if(url.contains("br=")){
				// bitrate is the text after the first "br=" up to the next "&", or to the end of
				// the URL. If the URL is empty or lacks a marker, vid and bitrate keep their
				// previous values.
				String temp = url.substring(url.indexOf("br=")+3, url.length());
				LogUtil.i("temp:"+temp);
				int i = temp.indexOf("&");
				// "br" may be the last parameter, with no "&" after it
				bitrate = i >= 0 ? temp.substring(0, i) : temp;
				LogUtil.i("bitrate:"+bitrate);
			}
		}
	}
	public String getBitrate() {
		return bitrate;
	}
	public String getVid() {
		return vid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
}
