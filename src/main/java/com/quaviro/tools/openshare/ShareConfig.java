/*
 * Holds process-wide share settings in static fields: message codes, platform ids and the
 * persisted Sina token. initSharedSp opens the SHARE_SP preferences and rebuilds the cached token
 * from them. setSina_token updates that cache and writes the same three keys back. clearData wipes
 * Sina, Tencent and Renren login state. Both the cache and the preferences are static, so every
 * caller sees the same token.
 */
package com.quaviro.tools.openshare;

import android.content.Context;
import android.content.SharedPreferences;

import com.renn.rennsdk.RennClient;
import com.tencent.weibo.sdk.android.api.util.TencentUtil;
import com.weibo.sdk.android.MyAccessToken;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

public class ShareConfig {
	
	final public static String CONFIG_SHARE_SP    	= "SHARE_SP";
	final public static String CONFIG_SINA_ACCESS_TOKEN = "SINA_ACCESS_TOKEN";
	final public static String CONFIG_SINA_EXPIRES_IN = "SINA_EXPIRES_IN";
	final public static String CONFIG_SINA_UID = "SINA_UID";
	final public static String CONFIG_TECENT_ACCESS_TOKEN = "TECENT_ACCESS_TOKEN";
	final public static String CONFIG_TECENT_OPEN_ID = "TECENT_OPEN_ID";
	final public static String CONFIG_RENREN_ACCESS_TOKEN = "RENREN_ACCESS_TOKEN";
	
	
	public static final int HANDLER_OAUTH_SUCCESS = 1101;	//授权成功
	public static final int HANDLER_OAUTH_FAILED = 1102;	//授权失败
	public static final int HANDLER_SHARE_SUCCESS = 1103;	//分享成功
	public static final int HANDLER_SHARE_FAILED = 1104;	//分享失败
	public static final int HANDLER_SHARE_TOKEN_ERROR = 1105;	//token失效
	public static final int HANDLER_SHARE_WX_GROUP_DISDIALOG = 1106; //转发到朋友圈隐藏dialog的handler
	
	/**
	 * Platform ids. ShareEntity.checkContent compares against RENREN to pick its larger length
	 * limit.
	 */
	public static final int NULL = 0;
	public static final int SINA = 1;
	public static final int TECENT = 2;
	public static final int RENREN = 3;
	public static final int WX_FRIEND = 4;
	public static final int WX_GROUP = 5;
	public static final int MSG_WALL = 6;
	
	/**
	 * Opened lazily: initSharedSp sets it, and setSina_token opens it through StarAppMain.mContext
	 * if init has not run yet.
	 */
	private static SharedPreferences mSharedSp 	 	 = null;
	
	private static MyAccessToken mSina_token = null;
	
	
	public static void initSharedSp(Context context){
		// Mode 0 is Context.MODE_PRIVATE.
		mSharedSp = context.getSharedPreferences(CONFIG_SHARE_SP, 0);
		
		//sina
		String token = mSharedSp.getString(CONFIG_SINA_ACCESS_TOKEN, "");
		// An empty stored token means no login, so mSina_token stays null. The expiry and uid come
		// back as the strings setSina_token wrote.
		if(!Utils.isEmpty(token)){
			String expires_in = mSharedSp.getString(CONFIG_SINA_EXPIRES_IN, "");
			String uid = mSharedSp.getString(CONFIG_SINA_UID, "");
			mSina_token =  new MyAccessToken(token, expires_in, uid);
		}
	}
	
	/**
	 * 清除分享数据
	 * @param context
	 */
	public static void clearData(Context context){
		LogUtil.e("-----------clearData----------------");
		
		//sina
		mSina_token = null;
		// Passing null also overwrites the three stored Sina keys with empty strings, so the next
		// initSharedSp finds no token.
		ShareConfig.setSina_token(null);
	    //TECENT 清除share持久药数据
		TencentUtil.clearSharePersistent(context);
		
		//renren
		final RennClient renrenClient = RennClient.getInstance(context.getApplicationContext());
		// init is called before logout so that logout runs against a client configured with the
		// app credentials.
		renrenClient.init(Config.RENREN_APP_ID, Config.RENREN_APP_KEY, Config.RENREN_APP_SECRET);
		renrenClient.logout();
	}
	
	//----------------------------------------------sina------------------------------------------------------------
	//获取Sina_AccessToken
	public static MyAccessToken getSina_token(){
		return mSina_token;
	}
	
	//设置Sina_AccessToken
	public static void setSina_token(MyAccessToken token){
		ShareConfig.mSina_token = token;
		
		if(mSharedSp == null){
			mSharedSp = StarAppMain.mContext.getSharedPreferences(ShareConfig.CONFIG_SHARE_SP, 0);
		}
		
		SharedPreferences.Editor editor = mSharedSp.edit();
		// Clearing writes empty strings rather than removing keys, and initSharedSp treats an
		// empty token as absent.
		if(token == null){
			editor.putString(ShareConfig.CONFIG_SINA_ACCESS_TOKEN, "");
			editor.putString(ShareConfig.CONFIG_SINA_EXPIRES_IN, "");
			editor.putString(ShareConfig.CONFIG_SINA_UID, "");
		}else{
			//添加access_token
			editor.putString(ShareConfig.CONFIG_SINA_ACCESS_TOKEN, ShareConfig.mSina_token.getToken());
			// The expiry is stored in string form, which initSharedSp passes back to the
			// MyAccessToken constructor.
			editor.putString(ShareConfig.CONFIG_SINA_EXPIRES_IN, ShareConfig.mSina_token.getExpiresTime()+"");
			editor.putString(ShareConfig.CONFIG_SINA_UID, ShareConfig.mSina_token.getUid());
		}
		// commit writes synchronously, so the token is on disk before this method returns.
		editor.commit();
		
		
	}
	
}
