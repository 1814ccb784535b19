/*
 * A serializable carrier for one share: text, link, image addresses and an optional in-memory
 * bitmap. One constructor serves video shares, with a message id and audio, and the other serves
 * recommendation cards. Remaining fields start as empty strings and are filled through setters.
 * checkContent measures the text plus the link against a per-platform limit, and clear and
 * setBitmapPic recycle the held bitmap.
 */
package com.quaviro.tools.openshare;

import android.graphics.Bitmap;

import com.quaviro.tools.utils.Utils;

import java.io.Serializable;

public class ShareEntity implements Serializable {
	private static final long serialVersionUID = -241312351244402655L;
	
	/**
	 * Left at 0 by the card constructor.
	 */
	private long msgId = 0;	//微博的Id
	private String title = "";	//标题
	private String userName = "";//分享视频作者
	private String content = "";	//微博原文（若有视频则为视频标题）
	private String wallContent = "";	//微墙内容
	private String url = "";		//分享的链接
	private String thumbnailPic = "";	//缩略图地址
	private String orgPic = "";		//大图地址
	private String audioUrl = "";		//语音地址
	/**
	 * Neither constructor sets it, so it is 0 until setShareType is called.
	 */
	private int shareType;			//分享类型（视频与直播）
	private boolean isShareThumb;	//是否分享带图
	/**
	 * transient keeps the bitmap out of serialization, so a deserialized entity has null here.
	 */
	private transient Bitmap mBitmapPic;		//从卡片分享需要带图
	
	//分享视频类型
	public ShareEntity(long msgId, String title, String content, String url, String thumbUrl, String audioUrl) {
		this.msgId = msgId;
		this.title = title;
		this.content = content;
		this.url = url;
		this.thumbnailPic = thumbUrl;
		this.audioUrl = audioUrl;
	}
	//分享推荐卡片类型
	public ShareEntity(String title, String content, String thumbUrl, String url) {
		this.title = title;
		this.content = content;
		this.thumbnailPic = thumbUrl;
		this.url = url;
	}
	
	public String getUser() {
		return userName;
	}
	
	public void setUser(String user) {
		this.userName = user;
	}

	public String getOrgPic() {
		return orgPic;
	}

	public void setOrgPic(String orgPic) {
		this.orgPic = orgPic;
	}

	public long getMsgId() {
		return msgId;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getWallContent() {
		return wallContent;
	}

	public void setWallContent(String wallContent) {
		this.wallContent = wallContent;
	}

	public String getUrl() {
		return url;
	}
	
	public String getThumbnailPic() {
		return thumbnailPic;
	}
	
	public String getAudioUrl() {
		return audioUrl;
	}
	
	public int getShareType() {
		return shareType;
	}
	
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	
	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}
	
	//获取分享大图
	public Bitmap getBitmapPic(){
		return this.mBitmapPic;
	}
	
	//是否是带图分享
	public boolean isShareThumb() {
		return isShareThumb;
	}
	
	public void setShareThumb(boolean isShareThumb) {
		this.isShareThumb = isShareThumb;
	}
	
	public void clear(){
		// Recycling frees the bitmap's pixel memory. Because the field is then nulled, a second
		// clear call does nothing.
		if(mBitmapPic != null && !mBitmapPic.isRecycled()){
			mBitmapPic.recycle();
			mBitmapPic = null;
		}
	}
	
	public void setBitmapPic(Bitmap bitmapPic) {
		// The previous bitmap is recycled before the new one is stored, so a bitmap must not be
		// used after a replacement is handed in.
		if(mBitmapPic != null && !mBitmapPic.isRecycled()){
			mBitmapPic.recycle();
			mBitmapPic = null;
		}
		this.mBitmapPic = bitmapPic;
	}
	/**
	 * 分享内容检测
	 * @param shareType 分享类型：1-微博，2-腾讯微博，3-人人
	 * @return  超出上限的字数
	 */
	public int checkContent(int shareType){
		int needShortNum;
		
		// Empty content returns 0 at once, without measuring the url.
		if(Utils.isEmpty(content)){
			return 0;
		}
		
		//计算内容与url的字数
		float org_l = Config.getStringLength(content);
		float org_e = Config.getStringLength(this.getUrl());

		// The limit is 140 for every platform except RENREN, which gets 240. Example: content
		// measuring 120 and a url measuring 30.5 give ceil(150.5) − 140 = 11 for Sina. A negative
		// result means there is room to spare.
		int max = 140;
		if(shareType == ShareConfig.RENREN){
			max +=100;
			needShortNum = (int) Math.ceil(org_l + org_e) - max;
		}else{
			needShortNum = (int) Math.ceil(org_l + org_e) - max;
		}
		return needShortNum;
	}

}
