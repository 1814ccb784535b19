/*
 * Backs a ringtone picker list in which each row shows a ringtone's name, a VIP badge for category
 * 1 and a state icon. The icon follows either a preselected name or the item's playing and loading
 * flags. Tapping a row's icon starts a FileController download for that item, marks only that item
 * as loading and clears any previous selection. The download callback is posted to the supplied
 * Handler; it marks the item as playing, records it as the selected position and asks the hosting
 * AlarmRingListActivity to play the file. lastLoadUrl ties each callback to the most recent tap,
 * so a download that finishes after a newer tap leaves the flags alone. The Context must be an
 * AlarmRingListActivity because of the casts.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.AlarmRingListActivity;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.AlarmClockItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.List;

/**
 * 自定义铃声列表适配器
 * 
 */
public class AlarmRingAdapter extends BaseAdapter {
	private LayoutInflater	mInflater;
	private List<AlarmClockItem> mList;		//闹钟铃声列表(基础数据) 
	/**
	 * Index of the confirmed ringtone, or -1 for none; it is set only by a successful callback
	 * whose URL matches lastLoadUrl, and reset on every tap and on failure.
	 */
	private int mPosition = -1;				//选择锁定的闹钟铃声
	/**
	 * URL of the most recently tapped download; callbacks compare their returned URL with it.
	 */
	private String lastLoadUrl = null;		
	private Context mContext;
	/**
	 * While non-empty, row icons reflect a name match instead of the item flags; the first tap
	 * sets it to null so the flags take over.
	 */
	private String mName;					//电台铃声名称
	/**
	 * Download callbacks are posted here because they update views.
	 */
	private Handler mHandler;

	public AlarmRingAdapter(Context context, Handler handler, String name){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mName = name;
		mHandler = handler;
	}
	
	/**
	 * Replaces the list without refreshing; the caller must call notifyDataSetChanged.
	 */
	public void setList(List<AlarmClockItem> list){
		mList = list;
	}
	
	/**
	 * 获取选择的自定义铃声
	 */
	public AlarmClockItem getAlarmClockItem(){	
		// Returns null until a download for the tapped ringtone has succeeded.
		return (-1 == mPosition)?null:mList.get(mPosition);
	}
	
	@Override
	public int getCount() {
		return (mList != null)?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// With no list, the position itself is returned, boxed as an Integer.
		return (mList != null)?mList.get(position):position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.vw_alarm_ring_list, null);
			holder = new ViewHolder();
			holder.nameText = (TextView)convertView.findViewById(R.id.name_tv);
			holder.choiceIv = (ImageView)convertView.findViewById(R.id.choice_iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// mList is non-null here because getCount returns 0 without a list, so no rows are
		// requested.
		AlarmClockItem item = mList.get(position);
		if(item == null){
			return null;
		}
		if(!Utils.isEmpty(item.getName())){
			holder.nameText.setText(item.getName().trim());
		}else{
			holder.nameText.setText("");
		}
		//若为vip专属铃声，则显示会员标识
		if(1 == item.getCategory()){
			holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_icon,0);
		}else{
			holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
		}
		// The comparison uses the trimmed item name, so mName "Rain" matches an item named " Rain
		// ".
		if(!Utils.isEmpty(mName)){
			//获取已经选择的自定义铃声
			if(item.getName() != null && mName.equals(item.getName().trim())){
				holder.choiceIv.setBackgroundResource(R.drawable.alarm_ring_sel);
			}else{
				holder.choiceIv.setBackgroundResource(R.drawable.alarm_ring);
			}
		}else{
			// Playing takes precedence over loading; clearAnimation stops a spin left on a
			// recycled view.
			if (item.isPlaying()) {
				holder.choiceIv.clearAnimation();
				holder.choiceIv.setBackgroundResource(R.drawable.alarm_ring_sel);
			}else if(item.isLoading()){
				ViewUtils.showRotateAnimation(holder.choiceIv, R.drawable.alarm_ring_loading);
			}else {
				holder.choiceIv.clearAnimation();
				holder.choiceIv.setBackgroundResource(R.drawable.alarm_ring);
			}
		}
		// A new listener per bind captures the current position and holder.
		OnItemClick listener = new OnItemClick(mList,holder, position);
		ViewUtils.setClickListener(holder.choiceIv, listener);
		return convertView;
	}
	
	class OnItemClick implements View.OnClickListener,ITaskListener{
		private ViewHolder mHolder; 
		private int mPos;
		private List<AlarmClockItem> mList;
		
		public OnItemClick(List<AlarmClockItem> list,ViewHolder holder, int pos){
			mList = list;
			mHolder = holder;
			mPos = pos;
		}
		
		@Override
		public void onClick(View v) {
			// Taps on items without an audio URL do nothing.
			if(!Utils.isEmpty(mList.get(mPos).getAudioUrl())){
				//对于非会员用户提示缓冲“会员专属”铃声
				if(1 == mList.get(mPos).getCategory() && !UserDataController.getInstance().isMember()){
					StarApp.getMyApplication().showRechargeMemDlg(mContext);
					return;
				}
				// The spinner starts at once, the download reports back to this listener, and any
				// audio already playing is stopped.
				ViewUtils.showRotateAnimation(mHolder.choiceIv, R.drawable.alarm_ring_loading);
				FileController.getInstance().downloadFile(mList.get(mPos).getAudioUrl(), this, true);
				((AlarmRingListActivity)mContext).stopAudio();
				mName = null;
				lastLoadUrl = mList.get(mPos).getAudioUrl();
				// For example, tapping row 2 of 4 leaves item 2 loading and items 0, 1 and 3 not
				// loading, and marks all four as not playing.
				for (int i = 0; i < mList.size(); i++){
					if (i == mPos) {
						mList.get(mPos).setLoading(true);
					}else{
						mList.get(i).setLoading(false);
					}
					mList.get(i).setPlaying(false);
				}
				// The selection stays cleared until the download callback confirms it.
				mPosition = -1;
				notifyDataSetChanged();
			}			
		}

		@Override
		public void onTaskFinish(final int result, final int request,final Object entity) {
			// The callback may arrive off the UI thread, so all view and flag work runs on
			// mHandler.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mHolder.choiceIv.clearAnimation();
					// Only result 0 with request 45 updates the flags; any other request on
					// success only refreshes the list.
					if(0 == result){
						if(request == 45){
			            	if(entity != null){
			            		String url = (String)entity;
			            		// entity carries the downloaded URL; a mismatch means a newer tap
			            		// superseded this download.
			            		if(!Utils.isEmpty(lastLoadUrl) && lastLoadUrl.equals(url)){
			            			mPosition = mPos;
		            			for (int i = 0; i < mList.size(); i++){
		            				if (i == mPos) {
		            					mList.get(mPos).setPlaying(true);
		            				}else {
		            					mList.get(i).setPlaying(false);
		            				}
		            				mList.get(i).setLoading(false);
		            			}
		            			mHolder.choiceIv.setBackgroundResource(R.drawable.alarm_ring_sel);
		            			// If no local path is found, nothing plays, but the row stays
		            			// marked as playing and selected.
		            			String path = FileController.getInstance().getDownloadFile(mList.get(mPos).getAudioUrl(), true);
	            				LogUtil.i("descriptor:" + path);
	            				if(null != path){
	            					((AlarmRingListActivity)mContext).playAudio(path);
	            				}
		            			}
	            			}
			            	AlarmRingAdapter.this.notifyDataSetChanged();
						}
					}else {//警告
						// On any nonzero result for the current URL, every flag and the selection
						// are cleared.
						if(entity != null){
		            		String url = (String)entity;
			            	if(!Utils.isEmpty(lastLoadUrl)&& lastLoadUrl.equals(url)){
		            			for (int i = 0; i < mList.size(); i++){
		            				mList.get(i).setPlaying(false);
		            				mList.get(i).setLoading(false);
		            			}
		            			mHolder.choiceIv.setBackgroundResource(R.drawable.alarm_ring);
		            			mPosition=-1;
		            			notifyDataSetChanged();
		            		}
		            	}
					}
				}
			});
			
		}
	}
	
	/**
	 * Caches a row's views in the convertView tag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView nameText;
		ImageView choiceIv;
	}

}
