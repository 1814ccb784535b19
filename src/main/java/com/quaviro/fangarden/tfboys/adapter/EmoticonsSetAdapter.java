/*
 * Lists emoticon sets in a reorderable list. The constructor loads the sets through
 * EmoticonsHelper, plus a parallel list of saved entries from EmoticonsController. Each row's up
 * and down arrows swap that row with its neighbour at the same indices in both lists, then refresh
 * the adapter. The saved-entry list is then written back through changeListToJson, so the shown
 * order and the stored order move together. getData runs in the constructor because getCount and
 * getView both read mList.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.multimedia.EmoticonsHelper;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.controller.EmoticonsController;
import com.quaviro.starapp.entity.EmoticonSaveInfo;
import com.quaviro.starapp.entity.EmoticonsDetailInfo;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsSetAdapter extends BaseAdapter {
	private List<EmoticonsDetailInfo> mList;
	private List<EmoticonSaveInfo> mPathList;
	private EmoticonsHelper mHelper;
	private Context mContext;
	private LayoutInflater mInflater;

	public EmoticonsSetAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mHelper = new EmoticonsHelper(mContext);
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		mList = mHelper.getEmoticonsData(); 

		
		// With no stored sets the list still gets one placeholder entry, with id -1 and a
		// localized title and description, so getCount is never zero after construction.
		if(mList == null || mList.size() == 0){
			//若无数据，添加本地默认动态表情
			mList = new ArrayList<EmoticonsDetailInfo>();
			EmoticonsDetailInfo model = new EmoticonsDetailInfo();
			model.setId(-1);
			model.setTitle(mContext.getString(R.string.emoticons_title));
			model.setDescription(mContext.getString(R.string.emoticons_des));
			mList.add(model);
		}
		
		// mPathList may be null; in that case the click handlers reorder only the displayed list
		// and persist nothing.
		mPathList = EmoticonsController.getInstance().getEmoticonsPathList();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.vw_emoticons_set_item,
					null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_person_avatar);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.desView = (TextView) convertView
					.findViewById(R.id.tv_intro);
			viewHolder.upView = (ImageView) convertView.findViewById(R.id.iv_up);
			viewHolder.downView = (ImageView) convertView.findViewById(R.id.iv_down);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A set with an icon path loads it through the helper; one without falls back to the
		// bundled face drawable.
		if(mList.get(position) != null && 
				!Utils.isEmpty(mList.get(position).getIcon())){
			LogUtil.i("emoticons img:" + mList.get(position).getIcon());
			mHelper.loadImage(viewHolder.imageView, mList.get(position).getIcon());
		}else if(mList.get(position) != null && 
				Utils.isEmpty(mList.get(position).getIcon())){
			LogUtil.i("emoticons img:" + mList.get(position).getIcon());
			viewHolder.imageView.setImageResource(R.drawable.emoticons_set_face);
		}
		
		//若有数据，则设置
		if (!Utils.isEmpty(mList.get(position).getTitle())) {
			ViewUtils.setTextView(viewHolder.nameView, mList.get(position).getTitle());
		} else {
			viewHolder.nameView.setText("");
		}
		if (!Utils.isEmpty(mList.get(position).getDescription())) {
			ViewUtils.setTextView(viewHolder.desView, mList.get(position).getDescription());
		} else {
			viewHolder.desView.setText("");
		}
		
		// A new listener is bound on each getView call, so the captured position matches the row
		// currently shown, even when a recycled view is reused for another position.
		ClickListener click = new ClickListener(position);
		ViewUtils.setClickListener(viewHolder.upView, click);
		ViewUtils.setClickListener(viewHolder.downView, click);
	
		return convertView;
	}

	class ClickListener implements View.OnClickListener {
		/**
		 * Index of the row this listener acts on, fixed when the row was bound.
		 */
		int mPos;

		public ClickListener(int pos) {
			mPos = pos;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_up:
				// 向上移动
				if(mPos == 0){
					 StarApp.getMyApplication().showWarnToast(mContext.getString(R.string.emoticons_first_already));
					 return;
				}
				
				// Swapping with the previous index moves the row up one; for mPos 2, the entries
				// at 1 and 2 trade places in both lists.
				EmoticonsDetailInfo model = mList.get(mPos - 1);
				mList.set(mPos - 1, mList.get(mPos));
				mList.set(mPos, model);
				EmoticonsSetAdapter.this.notifyDataSetChanged();
				
				if(mPathList != null){
					EmoticonSaveInfo model1 = mPathList.get(mPos - 1);
					mPathList.set(mPos - 1, mPathList.get(mPos));
					mPathList.set(mPos, model1);
					//将数据改变的表情写进本地json中
					EmoticonsController.getInstance().changeListToJson(mPathList);
				}
				
				break;
			case R.id.iv_down:
				// 向下移动
				if(mPos == mList.size() - 1){//最后一个，不能往下移动
					StarApp.getMyApplication().showWarnToast(mContext.getString(R.string.emoticons_last_already));
					return;
				}
				
				// Mirrors the up case: for mPos 2, the entries at 2 and 3 trade places, and the
				// same indices are swapped in mPathList before it is saved.
				EmoticonsDetailInfo model2 = mList.get(mPos + 1);
				mList.set(mPos + 1, mList.get(mPos));
				mList.set(mPos, model2);
				EmoticonsSetAdapter.this.notifyDataSetChanged();
				
				if(mPathList != null){
					EmoticonSaveInfo model3 = mPathList.get(mPos + 1);
					mPathList.set(mPos + 1, mPathList.get(mPos));
					mPathList.set(mPos, model3);
					//将数据改变的表情写进本地json中
					EmoticonsController.getInstance().changeListToJson(mPathList);
				}
				
				break;

			default:
				break;
			}
		}

	}
	
	class ViewHolder{
		ImageView imageView;
		TextView nameView;
		TextView desView;
		ImageView upView;
		ImageView downView;
	}

}
