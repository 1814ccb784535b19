/*
 * Supplies the fan wall version of the message list adapter. It loads wall data from
 * MsgWallController, inflates the wall row layout and decorates pinned rows. When the data source
 * is 1, a pinned message in the first two rows gets a pin icon on the nickname, a pin button for
 * the admin and a cancel button for its own author; every other row has that decoration cleared.
 * processTopResult keeps mCurTopMsg on the message this adapter last pinned and redraws the list
 * after each change.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TopMsgHelper;
import com.quaviro.starapp.controller.MsgWallController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.ViewUtils;

public class WallMsgListAdapter extends AbstractMsgAdapter{
	
	public WallMsgListAdapter(Activity context,Handler handler, int dataSrc){
		super(context, handler, dataSrc);
	}
	
	@Override
	protected void updateDataIn() {
		//粉丝墙显示顶置布局
		TopMsgHelper.topMsgVisible = true;
		mData = MsgWallController.getInstance().adapterData(mDataSrc);
	}
	
	@Override
	protected View inflateView(LayoutInflater inf) {
		// With no inflater given, the activity is used, and the application context is the
		// fallback when the activity is null.
		if(inf == null){
			if(mContext == null){
				inf = LayoutInflater.from(StarApp.getMyApplication().getContext()); 
			}else{
				inf = LayoutInflater.from(mContext);
			}
		}
		return inf.inflate(R.layout.vw_msg_item_wall, null);
	}
	
	@Override
	protected void processDifferent(MsgViewHolder msgViewHolder, MsgItem item, int position) {
		boolean isTop = ViewUtils.parseBool(item.getMsg().getIsTop());
		//显示顶置按钮
		if(mDataSrc == 1 && (position == 0 || position == 1) && isTop){
			//顶置昵称icon
			if(item.getMsg().getIsArtist()){
				msgViewHolder.header_nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.star_top_icon, 0);
			}else{
				msgViewHolder.header_nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friendwall_topsign_icon, 0);
			}
			//可显示顶置消息
			LogUtil.e("topMsgVisible = " + TopMsgHelper.topMsgVisible);
			if(TopMsgHelper.topMsgVisible){
				msgViewHolder.mAllLayout.setVisibility(View.VISIBLE);
			}else{
				msgViewHolder.mAllLayout.setVisibility(View.GONE);				
			}
			//管理员可置顶/取消置顶
			long selfUid = UserDataController.getInstance().getYytToken().yytUid; 
			if(TopMsgHelper.getAdminId() == selfUid && ViewUtils.parseBool(item.getMsg().getIsTop())){
				ViewUtils.setViewState(msgViewHolder.mTop, View.VISIBLE);
				msgViewHolder.mTop.setImageResource(R.drawable.wall_btn_top_selector);
			}
			//自己发的消息可取消顶置
			if(UserDataController.getInstance().isSelf(item.getMsg().getUserId())){
				ViewUtils.setViewState(msgViewHolder.mTopCancel, View.VISIBLE);
			}else{
				ViewUtils.setViewState(msgViewHolder.mTopCancel, View.GONE);
			}
		}else{
			// Clears whatever the pinned branch may have set on this holder, so a reused row does
			// not keep a pin icon or buttons.
			ViewUtils.setViewState(msgViewHolder.mTop, View.GONE);
			msgViewHolder.mAllLayout.setVisibility(View.VISIBLE);
			msgViewHolder.header_nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			ViewUtils.setViewState(msgViewHolder.mTopCancel, View.GONE);
		}
	}
	
	@Override
	protected void processTopResult(MsgItem msg, boolean isTop) {
		String tip = "";
		if(isTop){
			tip = mContext.getResources().getString(R.string.top_ok_tip);
			// Unpins the previously pinned message locally, so only the new one carries the flag.
			if(mCurTopMsg != null){
				mCurTopMsg.getMsg().setIsTop(false);
			}
			msg.getMsg().setIsTop(true);
			mCurTopMsg = msg;
		}else{
			tip = mContext.getResources().getString(R.string.top_cancel_tip);
			mCurTopMsg = null;
			msg.getMsg().setIsTop(false);
		}
		// Redraws the rows so processDifferent picks up the changed flags.
		notifyDataSetChanged();
		StarApp.getMyApplication().showOkToast(tip);
	}

}
