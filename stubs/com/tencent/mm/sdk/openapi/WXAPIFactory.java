// Plain stand-in for the WeChat SDK's factory. No network: a request is handed to the WeChat app as an
// intent of ACTION_SEND (sent only when an activity takes it), and the app's answer comes back to the
// caller's entry activity as an intent that handleIntent reads.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	public static final String ACTION_SEND = "com.tencent.mm.sdk.openapi.SEND";
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
	public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context.getApplicationContext(), appId);
	}

	private static class WXApi implements IWXAPI {
		private Context mContext;
		private String mAppId;

		WXApi(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mAppId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return new Intent(ACTION_SEND).resolveActivity(mContext.getPackageManager()) != null;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof SendMessageToWX.Req) || !isWXAppInstalled()) {
				return false;
			}
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			Intent intent = new Intent(ACTION_SEND);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("_wxapi_appid", mAppId);
			intent.putExtra("_wxapi_package", mContext.getPackageName());
			intent.putExtra(EXTRA_TRANSACTION, send.transaction);
			intent.putExtra("_wxapi_scene", send.scene);
			intent.putExtra("_wxapi_title", send.message.title);
			intent.putExtra("_wxapi_description", send.message.description);
			intent.putExtra("_wxapi_thumbdata", send.message.thumbData);
			if (send.message.mediaObject instanceof WXWebpageObject) {
				intent.putExtra("_wxapi_webpageurl", ((WXWebpageObject) send.message.mediaObject).webpageUrl);
			} else if (send.message.mediaObject instanceof WXImageObject) {
				intent.putExtra("_wxapi_imagepath", ((WXImageObject) send.message.mediaObject).imagePath);
			}
			mContext.startActivity(intent);
			return true;
		}

		/**
		 * An intent with an error code is an answer (onResp); one with a command type is a request
		 * from WeChat (onReq).
		 */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null) {
				return false;
			}
			if (intent.hasExtra(EXTRA_ERR_CODE)) {
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
			if (intent.hasExtra(EXTRA_COMMAND_TYPE)) {
				final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
				BaseReq req = new BaseReq() {
					@Override
					public int getType() {
						return type;
					}
				};
				req.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onReq(req);
				return true;
			}
			return false;
		}
	}
}
