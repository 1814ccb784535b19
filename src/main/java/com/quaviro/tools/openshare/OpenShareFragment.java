package com.quaviro.tools.openshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.util.TencentUtil;
import com.quaviro.fangarden.common.R;
import com.quaviro.starapp.acthelper.UploadMsgHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享面板: shares the ShareEntity to the message wall, Sina Weibo, Tencent Weibo, Renren or the
 * WeChat friends' circle. Arguments: "Share_Has_Own" shows the wall button; "Share_Thumb" sends
 * WeChat the picture alone instead of the link.
 */
public class OpenShareFragment extends Fragment implements View.OnClickListener {

	public interface ShareListener {
		/**
		 * 0: the panel is done with (a button was tapped) and should be hidden.
		 */
		void setShareResult(int result);
	}

	private Activity mContext;
	private ShareEntity mEntity;
	private Bitmap mShareBmp;
	private OpenShareHelper mHelper;
	/**
	 * The platform whose sign-in is running; its share goes on once signed in.
	 */
	private int mPending = ShareConfig.NULL;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mContext == null) {
				return;
			}
			switch (msg.what) {
			case ShareConfig.HANDLER_OAUTH_SUCCESS:
				toast(R.string.share_oauth_success);
				if (msg.arg1 == mPending && mEntity != null) {
					showEditDialog(msg.arg1);
				}
				mPending = ShareConfig.NULL;
				break;
			case ShareConfig.HANDLER_OAUTH_FAILED:
				mPending = ShareConfig.NULL;
				toast(R.string.share_oauth_failed);
				break;
			case ShareConfig.HANDLER_SHARE_SUCCESS:
				toast(R.string.share_success);
				break;
			case ShareConfig.HANDLER_SHARE_FAILED:
				toast(R.string.share_failed);
				break;
			case ShareConfig.HANDLER_SHARE_TOKEN_ERROR:
				toast(R.string.share_token_error);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_open_share, container, false);
		int[] ids = { R.id.btn_share_to_wall, R.id.btn_share_to_weibo, R.id.btn_share_to_tencent,
				R.id.btn_share_to_renren, R.id.btn_share_to_wx_group, R.id.btn_cancel };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		view.findViewById(R.id.btn_share_to_wall).setVisibility(getFlag("Share_Has_Own") ? View.VISIBLE : View.GONE);
		return view;
	}

	/**
	 * The activity that shows the panel: it gets setShareResult when it implements ShareListener,
	 * and it receives the sign-in results it passes back to setWeiboOauth / setTecentOauth.
	 */
	public void setmContext(Activity context) {
		mContext = context;
		if (mHelper == null) {
			mHelper = new OpenShareHelper();
		}
		mHelper.initShareAPI(context, mHandler);
	}

	/**
	 * A picture given by setShareBmp just before goes with this entity.
	 */
	public void setShareEntity(ShareEntity entity) {
		mEntity = entity;
		if (entity != null && mShareBmp != null) {
			entity.setBitmapPic(mShareBmp);
		}
		mShareBmp = null;
	}

	/**
	 * The picture of the next setShareEntity.
	 */
	public void setShareBmp(Bitmap bitmap) {
		mShareBmp = bitmap;
	}

	public void setWeiboOauth(int requestCode, int resultCode, Intent data) {
		if (mHelper != null) {
			mHelper.setWeiboOauth(requestCode, resultCode, data);
		}
	}

	public void setTecentOauth(int requestCode, int resultCode, Intent data) {
		if (mHelper != null) {
			mHelper.setTecentOauth(requestCode, resultCode, data);
		}
	}

	/**
	 * Frees the entity's picture and lets go of the activity.
	 */
	public void clearShare() {
		if (mEntity != null) {
			mEntity.clear();
			mEntity = null;
		}
		if (mHelper != null) {
			mHelper.clear();
			mHelper = null;
		}
		mHandler.removeCallbacksAndMessages(null);
		mContext = null;
	}

	@Override
	public void onClick(View v) {
		if (mContext instanceof ShareListener) {
			((ShareListener) mContext).setShareResult(0);
		}
		if (mEntity == null || mHelper == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_share_to_wall:
			shareToWall();
			break;
		case R.id.btn_share_to_weibo:
			if (ShareConfig.getSina_token() == null) {
				mPending = ShareConfig.SINA;
				mHelper.authorizeSina();
			} else {
				showEditDialog(ShareConfig.SINA);
			}
			break;
		case R.id.btn_share_to_tencent:
			if (Utils.isEmpty(TencentUtil.getSharePersistent(mContext, "ACCESS_TOKEN"))) {
				mPending = ShareConfig.TECENT;
				mHelper.authorizeTecent();
			} else {
				showEditDialog(ShareConfig.TECENT);
			}
			break;
		case R.id.btn_share_to_renren:
			if (!mHelper.isRenrenLogin()) {
				mPending = ShareConfig.RENREN;
				mHelper.authorizeRenren();
			} else {
				showEditDialog(ShareConfig.RENREN);
			}
			break;
		case R.id.btn_share_to_wx_group:
			if (!mHelper.shareToWx(mEntity, getPicPath(), getFlag("Share_Thumb"))) {
				new ShareHintDialog(mContext, null, mContext.getString(R.string.shared_noweixin_dialog_content),
						mContext.getString(R.string.dlg_hint_known)).show();
			}
			break;
		}
	}

	/**
	 * The text can be edited before it goes out; text and link must fit the platform's limit.
	 */
	private void showEditDialog(final int platform) {
		final ShareEditDialog[] dialog = new ShareEditDialog[1];
		dialog[0] = new ShareEditDialog(mContext, new BaseDialog.MyDialogListener() {
			@Override
			public boolean onResult(boolean cancel) {
				if (cancel || mEntity == null || mHelper == null) {
					return true;
				}
				mEntity.setContent(dialog[0].getShareContent());
				int over = mEntity.checkContent(platform);
				if (over > 0) {
					Toast.makeText(mContext, mContext.getString(R.string.share_over_text, over), Toast.LENGTH_SHORT).show();
					return false;
				}
				share(platform);
				return true;
			}
		}, mEntity.getContent(), mEntity.getUrl());
		dialog[0].show();
	}

	private void share(int platform) {
		String text = mEntity.getContent() + mEntity.getUrl();
		if (platform == ShareConfig.SINA) {
			mHelper.shareToSina(text, getPicPath(), mEntity.getMsgId());
		} else if (platform == ShareConfig.TECENT) {
			mHelper.shareToTecent(text, getPicPath(), mEntity.getMsgId());
		} else if (platform == ShareConfig.RENREN) {
			mHelper.shareToRenren(mEntity.getContent(), mEntity.getUrl(), mEntity.getMsgId());
		}
	}

	/**
	 * Posts the wall text (else the content) with the picture as a new message of the user.
	 */
	private void shareToWall() {
		String text = Utils.isEmpty(mEntity.getWallContent()) ? mEntity.getContent() : mEntity.getWallContent();
		new UploadMsgHelper(new ITaskListener() {
			@Override
			public void onTaskFinish(int result, int taskId, Object data) {
				int what = result == 0 ? ShareConfig.HANDLER_SHARE_SUCCESS : ShareConfig.HANDLER_SHARE_FAILED;
				mHandler.obtainMessage(what, ShareConfig.MSG_WALL, 0).sendToTarget();
			}
		}, mContext).sendShakeResult(text, getPicPath());
	}

	/**
	 * The picture to share as a local file: the entity's bitmap (written to the cache folder), else
	 * its thumbnail when that is a local file or an image already downloaded; null when none.
	 */
	private String getPicPath() {
		Bitmap bitmap = mEntity.getBitmapPic();
		if (bitmap != null) {
			File file = new File(mContext.getCacheDir(), "share_pic.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				return file.getAbsolutePath();
			} catch (IOException e) {
				return null;
			}
		}
		String pic = mEntity.getThumbnailPic();
		if (Utils.isEmpty(pic)) {
			return null;
		}
		if (new File(pic).isFile()) {
			return pic;
		}
		File cached = new File(FileController.getInstance().getImagePath(pic));
		return cached.isFile() ? cached.getAbsolutePath() : null;
	}

	private boolean getFlag(String key) {
		return getArguments() != null && getArguments().getBoolean(key);
	}

	private void toast(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}
}
