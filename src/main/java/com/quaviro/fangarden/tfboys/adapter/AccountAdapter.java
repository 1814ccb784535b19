/*
 * Shows account uids as rows, each with the nickname FileController stores for it, and marks the
 * uid that was first at construction as online. While flag is set the rows enter delete mode. The
 * delete icon toggles a uid in tempUidArray, and a marked row turns its arrow into a remove
 * button. That button takes the uid out of the caller's list and queues it in deletList. deletDate
 * later wipes stored user data and share tokens for the queued uids, and clearDeletList drops the
 * queue without wiping anything.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.TencentUtil;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.LocationInfo;
import com.quaviro.tools.openshare.ShareConfig;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;

/**
 * 账号适配器类
 * 
 */
public class AccountAdapter extends BaseAdapter
{
	private ArrayList<String> list = null;
	private Context mContext;
	private LayoutInflater mInflater;
	private boolean flag = false; // 判断界面加载时是否处于删除过程中
	/**
	 * Uids currently marked for removal in delete mode, toggled by each row's delete icon.
	 */
	private ArrayList<String> tempUidArray = null;
	/**
	 * Fixed at construction; setList does not change it.
	 */
	private String loginUid = null;
	private ArrayList<LocationInfo> mItems;
	
	public void clearDeletList() {
		if(deletList!=null) {
			deletList.clear();
		}
	}
	
	private ArrayList<String> deletList;
	/**
	 * Long.parseLong needs each queued uid to be numeric, or it throws NumberFormatException. The
	 * Sina token and Tencent persistence are cleared once per queued uid, not per account. The
	 * queue itself is left as is.
	 */
	public void deletDate() {
		if(deletList!=null){
		for(int i = 0;i<deletList.size();i++){
				FileController.getInstance().clearUserInfo(deletList.get(i));
				// 删除本地授权成功的信息
				ShareConfig.setSina_token(null);
				FileController.getInstance().putSinaAccessToken("", "", "",
						Long.parseLong(deletList.get(i)));
				// 删除本地授权成功的信息
				TencentUtil.clearSharePersistent(mContext);
		}
		}
	}

	public AccountAdapter(Context context, ArrayList<String> list)
	{
		mContext = context;
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
		this.tempUidArray = new ArrayList<String>();
		if (null != this.list && this.list.size() > 0)
		{
			// The first uid in the list is taken as the logged-in account.
			this.loginUid = list.get(0);
		}
		LogUtil.i("数组的长度" + (null != list ? list.size() : 0));
	}

	/**
	 * Swaps the list without refreshing views or updating loginUid; call notifyDataSetChanged
	 * afterwards.
	 */
	public void setList(ArrayList<String> arrayList)
	{
		list = arrayList;
	}

	public boolean isFlag()
	{
		return flag;
	}

	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	@Override
	public int getCount()
	{
		return null != this.list ? this.list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null != this.list && this.list.size() > position ? this.list.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Created on the first getView, so deletDate and clearDeletList do nothing before any row
		// has been drawn.
		if(deletList == null) {
			deletList = new ArrayList<String>();
		}
		if (null == convertView)
		{
			convertView = mInflater.inflate(R.layout.vw_account_item, null);
			holder = new ViewHolder();
			// 删除按钮标志
			holder.mDeleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_account);
			// 文本内容
			holder.mAdminister = (TextView) convertView.findViewById(R.id.tv_account);
			// 箭头/移除按钮
			holder.mArrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrows);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mArrowIcon.setOnClickListener(null);
		// setOnClickListener(null) makes the arrow clickable; an unmarked arrow lets taps reach the row.
		holder.mArrowIcon.setClickable(false);
		if (isFlag())
		{
			holder.mDeleteIcon.setVisibility(View.VISIBLE);
			// Each marked uid is compared in turn. A match sets the delete icons and stops; a miss
			// sets the defaults, which a later match can overwrite. For marked ["a","b"] and row
			// "b", pass one sets the defaults and pass two switches to the delete icons.
			for (int i = 0; i < tempUidArray.size(); i++)
			{
				LogUtil.i("position=" + position + "," + list.get(position));
				LogUtil.i("tempUidArray[" + i + "]" + tempUidArray.get(i));
				if (list.get(position).equals(tempUidArray.get(i)))
				{
					final int temp = i;
					holder.mDeleteIcon.setImageResource(R.drawable.account_delete_btn);
					holder.mArrowIcon.setImageResource(R.drawable.account_remove_selector);
					holder.mArrowIcon.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// The uid is queued, then removed from the list by value, and the mark
							// at index temp is dropped too, so the row disappears on the redraw.
							deletList.add(list.get(position));
							list.remove(list.get(position));
							tempUidArray.remove(tempUidArray.get(temp));
							notifyDataSetChanged();
						}
					});
					break;
				}
				else
				{
					holder.mDeleteIcon.setImageResource(R.drawable.account_delete_no_btn);
					holder.mArrowIcon.setImageResource(R.drawable.account_arrow);
				}

			}
			// With nothing marked the loop never runs, so the default icons are set here.
			if (tempUidArray.size() == 0)
			{
				holder.mDeleteIcon.setImageResource(R.drawable.account_delete_no_btn);
				holder.mArrowIcon.setImageResource(R.drawable.account_arrow);
			}
		}

		else
		{
			holder.mDeleteIcon.setVisibility(View.GONE);
			holder.mArrowIcon.setImageResource(R.drawable.account_arrow);
		}

		if (null != list)
		{
			if (null != list.get(position))
			{
				String nickName = FileController.getInstance().getAccountAdmin(list.get(position));
				holder.mAdminister.setText(nickName);
			}
			// TextUtils.equals tolerates a null loginUid, so when the list was empty at
			// construction no row is marked online.
			if (TextUtils.equals(this.loginUid, list.get(position)))
			{
				holder.mAdminister.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.account_online, 0);
			}
			else
			{
				holder.mAdminister.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		holder.mDeleteIcon.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// temp counts matches. A found uid is unmarked, otherwise it is marked, and the
				// redraw flips the row's icons.
				int temp = 0;
				for (int i = 0; i < tempUidArray.size(); i++)
				{
					if (tempUidArray.get(i).equals(list.get(position)))
					{
						tempUidArray.remove(tempUidArray.get(i));
						temp++;
						break;
					}
				}
				if (temp == 0)
				{
					tempUidArray.add(list.get(position));
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private class ViewHolder
	{
		public ImageView mDeleteIcon = null;
		// 文本内容
		public TextView mAdminister = null;
		// 箭头/移除按钮
		public ImageView mArrowIcon = null;
	}
}
