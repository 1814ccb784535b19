package com.quaviro.fangarden.tfboys.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.AlarmRingActivity;
import com.quaviro.starapp.acthelper.AlarmClockHelper;
import com.quaviro.starapp.database.AlarmClockModel;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.util.Calendar;

/**
 * Gets the alarms AlarmClockHelper schedules (the alarm id in ALARM_RECIEVER_ID). AlarmManager
 * fires once, so each alarm is set again for its next day here; on a day its repeat cycle covers,
 * the ring screen opens.
 */
public class AlarmClockReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String id = intent.getStringExtra(AlarmClockHelper.ALARM_RECIEVER_ID);
		LogUtil.i("AlarmClockReciever id:" + id);
		if (Utils.isEmpty(id)) {
			return;
		}
		AlarmClockHelper helper = new AlarmClockHelper(context);
		AlarmClockModel model = helper.getAlarmModelById(id);
		if (model == null) {
			return;
		}
		helper.startAlarm(id, Integer.parseInt(model.getHour()), Integer.parseInt(model.getMinute()), AlarmClockReciever.class);

		Resources res = context.getResources();
		int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		String week = model.getWeek() != null ? model.getWeek() : "";
		if (helper.isNeedAlarm(context, week, weekDay, res.getStringArray(R.array.alarmclock_week),
				res.getString(R.string.alarm_clock_all_day), res.getString(R.string.alarm_clock_weekday),
				res.getString(R.string.alarm_clock_weekend))) {
			Intent ring = new Intent(context, AlarmRingActivity.class);
			ring.putExtra(AlarmClockHelper.ALARM_RECIEVER_ID, id);
			ring.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(ring);
		}
	}
}
