package com.quaviro.starapp.acthelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.database.AlarmClockModel;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.entity.AlarmClockItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Schedules, repeats and cancels alarms through AlarmManager, and chooses the ringtone that new or
 * edited alarms will store. Each alarm is a broadcast PendingIntent whose request code is the
 * numeric alarm id, so later calls with that id replace or cancel it. A ringtone comes from a list
 * fetched by loadAlarmSonglist and picked at random, or from loadAlarmClock or setAlarmRing; its
 * name and URLs go into mAlarmModel and its files are fetched by FileController, whose results
 * return through onTaskFinish. Choose the ringtone before insertAlarmClock or updateAlarmClock,
 * since those copy mAlarmModel's song fields into the stored alarm.
 */
public class AlarmClockHelper implements ITaskListener {
	/**
	 * Intent extra key under which the alarm id travels to the receiver class.
	 */
	public static final String ALARM_RECIEVER_ID = "alarm_reciever_id";
	/**
	 * Replaced by StarAppMain.init with a package-prefixed action; broadcast when the song list
	 * request fails or returns nothing.
	 */
	public static String ALARMCLOCK_BROADCAST = "com.quaviro.fangarden.app.activity.alarmclock";
	public static final String ALARM_RECIEVER_NAP = "alarm_reciever_nap";
	/**
	 * 300000 ms, the delay repeatAlarm adds to the current time.
	 */
	public static final long REPEAT_TIME = 1000 * 60 * 5;//5分钟
	
	private static final String PREFS_ALARM = "prefs_alarm";
	private static final String PREFS_KEY_REMIND = "key_remind";

	private Context mContext;
	private AlarmManager alarmManager;
	/**
	 * Song name, picture and audio URL of the last chosen ringtone; the object is kept and only
	 * its fields are set.
	 */
	private AlarmClockModel mAlarmModel = new AlarmClockModel();
	private SharedPreferences mAlarmClockSP;
	/**
	 * Set when the audio download succeeds or setAlarmRing runs, cleared by a failed download
	 * other than the picture; read through isSuccessDown.
	 */
	private boolean  successDown = false;
	
	/**
	 * Request 74 carries the song list and request 45 a download result whose entity is the URL.
	 * The list must be an ArrayList, since it is cast to one before the random pick.
	 */
	@Override
	public void onTaskFinish(int result, int request, Object entity) {
		if (request == 74) {
			// 闹钟歌曲列表
			if (result == 0 && entity != null && !((List<AlarmClockItem>) entity).isEmpty()) {
				list = (List<AlarmClockItem>) entity;
				loadRandomAlarmClock((ArrayList<AlarmClockItem>) entity);
			} else {
				Intent intent=new Intent(ALARMCLOCK_BROADCAST);
				LogUtil.i("ALARMCLOCK_BROADCAST:"+ALARMCLOCK_BROADCAST);
				mContext.sendBroadcast(intent);
			}
		} else if (request == 45) {
			// 文件下载
			if (result == 0) {
				if (entity != null) {
					String url = (String) entity;
					// Download results are told apart by comparing the URL with the current item's
					// picture and audio URLs, so mAlarmClock must be set before a download starts,
					// as each download call in this class does.
					if (url.equals(mAlarmClock.getPicUrl())) {
						// 背景图下载成功
						LogUtil.i("download songpic success:" + url);
					}else if(url.equals(mAlarmClock.getAudioUrl())){
						successDown = true;
						LogUtil.i("download songurl success:" + url);
					}
				}
			} else {
				// A failed download is requested again with no limit on attempts. It also clears
				// successDown, unless the failed file is the picture.
				if (entity != null) {
					String url = (String) entity;
					FileController.getInstance().downloadFile(url, this, true);
				}
				if (entity == null || !entity.equals(mAlarmClock.getPicUrl())) {
					successDown = false;
				}
			}
		}
	}

	public AlarmClockHelper(Context context) {
		mContext = context;
		alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		mAlarmClockSP = context.getSharedPreferences(PREFS_ALARM, Context.MODE_PRIVATE);
		successDown = false;
	}

	/**
	 * @param id
	 *            闹钟id @param setHour 设置的小时 @param setMinute 设置的分钟 @param reciever
	 *            设置的广播接受类
	 */
	public void startAlarm(String id, int setHour, int setMinute, Class reciever) {
		LogUtil.e("startAlarm");
		// 设置闹钟
		Time t = new Time();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		t.setToNow(); // 取得系统时间。
		// 调整闹钟时间
		if (setHour < t.hour) {
			c.set(t.year, t.month, t.monthDay + 1, setHour, setMinute, 0);
		} else if (setHour == t.hour && setMinute <= t.minute) {
			c.set(t.year, t.month, t.monthDay + 1, setHour, setMinute, 0);
		} else {
			c.set(t.year, t.month, t.monthDay, setHour, setMinute, 0);
		}
		
		LogUtil.e("startAlarm:" + c.getTimeInMillis() + "," + c.get(Calendar.HOUR_OF_DAY) + "," + c.get(Calendar.MINUTE));
		Intent intent = new Intent(mContext, reciever);
		intent.putExtra(ALARM_RECIEVER_ID, id);
		// The id must parse as an int or this throws NumberFormatException. The same id and
		// receiver yield the same PendingIntent, so setting it again replaces the earlier alarm,
		// and FLAG_UPDATE_CURRENT refreshes the id extra.
		PendingIntent pIntent = PendingIntent.getBroadcast(mContext, Integer.parseInt(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pIntent);
	}

	/**
	 * @param id
	 *            闹钟id @param reciever 设置的广播接受类
	 */
	public void repeatAlarm(String id, Class reciever) {
		LogUtil.e("repeatAlarm:" + id);

		Intent intent = new Intent(mContext, reciever);
		intent.putExtra(ALARM_RECIEVER_ID, id);
		PendingIntent pIntent = PendingIntent.getBroadcast(mContext, Integer.parseInt(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Fires five minutes from now and, sharing the id's PendingIntent, replaces whatever alarm
		// that id had.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+REPEAT_TIME, pIntent);
	}

	/**
	 * @param id
	 *            闹钟id @param reciever 设置的广播接受类
	 */
	public void cancelAlarm(String id, Class reciever) {
		LogUtil.e("cancelAlarm:" + id);
		Intent intent = new Intent(mContext, reciever);
		intent.putExtra(ALARM_RECIEVER_ID, id);
		// 与设置闹钟时使用相同的requestCode，才能匹配到同一个PendingIntent
		int requestCode = 0;
		// A non-numeric id falls back to request code 0 here instead of throwing as in startAlarm
		// and repeatAlarm.
		try {
			requestCode = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			requestCode = 0;
		}
		// 取消延时Intent
		PendingIntent pIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (pIntent != null) {
			alarmManager.cancel(pIntent);
		} else {
			LogUtil.i("~~~~~~~~~~alarm cancel = null");
		}
	}

	/**
	 * Ringtone item chosen last; onTaskFinish matches download URLs against it.
	 */
	private AlarmClockItem mAlarmClock;
	
	public void loadAlarmSonglist() {
		LogUtil.e("loadAlarmSonglist");
		// The reply arrives at onTaskFinish, which either picks a random item from it or
		// broadcasts ALARMCLOCK_BROADCAST.
		TaskHelper.loadAlarmSonglist(mContext, this, "0", "50", 0);
	}

	public void loadRandomAlarmClock(List<AlarmClockItem> mAlarmItems) {
		LogUtil.e("loadRandomAlarmClock");

		// A null or empty list does nothing. An item with an empty audio URL still becomes
		// mAlarmClock, but mAlarmModel is not changed and nothing is downloaded.
		if (mAlarmItems != null && mAlarmItems.size() > 0) {
			LogUtil.e("mAlarmItems.size():" + mAlarmItems.size());

			Random ran = new Random();
			AlarmClockItem item = null;
			if (mAlarmItems.size() == 1) {
				item = mAlarmItems.get(0);
			} else {
				// nextInt(size) returns 0 to size-1, so with 3 items each of index 0, 1 or 2 is
				// equally likely.
				int randomIndex = ran.nextInt(mAlarmItems.size());
				LogUtil.e("randomIndex:" + randomIndex);
				item = mAlarmItems.get(randomIndex);
			}
			
			mAlarmClock=item;
			
			if (!Utils.isEmpty(mAlarmClock.getAudioUrl())) {
				mAlarmModel.setSongname(mAlarmClock.getName());
				mAlarmModel.setSongpic(mAlarmClock.getPicUrl());
				mAlarmModel.setSongurl(mAlarmClock.getAudioUrl());

				FileController.getInstance().downloadFile(item.getAudioUrl(), this, true);
				FileController.getInstance().downloadFile(item.getPicUrl(), this, true);
			}

			LogUtil.e("loadRandomAlarmClock finish");
		}
	}
	
	//指定闹钟铃声
	public void loadAlarmClock(AlarmClockItem clockItem) {
		// Same as the random pick but with a given item; null is ignored.
		if(clockItem!=null){
			mAlarmClock=clockItem;
			if (!Utils.isEmpty(mAlarmClock.getAudioUrl())) {
				mAlarmModel.setSongname(mAlarmClock.getName());
				mAlarmModel.setSongpic(mAlarmClock.getPicUrl());
				mAlarmModel.setSongurl(mAlarmClock.getAudioUrl());

				FileController.getInstance().downloadFile(clockItem.getAudioUrl(), this, true);
				FileController.getInstance().downloadFile(clockItem.getPicUrl(), this, true);
			}
		}
	}
	
	/**
	 * Set only by a non-empty song list result; isHasData tests it.
	 */
	private List<AlarmClockItem> list=null;
	/**
	 * 获取所有闹钟
	 * 
	 * @return
	 */
	public List<AlarmClockModel> getAlarmClockList() {
		return DatabaseManager.getInstance().getAlarmList();
	}

	/**
	 * 获取闹钟数量
	 */
	public int getAlarmListSize() {
		return DatabaseManager.getInstance().getAlarmListSize();
	}

	/**
	 * 获取闹钟model
	 * 
	 * @param id 闹钟id
	 */
	public AlarmClockModel getAlarmModelById(String id) {
		return DatabaseManager.getInstance().getAlarmClockModel(id);
	}

	/**
	 * 保存闹钟
	 * 
	 * @param alarmClockModel
	 * @return
	 */
	public long insertAlarmClock(AlarmClockModel alarmClockModel) {
		LogUtil.e("insertAlarmClock");
		// Song fields are copied even when empty, so an insert before any ringtone is chosen
		// stores whatever mAlarmModel currently holds.
		alarmClockModel.setSongname(mAlarmModel.getSongname());
		alarmClockModel.setSongpic(mAlarmModel.getSongpic());
		alarmClockModel.setSongurl(mAlarmModel.getSongurl());
		return DatabaseManager.getInstance().insertAlarmClock(alarmClockModel);
	}

	/**
	 * 修改闹钟
	 * 
	 * @param alarmClockModel
	 */
	public void updateAlarmClock(AlarmClockModel alarmClockModel) {
		LogUtil.e("updateAlarmClock");

		// Unlike insert, only non-empty fields overwrite, so an alarm keeps its song when no
		// ringtone was chosen.
		if (!Utils.isEmpty(mAlarmModel.getSongname())) {
			alarmClockModel.setSongname(mAlarmModel.getSongname());
		}
		if (!Utils.isEmpty(mAlarmModel.getSongpic())) {
			alarmClockModel.setSongpic(mAlarmModel.getSongpic());
		}
		if (!Utils.isEmpty(mAlarmModel.getSongurl())) {
			alarmClockModel.setSongurl(mAlarmModel.getSongurl());
		}

		DatabaseManager.getInstance().updateAlarmClock(alarmClockModel);
	}
	
	/**
	 * 修改闹钟
	 * 
	 * @param alarmClockModel
	 * @param clockModel
	 */
	public void updateAlarmClock(AlarmClockModel alarmClockModel, AlarmClockItem clockModel) {
		// A null item writes nothing; otherwise each non-empty field of the item replaces the
		// alarm's name, picture or audio URL.
		if (clockModel!=null) {

			if (!Utils.isEmpty(clockModel.getName())) {
				alarmClockModel.setName(clockModel.getName());
			}
			if (!Utils.isEmpty(clockModel.getPicUrl())) {
				alarmClockModel.setSongpic(clockModel.getPicUrl());
			}
			if (!Utils.isEmpty(clockModel.getAudioUrl())) {
				alarmClockModel.setSongurl(clockModel.getAudioUrl());
			}

			DatabaseManager.getInstance().updateAlarmClock(alarmClockModel);
		}
	}
	/**
	 * 删除闹钟
	 * 
	 * @param alarmClockModel
	 */
	public void deleteAlarmClock(AlarmClockModel alarmClockModel) {
		LogUtil.e("deleteAlarmClock");
		DatabaseManager.getInstance().deleteAlarmClockById(alarmClockModel.getId() + "");
	}

	/**
	 * 设置开机是否提示设置闹钟
	 * 
	 * @param isRemind
	 */
	public void setNeedRemind(boolean isRemind) {
		if (mAlarmClockSP == null) {
			mAlarmClockSP = mContext.getSharedPreferences(PREFS_ALARM, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = mAlarmClockSP.edit();
		editor.putBoolean(PREFS_KEY_REMIND, isRemind);
		// commit writes to disk before returning.
		editor.commit();
	}
	
	/**
	 * 设置闹钟铃声
	 * 
	 * @param model
	 */
	public void setAlarmRing(AlarmClockItem model) {
		// model must not be null. The ringtone counts as downloaded at once and only the picture
		// is fetched; an empty picture URL leaves the previous picture in mAlarmModel.
		if (mAlarmModel!=null) {
			mAlarmClock = model;
			mAlarmModel.setSongname(model.getName());
			mAlarmModel.setSongurl(model.getAudioUrl());
			if(!Utils.isEmpty(model.getPicUrl())){
			mAlarmModel.setSongpic(model.getPicUrl());
			FileController.getInstance().downloadFile(model.getPicUrl(), this, true);
			}
			successDown = true;
		}
	}

	/**
	 * 获取开机是否提示设置闹钟
	 * 
	 * @return
	 */
	public boolean isNeedRemind() {
		if (mAlarmClockSP == null) {
			mAlarmClockSP = mContext.getSharedPreferences(PREFS_ALARM, Context.MODE_PRIVATE);
		}
		// Defaults to true until setNeedRemind stores a value.
		return mAlarmClockSP.getBoolean(PREFS_KEY_REMIND, true);
	}
	
	/**
	 * 铃声是否已下载成功
	 */
	public boolean isSuccessDown() {
		return successDown;
	}

	public boolean isHasData() {
		return (list==null||list.size()==0)?false:true;
	}
	
	/**
	 * weekDay counts from Sunday as 0 to Saturday as 6, while weekdayItems starts at Monday, so it
	 * needs seven entries and Sunday is index 6. triggerWeek is first compared whole with the
	 * every-day, weekday and weekend labels; otherwise it is treated as a list of day labels and
	 * matches if it contains the label for weekDay, so weekDay 3 looks for weekdayItems[2].
	 */
	public boolean isNeedAlarm(Context context, String triggerWeek, int weekDay,
			String[] weekdayItems, String alldayStr, String weekdayStr,
			String weekendStr) {
		LogUtil.e("isNeedAlarm:" + triggerWeek + "," + weekDay);
		boolean bTriggerInCycle = false;
		if (triggerWeek.equals(alldayStr)){//每天
			bTriggerInCycle = true;
		}else if(triggerWeek.equals(weekdayStr)){//每周工作日(周一-周五)
			if(weekDay>=1 && weekDay<=5){
				bTriggerInCycle = true;
			}
		}else if(triggerWeek.equals(weekendStr)){//每周末(周六，周日)
			if(weekDay==0 || weekDay==6){
				bTriggerInCycle = true;
			}
		}else{//按周循环
			String triggerInEveryWeek = "";// 每个星期
			switch(weekDay){//这里的weekDay从周日开始，0->表示周日  6->表示周六
			case 0:
				triggerInEveryWeek = weekdayItems[6];
				break;
			case 1:
				triggerInEveryWeek = weekdayItems[0];
				break;
			case 2:
				triggerInEveryWeek = weekdayItems[1];
				break;
			case 3:
				triggerInEveryWeek = weekdayItems[2];
				break;
			case 4:
				triggerInEveryWeek = weekdayItems[3];
				break;			
			case 5:
				triggerInEveryWeek = weekdayItems[4];
				break;
			case 6:
				triggerInEveryWeek = weekdayItems[5];
				break;
			}
			if(triggerWeek.contains(triggerInEveryWeek))
				bTriggerInCycle = true;
			else
				bTriggerInCycle = false;
		}
		return bTriggerInCycle;
	}
}
