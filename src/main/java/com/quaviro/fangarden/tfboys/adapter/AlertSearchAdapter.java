/*
 * Lists user search results whose size and items come from an AlertSearchHelper, so the adapter
 * keeps no list of its own. Each row shows the nickname, description, uid in parentheses and
 * avatar. It also shows a membership badge from PersonAdapter.getMemberRes and a verification icon
 * that differs for artists. Tapping a row returns that user's uid and nickname to the calling
 * activity with result code 35 and closes the activity.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.acthelper.AlertSearchHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class AlertSearchAdapter extends BaseAdapter {
	// 上下文参数
	private Activity mContext = null;
	/**
	 * The sole data source; getCount and getItem delegate to it.
	 */
	private AlertSearchHelper mDataHelper = null;
	// view获取对象
	private LayoutInflater layoutInflater = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AlertSearchAdapter(Activity context, AlertSearchHelper mHelper) {
		super();
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		mDataHelper = mHelper;
	}

	/**
	 * 获取列表大小
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mDataHelper.getAdapterDataSize();
	}

	/**
	 * 获取某一项信息
	 * 
	 * @param position
	 * @return
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mDataHelper.getAdapterItem(position);
	}

	/**
	 * 获取id(用position)
	 * 
	 * @param position
	 * @return
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the helper's data changes.
		return position;
	}

	/**
	 * 获取view
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 视图缓存
		ViewHolder holder;
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.vw_alert_search_item, null);
			holder = new ViewHolder();
			holder.mResultLayout = (RelativeLayout) convertView.findViewById(R.id.search_layout);
			holder.mName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.mIntro = (TextView) convertView.findViewById(R.id.tv_user_intro);
			holder.mUid = (TextView) convertView.findViewById(R.id.tv_user_uid);
			holder.mAvatar = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
			// Kept as a plain View because only its visibility and background are changed.
			holder.mVerify = convertView.findViewById(R.id.iv_user_verify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items must be UserModel instances; a null item leaves the row unbound, showing whatever
		// a recycled view last held.
		final UserModel user = (UserModel) getItem(position);
		if (user != null) {
			if (!Utils.isEmpty(user.getNickName())) {
				holder.mName.setText(user.getNickName());
			} else {
				holder.mName.setText("");
			}
			holder.mIntro.setText(user.getDescription());
			FileController.getInstance().loadImage(holder.mAvatar, user.getS_avatar(), 2);
			// 是否是会员
			int memberRes = PersonAdapter.getMemberRes(ViewUtils.parseBool(user.getIsVipMember()), ViewUtils.parseBool(user.getIsExpire()),
					ViewUtils.parseInt(user.getVipLevel()));
			// The badge resource goes to the right of the name; the VIP, expiry and level fields
			// are parsed from their raw values by ViewUtils.
			holder.mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, memberRes, 0);
			holder.mUid.setText("(" + user.getUid() + ")");
			// Both branches set visibility explicitly so a recycled row never keeps another user's
			// icon.
			if (ViewUtils.parseBool(user.getIsVerified())) {
				holder.mVerify.setVisibility(View.VISIBLE);
				if (ViewUtils.parseBool(user.getIsArtist())) {
					holder.mVerify.setBackgroundResource(R.drawable.star_verify_icon);
				} else {
					holder.mVerify.setBackgroundResource(R.drawable.user_verify_icon);
				}
			} else {
				holder.mVerify.setVisibility(View.GONE);
			}
			// 添加点击事件
			OnClick click = new OnClick(user);
			// The click area is the whole row, and a fresh listener per bind holds the user now
			// shown.
			ViewUtils.setClickListener(holder.mResultLayout, click);
		}
		return convertView;
	}

	class OnClick implements View.OnClickListener {
		private UserModel mUser = null;

		public OnClick(UserModel user) {
			mUser = user;
		}

		@Override
		public void onClick(View v) {
			// Only the search_layout id is handled; clicks from any other view fall through.
			switch (v.getId()) {
			case R.id.search_layout:
				if (mUser != null) {
					Intent intent = new Intent();
					// The caller reads the result from the "person_id" and "person_name" extras.
					intent.putExtra("person_id", mUser.getUid());
					intent.putExtra("person_name", mUser.getNickName());
					// Result code 35 is what the caller checks before reading the extras.
					mContext.setResult(35, intent);
					mContext.finish();
				}
				break;
			}
		}
	}

	class ViewHolder {
		RelativeLayout mResultLayout = null;
		ImageView mAvatar = null;
		TextView mName = null;
		TextView mIntro = null;
		private TextView mUid;
		View mVerify = null;
	}
}
