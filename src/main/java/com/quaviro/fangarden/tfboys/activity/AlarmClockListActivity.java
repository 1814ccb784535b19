/*
 * Lists saved alarms through AlarmClockAdapter and opens AlarmClockActivity to add one. A ring
 * item handed in under ALARM_RING_MODEL is given to the adapter and forwarded to the editor for
 * new alarms. onStart refreshes the adapter each time the screen becomes visible, so returning
 * from the editor shows the change, and it switches between the list and the empty-state view by
 * item count.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.adapter.AlarmClockAdapter;
import com.quaviro.starapp.acthelper.AlarmClockHelper;
import com.quaviro.starapp.entity.AlarmClockItem;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class AlarmClockListActivity extends BaseActivity {

    private ListView mListView;

    private AlarmClockAdapter mAlarmClockAdapter;

    private View mShowView;

    private AlarmClockHelper mController;

    /**
     * Extra key shared with AlarmClockActivity, which reads the same "alarm_ring_model" name.
     */
    public static final String ALARM_RING_MODEL = "alarm_ring_model";

    private AlarmClockItem mClockItem;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_alarm_list);
        
        // May be null when the screen is opened without a ring to assign.
        mClockItem = (AlarmClockItem) getIntent().getSerializableExtra(ALARM_RING_MODEL);
        
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.clock_title);
        ((ImageView) findViewById(R.id.iv_title_right)).setImageResource(R.drawable.title_btn_add_selector);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_alarm_none_add), this);
        mController = new AlarmClockHelper(this);
        mListView = (ListView) findViewById(R.id.lv_alarmclock_list);
        // The adapter shares this helper and is given the incoming ring item.
        mAlarmClockAdapter = new AlarmClockAdapter(this, mController);
        mAlarmClockAdapter.setClockItem(mClockItem);
        mListView.setAdapter(mAlarmClockAdapter);
        mShowView = findViewById(R.id.ll_alarmclock_list);
        initViewSize();
    }

    private void initViewSize() {
        Utils.initDip2px(this);
        findViewById(R.id.iv_alarm_bg).setBackgroundResource(R.drawable.clock_list_bg);
        int bgHeight = Utils.getScreenWidth() * 417 / 640;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getScreenWidth(), bgHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        findViewById(R.id.iv_alarm_bg).setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_alarm_none_add:
        case R.id.iv_title_right:
            // Clears the adapter's ring item before adding, while mClockItem itself is still
            // forwarded to the editor.
            mAlarmClockAdapter.setClockItem(null);
            Intent addIntent = new Intent(AlarmClockListActivity.this, AlarmClockActivity.class);
            // An empty id tells AlarmClockActivity to create a new alarm rather than load one.
            addIntent.putExtra(AlarmClockActivity.ALARM_ITEM_ID, "");
            addIntent.putExtra(ALARM_RING_MODEL, mClockItem);
            startActivity(addIntent);
            break;
        case R.id.iv_title_left:
            finish();
            break;
        }
    }

    @Override
    protected void onStart() {
        // Refreshed on every start because the editor saves alarms while this screen is stopped; a
        // count of zero shows the empty-state layout instead of the list.
        mAlarmClockAdapter.notifyDataSetChanged();
        LogUtil.i("mAlarmClockAdapter.getCount():" + mAlarmClockAdapter.getCount());
        if (mAlarmClockAdapter.getCount() == 0) {
            mShowView.setVisibility(View.GONE);
            findViewById(R.id.ll_alarmclock_none).setVisibility(View.VISIBLE);
        }
        else {
            mShowView.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_alarmclock_none).setVisibility(View.GONE);
        }
        super.onStart();
    }

}
