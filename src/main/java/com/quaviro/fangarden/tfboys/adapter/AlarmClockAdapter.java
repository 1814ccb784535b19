/*
 * Shows the alarms held by the supplied AlarmClockHelper as rows. Each row opens
 * AlarmClockActivity for its alarm, and its button works in one of two modes set by setClockItem.
 * With a clock item set, the button applies that item to the alarm and closes the host activity.
 * Without one, it switches the alarm on or off, saves the change and schedules or cancels the
 * alarm with AlarmClockReciever. mClockItem drives both the button's look and its click behaviour.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.AlarmClockActivity;
import com.quaviro.fangarden.tfboys.reciever.AlarmClockReciever;
import com.quaviro.starapp.acthelper.AlarmClockHelper;
import com.quaviro.starapp.database.AlarmClockModel;
import com.quaviro.starapp.entity.AlarmClockItem;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 闹钟Adapter
 * 
 */
public class AlarmClockAdapter extends BaseAdapter
{
	private Activity mContext;
	private LayoutInflater mInflater;
	/**
	 * Supplied by the caller; it provides the list and handles on/off saving and scheduling.
	 */
	private AlarmClockHelper mController;
	/**
	 * The adapter's own helper, built from the activity; it is used only to apply mClockItem to an
	 * alarm.
	 */
	private AlarmClockHelper mAlarmHelper;
	private AlarmClockItem mClockItem;
	
	public AlarmClockAdapter(Activity context, AlarmClockHelper controller)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mController = controller;
		
		mAlarmHelper = new AlarmClockHelper(context);
	}

	/**
	 * A non-null item switches every row to picking mode; call it before the list is drawn or call
	 * notifyDataSetChanged afterwards.
	 */
	public void setClockItem(AlarmClockItem clockItem) {
		this.mClockItem = clockItem;
	}
	
	@Override
	public int getCount()
	{
		return mController.getAlarmListSize();
	}

	@Override
	public AlarmClockModel getItem(int position)
	{
		return (AlarmClockModel) mController.getAlarmClockList().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (null == convertView)
		{
			convertView = mInflater.inflate(R.layout.vw_alarmclock_item, null);
			holder = new ViewHolder();
			holder.mHourText = (TextView) convertView.findViewById(R.id.alarmclock_item_time_hour);
			holder.mMinuteText = (TextView) convertView.findViewById(R.id.alarmclock_item_time_minute);
			holder.mAPText = (TextView) convertView.findViewById(R.id.alarmclock_item_apm);
			holder.mWeekText = (TextView) convertView.findViewById(R.id.alarmclock_item_week);
			holder.mOnOffBtn = (ImageButton) convertView.findViewById(R.id.alarmclock_item_onoff_btn);
			holder.mItemLayout = (LinearLayout) convertView.findViewById(R.id.alarmclock_item_layout);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		AlarmClockModel alarmModel = getItem(position);
		if (null != alarmModel)
		{
			holder.mHourText.setText(alarmModel.getHour());
			holder.mMinuteText.setText(alarmModel.getMinute());
			holder.mAPText.setText(alarmModel.getAmpm());
			holder.mWeekText.setText(alarmModel.getWeek());
			// In picking mode the button shows the ring-set selector instead of the alarm's on/off
			// state.
			if (mClockItem != null) {
				holder.mOnOffBtn.setBackgroundResource(R.drawable.alarm_ring_set_selector);
			} else {
				if (alarmModel.getOnoff())
				{
					holder.mOnOffBtn.setBackgroundResource(R.drawable.push_set_on_btn);
				}
				else
				{
					holder.mOnOffBtn.setBackgroundResource(R.drawable.push_set_off_btn);
				}
			}
			// A new listener is made on each bind, so a recycled row always acts on the alarm it
			// now shows.
			ItemClickListener listener = new ItemClickListener(alarmModel);
			ViewUtils.setClickListener(holder.mOnOffBtn, listener);
			ViewUtils.setClickListener(holder.mItemLayout, listener);
		}
		else
		{
			convertView = null;
		}
		return convertView;
	}

	private class ViewHolder
	{
		public TextView mHourText;
		public TextView mMinuteText;
		public TextView mAPText;
		private TextView mWeekText;
		private ImageButton mOnOffBtn;
		private LinearLayout mItemLayout;
	}
	
	private class ItemClickListener implements View.OnClickListener
	{
		private AlarmClockModel mAlarmModel;
		
		public ItemClickListener(AlarmClockModel alarmClockModel)
		{
			mAlarmModel = alarmClockModel;
		}
		
		@Override
		public void onClick(View v)
		{
			if(v != null){
				switch (v.getId())
				{
					case R.id.alarmclock_item_layout:
						if(mAlarmModel != null){
							Intent intent = new Intent(mContext, AlarmClockActivity.class);
							// The id is passed as a String, so AlarmClockActivity must read it as
							// one.
							intent.putExtra("alarm_item_id", String.valueOf(mAlarmModel.getId()));
							mContext.startActivity(intent);
						}
						break;
						
					case R.id.alarmclock_item_onoff_btn:
						if (mClockItem != null)
						{
							// In picking mode the item is applied, a toast confirms it and the
							// activity closes, so no redraw is needed.
							mAlarmHelper.updateAlarmClock(mAlarmModel, mClockItem);
							StarApp.getMyApplication().showOkToast(R.string.clock_ring_ok);
							mContext.finish();
						} 
						else
						{
							// The model is flipped first, then saved, then its alarm is cancelled
							// or scheduled. Both calls use String.valueOf(id) as the key, so a
							// later cancel finds the alarm that startAlarm set.
							if (mAlarmModel.getOnoff())
							{
								mAlarmModel.setOnoff(false);
								mController.updateAlarmClock(mAlarmModel);
								mController.cancelAlarm(String.valueOf(mAlarmModel.getId()), AlarmClockReciever.class);
							}
							else
							{
								mAlarmModel.setOnoff(true);
								mController.updateAlarmClock(mAlarmModel);
								// Hour and minute are stored as strings and parsed here; a
								// non-numeric value throws NumberFormatException.
								mController.startAlarm(String.valueOf(mAlarmModel.getId()), Integer.parseInt(mAlarmModel.getHour()), Integer.parseInt(mAlarmModel.getMinute()), AlarmClockReciever.class);
							}
							// The redraw makes the button background match the new on/off state.
							notifyDataSetChanged();
						}
						break;
				}
			}
		}
	}
}
