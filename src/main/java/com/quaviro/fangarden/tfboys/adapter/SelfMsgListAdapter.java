/*
 * Shows the message wall of user mUid, with rows taken from UserDataController.adapterData and row
 * building shared with AbstractMsgAdapter. initFlag reads the owner and verification state into
 * two flags, which processDifferent uses to show or hide the pin button and the pinned mark. A pin
 * click picks a request or a confirmation dialog depending on the current pinned message, and
 * processTopResult applies the outcome to the items. updateDataIn refreshes the flags before
 * reloading the data.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.TopMsgHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.ViewUtils;

public class SelfMsgListAdapter extends AbstractMsgAdapter
{
	private long 	mUid;
	/**
	 * Set only when mUid is the logged-in user and that account is verified or an artist.
	 */
	private boolean mIsSelfVerify = false;
	/**
	 * Comes from the cached record of mUid and stays unchanged when no record is cached.
	 */
	private boolean mIsVerifty = false;
	
	public SelfMsgListAdapter(Activity context, Handler handler, int type, long uid)
	{
		super(context, handler, type);
		mUid = uid;
		// mUid is assigned first because initFlag depends on it.
		initFlag();
	}
	
	private void initFlag()
	{
		UserModel meInfo = UserDataController.getInstance().getSelfInfo();
		// 当前是否是自己并且已经认证
		mIsSelfVerify = mUid == UserDataController.getInstance().getYytToken().yytUid && (ViewUtils.parseBool(meInfo.getIsVerified()) || ViewUtils.parseBool(meInfo.getIsArtist()));
		// 判断当前用户是否是认证
		UserModel userInfo = UserDataController.getInstance().getUserInfo(mUid);
		if(null != userInfo)
		{
			mIsVerifty = (ViewUtils.parseBool(userInfo.getIsVerified()) || ViewUtils.parseBool(userInfo.getIsArtist())) ? true : false;
		}
	}

	@Override
	protected View inflateView(LayoutInflater layoutInflater) 
	{
		return layoutInflater.inflate(R.layout.vw_msg_item_wall, null);
	}

	@Override
	protected void processDifferent(MsgViewHolder holder,
			MsgItem item, int index) 
	{
		long id = UserDataController.getInstance().getYytToken().yytUid;
		
		LogUtil.i("getAdminId:"+TopMsgHelper.getAdminId()+","+mIsSelfVerify);
		// The pin button is hidden unless the viewer is the admin account or the verified owner of
		// this wall.
		if(TopMsgHelper.getAdminId() != id && !mIsSelfVerify)
		{
			ViewUtils.setViewState(holder.mTop, View.GONE);
		}
		else
		{
			ViewUtils.setViewState(holder.mTop, View.VISIBLE);
			if(ViewUtils.parseBool(item.getMsg().getIsTop()))
			{
				holder.mTop.setImageResource(R.drawable.wall_btn_top_selector);
			}
			else
			{
				holder.mTop.setImageResource(R.drawable.wall_btn_untop_selector);
			}
		}
		
		// Only index 0 can carry the pinned mark beside the nickname, and only when the wall owner
		// is verified.
		if(index==0 && ViewUtils.parseBool(item.getMsg().getIsTop()) && mIsVerifty)
		{
			holder.header_nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friendwall_topsign_icon, 0);
		}
		else
		{
			holder.header_nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}	
		
		ViewUtils.setViewState(holder.mTopCancel, View.GONE);		
	}

	@Override
	protected void processClickTop(MsgItem item, ITaskListener listener) 
	{
		long id = UserDataController.getInstance().getYytToken().yytUid;
		
		LogUtil.i("getAdminId:"+TopMsgHelper.getAdminId()+","+mUid);
		// The admin on someone else's wall sends false whatever the message's pinned state.
		if(TopMsgHelper.getAdminId() == id && id != mUid)
		{
			// 管理员操作他人页面的消息
			TaskHelper.topOperateMsg(mContext, listener, item.getMsg().getMsgId(), false);
		}
		else
		{
			boolean bTop = ViewUtils.parseBool(item.getMsg().getIsTop());
			long msgId = item.getMsg().getMsgId();
			// In the other branch true is sent only for an already pinned message; pinning while
			// another message is pinned goes through showTopAlert.
			if(bTop)
			{
				TaskHelper.topOperateMsg(mContext, listener, msgId, true);
			}
			else
			{
				// 当前没有置顶的信息，直接置顶
				if(null == mCurTopMsg)
				{
					TaskHelper.topOperateMsg(mContext, listener, msgId, false);
				}
				// 当前有置顶的,弹出对话框
				else
				{
					showTopAlert(item, listener);
				}
			}
		}
	}

	@Override
	protected void updateDataIn() 
	{
		// Flags are refreshed before the rows are reloaded.
		initFlag();
		mData = UserDataController.getInstance().adapterData(mUid);
	}
	
	@Override
	protected void processTopResult(MsgItem item, boolean bTopResult) 
	{
		long me = UserDataController.getInstance().getYytToken().yytUid;
		String contentStr = "";
		if(bTopResult)
		{
			contentStr = mContext.getResources().getString(R.string.top_ok_tip);
			
			// 是我自己的话，取消原来置顶的消息
			if(me == mUid)
			{
				if(null != mCurTopMsg)
				{
					mCurTopMsg.getMsg().setIsTop(false);
				}
				item.getMsg().setIsTop(true);
			}
			
			mCurTopMsg = item;
		}
		else
		{
			contentStr = mContext.getResources().getString(R.string.top_cancel_tip);
			// A successful unpin clears mCurTopMsg, so the next pin click sends its request
			// directly without the dialog.
			mCurTopMsg = null;
			
			// 是我自己的话，取消该消息的置顶
			if(me == mUid)
			{
				item.getMsg().setIsTop(false);
			}
		}
		// The list is redrawn only when the owner's items were changed, and the toast is shown in
		// every case.
		if(me == mUid)
			notifyDataSetChanged();
		
		StarApp.getMyApplication().showOkToast(contentStr);
	}
	
	
}
