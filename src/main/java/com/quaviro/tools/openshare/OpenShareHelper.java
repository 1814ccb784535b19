package com.quaviro.tools.openshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.renn.rennsdk.RennClient;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.TencentUtil;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.weibo.sdk.android.MyAccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.quaviro.tools.imagecache.ImageResizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in to the share platforms and posts to them through their SDKs. Each outcome goes to the
 * handler of initShareAPI as a ShareConfig.HANDLER_* message whose arg1 is the platform
 * (ShareConfig.SINA, TECENT, RENREN). A post with a message id also earns the share credit.
 */
public class OpenShareHelper {
	/**
	 * Request code of the Tencent sign-in: the screens hand on only SsoHandler.REQUEST_CODE (32973), to
	 * setWeiboOauth, which passes the result to setTecentOauth when no Sina sign-in is waiting.
	 */
	public static final int TECENT_OAUTH_REQUEST = SsoHandler.REQUEST_CODE;

	private Activity mActivity;
	private Handler mHandler;
	private SsoHandler mSsoHandler;
	private IWXAPI mWxApi;

	public void initShareAPI(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	/**
	 * Posts the invitation (it names the friend with @) on the user's Sina Weibo.
	 */
	public void inviteUser(String content) {
		shareToSina(content, null, 0);
	}

	//----------------------------------------------sign-in------------------------------------------------------------
	/**
	 * The sign-in result comes back to the activity under SsoHandler.REQUEST_CODE (32973), which
	 * passes it to setWeiboOauth.
	 */
	public void authorizeSina() {
		mSsoHandler = new SsoHandler(mActivity);
		mSsoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				ShareConfig.setSina_token(new MyAccessToken(values.getString("access_token"),
						values.getString("expires_in"), values.getString("uid")));
				send(ShareConfig.HANDLER_OAUTH_SUCCESS, ShareConfig.SINA);
			}

			@Override
			public void onCancel() {
				send(ShareConfig.HANDLER_OAUTH_FAILED, ShareConfig.SINA);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				send(ShareConfig.HANDLER_OAUTH_FAILED, ShareConfig.SINA);
			}
		});
	}

	public void setWeiboOauth(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		} else {
			setTecentOauth(requestCode, resultCode, data);
		}
	}

	public void authorizeTecent() {
		mSsoHandler = null;
		if (!AuthHelper.auth(mActivity, TECENT_OAUTH_REQUEST)) {
			send(ShareConfig.HANDLER_OAUTH_FAILED, ShareConfig.TECENT);
		}
	}

	public void setTecentOauth(int requestCode, int resultCode, Intent data) {
		boolean done = AuthHelper.authorizeCallBack(mActivity, resultCode, data);
		send(done ? ShareConfig.HANDLER_OAUTH_SUCCESS : ShareConfig.HANDLER_OAUTH_FAILED, ShareConfig.TECENT);
	}

	public boolean isRenrenLogin() {
		return getRenren().isLogin();
	}

	public void authorizeRenren() {
		getRenren().login(mActivity, new RennClient.LoginListener() {
			@Override
			public void onLoginSuccess() {
				send(ShareConfig.HANDLER_OAUTH_SUCCESS, ShareConfig.RENREN);
			}

			@Override
			public void onLoginCanceled() {
				send(ShareConfig.HANDLER_OAUTH_FAILED, ShareConfig.RENREN);
			}
		});
	}

	//----------------------------------------------posts------------------------------------------------------------
	/**
	 * @param picPath a local picture to post with the text, or null
	 */
	public void shareToSina(String content, String picPath, final long msgId) {
		MyAccessToken token = ShareConfig.getSina_token();
		if (token == null) {
			send(ShareConfig.HANDLER_SHARE_TOKEN_ERROR, ShareConfig.SINA);
			return;
		}
		RequestListener listener = new RequestListener() {
			@Override
			public void onComplete(String response) {
				shareDone(ShareConfig.SINA, msgId);
			}

			@Override
			public void onError(WeiboException e) {
				// An expired token is dropped, so the next share signs in again.
				if (e.getStatusCode() == WeiboException.EXPIRED_TOKEN) {
					ShareConfig.setSina_token(null);
					send(ShareConfig.HANDLER_SHARE_TOKEN_ERROR, ShareConfig.SINA);
				} else {
					send(ShareConfig.HANDLER_SHARE_FAILED, ShareConfig.SINA);
				}
			}
		};
		StatusesAPI api = new StatusesAPI(token);
		if (picPath == null) {
			api.update(content, listener);
		} else {
			api.upload(content, picPath, listener);
		}
	}

	public void shareToTecent(String content, String picPath, final long msgId) {
		WeiboAPI api = new WeiboAPI(TencentUtil.getSharePersistent(mActivity, "ACCESS_TOKEN"),
				TencentUtil.getSharePersistent(mActivity, "OPEN_ID"));
		HttpCallback callback = new HttpCallback() {
			@Override
			public void onResult(Object object) {
				int ret = -1;
				try {
					if (object != null) {
						ret = new JSONObject((String) object).getInt("ret");
					}
				} catch (JSONException e) {
				}
				if (ret == 0) {
					shareDone(ShareConfig.TECENT, msgId);
				} else if (ret == 3) {// 授权失效
					TencentUtil.clearSharePersistent(mActivity);
					send(ShareConfig.HANDLER_SHARE_TOKEN_ERROR, ShareConfig.TECENT);
				} else {
					send(ShareConfig.HANDLER_SHARE_FAILED, ShareConfig.TECENT);
				}
			}
		};
		if (picPath == null) {
			api.addWeibo(content, callback);
		} else {
			api.addPic(content, picPath, callback);
		}
	}

	public void shareToRenren(String content, String url, final long msgId) {
		getRenren().putShare(content, url, new RennClient.CallBack() {
			@Override
			public void onSuccess(String response) {
				shareDone(ShareConfig.RENREN, msgId);
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				send(ShareConfig.HANDLER_SHARE_FAILED, ShareConfig.RENREN);
			}
		});
	}

	/**
	 * Hands the entity to WeChat for the friends' circle: its link, or with picOnly the picture
	 * alone. WeChat answers to WXEntryActivity, which credits the message id carried in the
	 * transaction after "_".
	 * @return false when WeChat is not installed
	 */
	public boolean shareToWx(ShareEntity entity, String picPath, boolean picOnly) {
		if (mWxApi == null) {
			mWxApi = WXAPIFactory.createWXAPI(mActivity, Config.WX_APP_ID, false);
			mWxApi.registerApp(Config.WX_APP_ID);
		}
		if (!mWxApi.isWXAppInstalled()) {
			return false;
		}
		WXMediaMessage message;
		if (picOnly && picPath != null) {
			WXImageObject image = new WXImageObject();
			image.imagePath = picPath;
			message = new WXMediaMessage(image);
		} else {
			WXWebpageObject page = new WXWebpageObject();
			page.webpageUrl = entity.getUrl();
			message = new WXMediaMessage(page);
		}
		message.title = entity.getTitle();
		message.description = entity.getContent();
		if (picPath != null) {
			Bitmap thumb = ImageResizer.decodeSampledBitmapFromFile(picPath, 120, 120);
			if (thumb != null) {
				message.setThumbImage(thumb);
				thumb.recycle();
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "share_" + entity.getMsgId();
		req.message = message;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		return mWxApi.sendReq(req);
	}

	public void clear() {
		mHandler = null;
		mSsoHandler = null;
		mWxApi = null;
		mActivity = null;
	}

	private RennClient getRenren() {
		RennClient client = RennClient.getInstance(mActivity.getApplicationContext());
		client.init(Config.RENREN_APP_ID, Config.RENREN_APP_KEY, Config.RENREN_APP_SECRET);
		return client;
	}

	private void shareDone(int platform, long msgId) {
		new ShareStatisticsUtil(mActivity).addShareCredit(msgId);
		send(ShareConfig.HANDLER_SHARE_SUCCESS, platform);
	}

	private void send(int what, int platform) {
		if (mHandler != null) {
			mHandler.obtainMessage(what, platform, 0).sendToTarget();
		}
	}
}
