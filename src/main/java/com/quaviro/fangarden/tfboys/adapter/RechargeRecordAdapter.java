/*
 * Shows recharge records in a list, reading the count and each record through the
 * RechargeRecordsHelper passed in. Rows reuse views through a ViewHolder tag and show time,
 * content, and the amount followed by a localized unit string. No row can be selected.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.acthelper.RechargeRecordsHelper;
import com.quaviro.starapp.entity.RechargeRecordModel;

public class RechargeRecordAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private RechargeRecordsHelper mDataHelper;

	public RechargeRecordAdapter(Context context, RechargeRecordsHelper helper) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDataHelper = helper;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		// Count and items come straight from the helper, so the helper decides what the list holds
		// and when it changes.
		return mDataHelper.adapterDataSize();
	}

	@Override
	public RechargeRecordModel getItem(int position) {
		return mDataHelper.adapterItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.vw_rechargerecord_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.tv_rechargerecords_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_rechargerecords_content);
			holder.money = (TextView) convertView.findViewById(R.id.tv_rechargerecords_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RechargeRecordModel record = getItem(position);
		// A null record returns the view without binding any text.
		if (null == record || null == record) {
			return convertView;
		}
		holder.time.setText(record.getRechargeTime());
		holder.content.setText(record.getRechargeContent());
		// The amount is followed by the recharge_mealticket string. A money value of 30, for
		// example, becomes "30" with that string's text appended.
		holder.money.setText(new StringBuilder().append(record.getRechargeMoney())
				.append(mContext.getString(R.string.recharge_mealticket)).toString());
		return convertView;
	}

	class ViewHolder {
		TextView time = null;
		TextView content = null;
		TextView money = null;
	}

}
