/*
 * Lets the user create or edit one alarm: time, repeat days, snooze, ring and music volume, then
 * saves it and schedules it through AlarmClockHelper. An empty ALARM_ITEM_ID extra means a new
 * alarm with defaults; any other value loads that record, and a missing record closes the screen.
 * The on-screen text views are the working state: the save handler reads hour, minute, AM/PM, week
 * and ring name back from them, and the week dialog both parses and rewrites the week text. A
 * broadcast receiver is registered before the ring list is loaded and unregistered in onDestroy,
 * and it shows an error toast when the helper reports a failure.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quaviro.fangarden.ViewMain;
import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.reciever.AlarmClockReciever;
import com.quaviro.starapp.acthelper.AlarmClockHelper;
import com.quaviro.starapp.database.AlarmClockModel;
import com.quaviro.starapp.entity.AlarmClockItem;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareBigAlertDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AlarmClockActivity extends BaseFragmentActivity {
    /**
     * Created and registered in initAlarmClockBroadCast; stays null if initialize finishes early,
     * which is why onDestroy checks it before unregistering.
     */
    private GetAlarmClockReceiver mAlarmClockReceiver;

    class RemindDialogListener implements BaseDialog.MyDialogListener {

        /**
         * A true cancel turns off the helper's remind flag, so initialize no longer shows the tip
         * on later new alarms; it returns true whatever the choice.
         */
        @Override
        public boolean onResult(boolean cancel) {
            if (cancel) {
                mAlarmHelper.setNeedRemind(false);
            }
            return true;
        }
    }

    private TextView mAPText;

    private TextView mHourText;

    private TextView mMinuteText;

    private TextView mWeekText;

    private TextView mRingText;

    private ImageButton mNapBtn;

    private SeekBar mSeekBar;

    /**
     * Localized day names from R.array.alarmclock_week; index i lines up with
     * weekSelectedBooleans[i], with 5 and 6 as the weekend days.
     */
    private String[] weekDayItems;

    public static final int REQUEST_CODE = 1;

    /**
     * Mirrors the snooze button's on/off image; it starts true to match the on image set for a new
     * alarm.
     */
    private boolean mNapFlag = true;

    /**
     * Hour and minute that seed the time picker; -1 only until initialize sets 8:00 or the stored
     * values.
     */
    private int mHour = -1;
    private int mMinute = -1;

    private TimePickerDialog mPickerDialog;

    private AlarmClockHelper mAlarmHelper;

    private AlarmClockModel mAlarmModel;

    private AudioManager mAudioManager = null;

    public static final String ALARM_ITEM_ID = "alarm_item_id";

    /**
     * Writes the picked time into the text views, which the save handler parses later; for example
     * 7:05 shows "AM", "07" and "05", and 14:30 shows "PM", "14" and "30".
     */
    TimePickerDialog.OnTimeSetListener onDateSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (hourOfDay < 12) {
                mAPText.setText(getResources().getString(R.string.alarm_clock_am));
            }
            else {
                mAPText.setText(getResources().getString(R.string.alarm_clock_pm));
            }

            if (hourOfDay < 10) {
                mHourText.setText("0" + hourOfDay);
            }
            else {
                mHourText.setText(hourOfDay + "");
            }

            if (minute < 10) {
                mMinuteText.setText("0" + minute);
            }
            else {
                mMinuteText.setText(minute + "");
            }
            // Kept so the next time the picker opens it starts on the last chosen time.
            mHour = hourOfDay;
            mMinute = minute;
            ViewMain.hideInputSoft(AlarmClockActivity.this);

        }
    };

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_alarm_clock);
        mAlarmHelper = new AlarmClockHelper(this);
        Utils.initDip2px(this);
        // An empty or missing id means "new alarm"; the ring item extra can be null, in which case
        // the default song list is loaded.
        String itemId = getIntent().getStringExtra(ALARM_ITEM_ID);
        AlarmClockItem clockModel = (AlarmClockItem) getIntent().getExtras()
                                .getSerializable("alarm_ring_model");

        mRingText = (TextView) findViewById(R.id.alarm_clock_ring_text);

        if (Utils.isEmpty(itemId)) {
            mAlarmModel = null;
            // Default 8:00 for a new alarm, used only to seed the picker; the displayed digits
            // come from string resources in initView.
            mHour = 8;
            mMinute = 0;
            ViewUtils.setViewState(findViewById(R.id.fl_delete_bar), View.GONE);
            mRingText.setText(R.string.alarm_clock_random);
        }
        else {
            mAlarmModel = mAlarmHelper.getAlarmModelById(itemId);
            if (mAlarmModel == null) {
                // The id points to no stored alarm, so there is nothing to edit; returning avoids
                // touching views that were never set up.
                finish();
                return;
            }
            // Stored hour and minute are strings; they must be numeric or parseInt throws here.
            mHour = Integer.parseInt(mAlarmModel.getHour());
            mMinute = Integer.parseInt(mAlarmModel.getMinute());
            ViewUtils.setViewState(findViewById(R.id.fl_delete_bar), View.VISIBLE);

        }

        // Must run after mAlarmModel is decided, because initView fills the fields from it or from
        // defaults.
        initView();

        mHandler = new Handler();
        weekDayItems = getResources().getStringArray(R.array.alarmclock_week);
        // The helper answers on the request's thread, so the receiver is registered before it loads.
        initAlarmClockBroadCast();
        if (clockModel != null) {
            if (!Utils.isEmpty(clockModel.getName())) {
                mRingText.setText(clockModel.getName());
            }
            mAlarmHelper.loadAlarmClock(clockModel);
        }
        else {
            //默认获取
            mAlarmHelper.loadAlarmSonglist();
        }

        // The tip appears only for a new alarm and only while the helper still wants it; the 200
        // ms delay lets the screen appear before the dialog is shown.
        if (mAlarmHelper.isNeedRemind() && Utils.isEmpty(itemId)) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showRemindDialog();
                }
            }, 200);
        }
        // Needs mSeekBar, so it runs after initView.
        setVolume();
    }

    private void initView() {
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.clock_set_title);
        // Every click target is routed to this activity's onClick, which switches on the view id.
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.alarm_clock_time_layout), this);
        ViewUtils.setClickListener(findViewById(R.id.alarm_clock_week_set_layout), this);
        ViewUtils.setClickListener(findViewById(R.id.alarmclock_item_delete_btn), this);
        ViewUtils.setClickListener(findViewById(R.id.alarm_clock_ring_layout), this);

        // initialize normally sets mRingText before this, so the lookup here only covers a call
        // where it has not.
        if (mRingText == null) {
            mRingText = (TextView) findViewById(R.id.alarm_clock_ring_text);
        }

        mAPText = (TextView) findViewById(R.id.alarm_clock_time_ampm);
        mHourText = (TextView) findViewById(R.id.alarm_clock_time_hour);
        mMinuteText = (TextView) findViewById(R.id.alarm_clock_time_minute);
        mWeekText = (TextView) findViewById(R.id.alarm_clock_week_set_text);
        mNapBtn = (ImageButton) findViewById(R.id.alarm_clock_sleep_btn);
        mSeekBar = (SeekBar) findViewById(R.id.alarm_clock_volume_bar);
        mNapBtn.setOnClickListener(this);

        // For a new alarm the repeat text defaults to the weekday label and snooze starts on; an
        // edited alarm shows its saved week text, time strings, snooze state and ring name.
        if (mAlarmModel == null) {
            mWeekText
                            .setText(getResources().getString(R.string.alarm_clock_weekday));
            mHourText.setText(getResources().getString(R.string.alarm_clock_default_time_hour));
            mMinuteText.setText(getResources().getString(R.string.alarm_clock_default_time_minute));

            mNapBtn.setBackgroundResource(R.drawable.push_set_on_btn);
        }
        else {
            mWeekText.setText(mAlarmModel.getWeek());
            mHourText.setText(mAlarmModel.getHour());
            mMinuteText.setText(mAlarmModel.getMinute());

            if (mAlarmModel.getNap()) {
                mNapFlag = true;
                mNapBtn.setBackgroundResource(R.drawable.push_set_on_btn);
            }
            else {
                mNapFlag = false;
                mNapBtn.setBackgroundResource(R.drawable.push_set_off_btn);
            }
            // An empty stored name is shown as the random-ring label.
            if (Utils.isEmpty(mAlarmModel.getName())) {
                mRingText.setText(R.string.alarm_clock_random);
            }
            else {
                mRingText.setText(mAlarmModel.getName());
            }
        }
        // AM/PM is derived from the hour text, not from mHour, so the hour resource and stored
        // hours must parse as integers; 0 to 11 gives AM, 12 and above PM.
        if (Integer.parseInt(mHourText.getText().toString().trim()) < 12) {
            mAPText.setText(getResources().getString(R.string.alarm_clock_am));
        }
        else {
            mAPText.setText(getResources().getString(R.string.alarm_clock_pm));
        }

        initViewSize();
    }

    private void initViewSize() {
        Utils.initDip2px(this);
        // Keeps the background at a 640:417 ratio of the screen width, anchored to the bottom; a
        // 720 px wide screen gives 720 * 417 / 640 = 469 px.
        int bgHeight = Utils.getScreenWidth() * 417 / 640;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getScreenWidth(), bgHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        findViewById(R.id.iv_alarm_bg).setLayoutParams(params);
        findViewById(R.id.iv_alarm_bg).setBackgroundResource(R.drawable.clock_list_bg);
    }

    private void initAlarmClockBroadCast() {
        IntentFilter getAlarmFilter = new IntentFilter();
        getAlarmFilter.addAction(AlarmClockHelper.ALARMCLOCK_BROADCAST);
        mAlarmClockReceiver = new GetAlarmClockReceiver();
        registerReceiver(mAlarmClockReceiver, getAlarmFilter);

    }

    private void showRemindDialog() {
        String content = getResources().getString(R.string.alarm_clock_tip_content);
        // The dialog reports the user's choice through RemindDialogListener.
        ShareBigAlertDialog bigDialog = new ShareBigAlertDialog(this, new RemindDialogListener(),
                                        content);
        if (!bigDialog.isShowing()) {
            bigDialog.show();
        }
    }

    /**
     * Binds the seek bar to the STREAM_MUSIC volume: its range is 0 to the stream maximum and it
     * starts at the current level.
     */
    private void setVolume() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mAudioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = mAudioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
        mSeekBar.setMax(maxVolume);
        mSeekBar.setProgress(currentVolume);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change, from the user or from code, writes the stream volume directly;
                // flags 0 means no system volume UI is shown.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                mSeekBar.setProgress(progress);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before setVolume has run there is nothing to sync, and the key is reported unhandled
        // without reaching the superclass.
        if (mAudioManager == null) {
            return false;
        }
        // Re-reads the stream volume on every key press so the seek bar follows volume changes
        // made with the hardware keys.
        int progress = mAudioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
        mSeekBar.setProgress(progress);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mAlarmClockReceiver != null) {
            unregisterReceiver(mAlarmClockReceiver);
        }
        // Dismissing the picker here avoids leaving its window attached after the activity is
        // gone.
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.alarm_clock_time_layout:

            chooseTime();
            break;

        case R.id.alarm_clock_week_set_layout:
            // Turns the current week text back into seven checkbox states: the all-days, weekday
            // and weekend labels map to fixed ranges, and any other text is split on spaces and
            // matched against weekDayItems.
            String value = mWeekText.getText().toString().trim();
            final boolean[] weekSelectedBooleans = new boolean[7];

            if (value.equals(getResources().getString(R.string.alarm_clock_all_day))) {
                for (int i = 0; i < weekSelectedBooleans.length; i++) {
                    weekSelectedBooleans[i] = true;
                }
            }
            else if (value.equals(getResources().getString(R.string.alarm_clock_weekday))) {
                // Weekday means indices 0 to 4, the loop stopping two short of the seven entries;
                // weekend below is indices 5 and 6.
                for (int i = 0; i < weekSelectedBooleans.length - 2; i++) {
                    weekSelectedBooleans[i] = true;
                }
            }
            else if (value.equals(getResources().getString(R.string.alarm_clock_weekend))) {

                for (int i = 5; i < weekSelectedBooleans.length; i++) {
                    weekSelectedBooleans[i] = true;
                }
            }
            else {
                String[] results = value.split(" ");
                List<String> retuslst = new ArrayList<String>();
                for (int i = 0; i < results.length; i++) {
                    retuslst.add(results[i]);
                }

                // A name not found in weekDayItems is ignored, so unknown text opens the dialog
                // with nothing checked.
                for (int i = 0; i < weekDayItems.length; i++) {
                    if (retuslst.contains(weekDayItems[i])) {
                        weekSelectedBooleans[i] = true;
                    }
                }
            }

            showWeekSelectDialog(weekSelectedBooleans);
            break;

        case R.id.alarm_clock_sleep_btn:
            // Only flips the flag and the button image; the value is stored when the alarm is
            // saved.
            if (mNapFlag) {
                mNapBtn.setBackgroundResource(R.drawable.push_set_off_btn);
                mNapFlag = false;
            }
            else {
                mNapBtn.setBackgroundResource(R.drawable.push_set_on_btn);
                mNapFlag = true;
            }
            break;
        case R.id.alarm_clock_ring_layout:
            String origin = null;
            if (mRingText != null) {
                origin = mRingText.getText().toString().trim();
            }

            Intent ringIntent = new Intent(this, AlarmRingListActivity.class);
            // The current ring name is passed so the list screen can mark it; the choice comes
            // back in onActivityResult under REQUEST_CODE.
            ringIntent.putExtra("alarm_ring_name", origin);
            startActivityForResult(ringIntent, REQUEST_CODE);
            break;
        case R.id.alarmclock_item_delete_btn:
            // A new alarm has no record, so the delete button just closes the screen.
            if (mAlarmModel != null) {
                mAlarmHelper.deleteAlarmClock(mAlarmModel);
            }
            finish();
            break;
        case R.id.iv_title_left:
            finish();
            break;
        case R.id.iv_title_right:

            // When the helper has ring data that has not finished downloading, saving is refused
            // with an error toast and the screen stays open.
            if (mAlarmHelper.isHasData() && !mAlarmHelper.isSuccessDown()) {
                LogUtil.i("isHasData:" + mAlarmHelper.isHasData() + " ,isSuccessDown:" + mAlarmHelper.isSuccessDown());
                StarApp.getMyApplication().showErrorToast(getString(R.string.alarm_clock_down_error_text));
                return;
            }

            // Everything saved is read from the text views, so the displayed values are the source
            // of truth for the stored alarm.
            String hour = mHourText.getText().toString().trim();
            String minute = mMinuteText.getText().toString().trim();
            String ampm = mAPText.getText().toString().trim();
            String week = mWeekText.getText().toString().trim();
            String name = mRingText.getText().toString().trim();

            AlarmClockModel insertModel = new AlarmClockModel();
            insertModel.setOnoff(true);
            insertModel.setName(name);
            insertModel.setHour(hour);
            insertModel.setMinute(minute);
            insertModel.setAmpm(ampm);
            insertModel.setWeek(week);
            insertModel.setNap(mNapFlag);

            if (mAlarmModel == null) {
                // The new row's id becomes the key for scheduling; hour and minute are in 24-hour
                // form since the picker runs in 24-hour mode.
                long id = mAlarmHelper.insertAlarmClock(insertModel);
                mAlarmHelper
                                .startAlarm(String.valueOf(id), Integer.parseInt(hour),
                                                Integer
                                                                .parseInt(minute),
                                                AlarmClockReciever.class);
            }
            else {
                // Reusing the existing id makes the update replace the stored row and reschedule
                // under the same key.
                insertModel.setId(mAlarmModel.getId());
                mAlarmHelper.updateAlarmClock(insertModel);
                mAlarmHelper.startAlarm(String
                                .valueOf(mAlarmModel.getId()),
                                Integer.parseInt(hour), Integer.parseInt(minute), AlarmClockReciever.class);
            }
            finish();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return that carries data is handled; a cancelled ring pick leaves the
        // previous ring untouched.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE:
                AlarmClockItem item = (AlarmClockItem) data
                                .getSerializableExtra("alarm_ring_model");
                if (item != null) {
                    // The helper keeps the picked ring for the save; the label is updated so the
                    // save handler reads the new name.
                    mAlarmHelper.setAlarmRing(item);
                    ViewUtils.setTextView(mRingText, item
                                    .getName());
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * The dialog works on weekSelectedBooleans directly: the multi-choice listener writes each
     * tick into it, and the confirm button reads it to build the new week text.
     */
    private void showWeekSelectDialog(final boolean[] weekSelectedBooleans) {
        final StringBuilder sb = new StringBuilder();

        final Dialog dialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.alarm_clock_repeat))
                        .setPositiveButton(getResources().getString(R.string.alarm_clock_commit_btn),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // At least one day must stay selected; with none, a
                                                // toast is shown and keepDialog leaves the dialog
                                                // open.
                                                if (weekSelectedBooleans[0] || weekSelectedBooleans[1] || weekSelectedBooleans[2] || weekSelectedBooleans[3] || weekSelectedBooleans[4]
                                                                || weekSelectedBooleans[5] || weekSelectedBooleans[6]) {

                                                    // Builds the names of the ticked days, space
                                                    // separated and in week order, then getWeekStr folds
                                                    // the all, weekday and weekend cases into their
                                                    // labels.
                                                    for (int i = 0; i < weekSelectedBooleans.length; i++) {
                                                        if (weekSelectedBooleans[i]) {
                                                            sb.append(weekDayItems[i]);
                                                            sb.append(" ");
                                                        }
                                                    }
                                                    String outStr = getWeekStr(sb.toString().trim());
                                                    mWeekText.setText(outStr);
                                                    // Restores the showing flag that an earlier failed
                                                    // confirm may have cleared, so this click closes the
                                                    // dialog.
                                                    distoryDialog(dialog);

                                                }
                                                else {
                                                    Toast.makeText(AlarmClockActivity.this, getResources()
                                                                    .getString(R.string.alarm_clock_error), Toast.LENGTH_LONG)
                                                                    .show();
                                                    keepDialog(dialog);
                                                }
                                            }
                                        })
                        .setMultiChoiceItems(getResources().getStringArray(R.array.alarmclock_week),
                                        weekSelectedBooleans,
                                        new DialogInterface.OnMultiChoiceClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                if (isChecked) {
                                                    weekSelectedBooleans[which] = true;
                                                }
                                                else {
                                                    weekSelectedBooleans[which] = false;
                                                }
                                            }
                                        })
                        .setNegativeButton(getResources().getString(R.string.alarm_clock_cancel_btn),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                distoryDialog(dialog);
                                            }
                                        })
                        .create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Clears the private mShowing flag, looked up on the dialog's superclass, so the dismiss that
     * follows a button click treats the dialog as already hidden and leaves it on screen; a
     * reflection failure is only logged.
     */
    private void keepDialog(DialogInterface dialog) {

        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {
            LogUtil.e("" + e);
        }

    }

    /**
     * Sets mShowing back to true so the dismiss after the click closes the dialog normally;
     * without this a dialog once kept open would never close from its buttons.
     */
    private void distoryDialog(DialogInterface dialog) {

        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            LogUtil.e("" + e);
        }

    }

    /**
     * Collapses a space-joined list of day names into a label: all seven gives the all-days text,
     * only indices 5 and 6 give weekend, exactly 0 to 4 give weekday, and any other mix is
     * returned unchanged. The checks use contains, so they match substrings of the joined string.
     */
    private String getWeekStr(String value) {
        String retuStr = "";
        if (value.contains(weekDayItems[0]) && value.contains(weekDayItems[1]) && value.contains(weekDayItems[2]) && value.contains(weekDayItems[3]) && value.contains(weekDayItems[4])
                        && value.contains(weekDayItems[5]) && value.contains(weekDayItems[6])) {
            retuStr = getString(R.string.alarm_clock_all_day);
        }
        else if (!value.contains(weekDayItems[0]) && !value.contains(weekDayItems[1]) && !value.contains(weekDayItems[2]) && !value.contains(weekDayItems[3]) && !value.contains(weekDayItems[4])
                        && value.contains(weekDayItems[5]) && value.contains(weekDayItems[6])) {
            retuStr = getString(R.string.alarm_clock_weekend);
        }
        else if (value.contains(weekDayItems[0]) && value.contains(weekDayItems[1]) && value.contains(weekDayItems[2]) && value.contains(weekDayItems[3]) && value.contains(weekDayItems[4])
                        && !value.contains(weekDayItems[5]) && !value.contains(weekDayItems[6])) {
            retuStr = getString(R.string.alarm_clock_weekday);
        }
        else {
            retuStr = value;
        }
        return retuStr;
    }

    class GetAlarmClockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("onReceive:" + intent.getAction());
            // The helper sends ALARMCLOCK_BROADCAST when loading the ring list fails; the user
            // sees an error toast and the screen stays open.
            if (intent.getAction().equals(AlarmClockHelper.ALARMCLOCK_BROADCAST)) {
                StarApp.getMyApplication().showErrorToast(getString(R.string.alarm_clock_error_text));
            }
        }

    }

    @Override
    protected void processTaskFinish(int resultCode, int what, Object obj) {

    }

    /**
     * A new picker is built on every open, seeded with mHour and mMinute in 24-hour mode; it is
     * kept in a field so onDestroy can dismiss it.
     */
    private void chooseTime() {
        mPickerDialog = new TimePickerDialog(AlarmClockActivity.this, onDateSetListener, mHour,
                                        mMinute, true);
        if (!mPickerDialog.isShowing()) {
            mPickerDialog.show();
        }
    }
}
