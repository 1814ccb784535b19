/*
 * Lists the star's traces for the current calendar month in a pull-to-load list and opens a
 * trace's detail on tap. mMonth is pinned to day 1, and loadMonth builds this month's key and the
 * next month's key from it. It then redraws the adapter for the key and asks StarDataController
 * for the range, and processTaskFinish redraws again from the same key. The detail receives the
 * trace id plus the key, so it can read the trace from the month cache.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.StarRouteAdapter;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.TraceModel;
import com.quaviro.tools.utils.ViewUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * The star's traces of the current month.
 * A month is keyed "yyyy-MM-01" as the traces store it, and pulling down from the top reloads it.
 */
public class StarRouteActivity extends BaseActivity
{
    private PullToLoadListView mPullView;

    private StarRouteAdapter mAdapter;

    /**
     * Calendar.getInstance gives the current time; initialize sets the day to 1 and loadMonth only
     * clones it, so it stays on the current month.
     */
    private Calendar mMonth = Calendar.getInstance();

    /**
     * Key built by the last loadMonth call; processTaskFinish and the detail intent both read it,
     * so they refer to the month that was requested.
     */
    private String mMouth;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_star_route);

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.schedule_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        mPullView = (PullToLoadListView) findViewById(R.id.lv_schedual);
        ListView listView = mPullView.getRefreshableView();
        mAdapter = new StarRouteAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                TraceModel item = mAdapter.getItem(position);
                if (item != null)
                {
                    Intent intent = new Intent(StarRouteActivity.this, StarRouteDetailActivity.class);
                    intent.putExtra(StarRouteDetailActivity.CONTENT_ITEM_ID, ViewUtils.parseLong(item.getId()));
                    intent.putExtra(StarRouteDetailActivity.TRACE_MOUTH, mMouth);
                    startActivity(intent);
                }
            }
        });
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A month comes in one answer, so only a pull from the top does anything.
                if (mPullView.getScrollY() < 0)
                {
                    loadMonth(true);
                }
                else
                {
                    // A pull from below starts no task, so the animation is ended here instead of
                    // in processTaskFinish.
                    mPullView.onRefreshComplete();
                }
            }
        });

        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        loadMonth(false);
    }

    private static String monthKey(Calendar month)
    {
        // Calendar.MONTH is zero-based, hence the +1: MONTH 0 yields "01" in the key. Locale.US
        // keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%04d-%02d-01", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }

    private void loadMonth(boolean update)
    {
        mMouth = monthKey(mMonth);
        // The clone leaves mMonth unchanged while the end key is built, and add rolls December
        // into January of the next year.
        Calendar next = (Calendar) mMonth.clone();
        next.add(Calendar.MONTH, 1);
        // substring(0, 7) keeps the yyyy-MM part of the key for the month label.
        ViewUtils.setTextView(findViewById(R.id.Top_month), mMouth.substring(0, 7));
        // Called before the request so rows already held for the key can show while loading;
        // processTaskFinish calls it again with the same key.
        mAdapter.updateItems(mMouth);
        ctrlLoadingView(true);
        // update is false for the first load and true for a pull from the top.
        StarDataController.getInstance().loadTraces(this, mListener, mMouth, monthKey(next), update);
    }

    @Override
    protected void processTaskFinish(int what, int taskId, Object paramObject)
    {
        if (what == 0)
        {
            mAdapter.updateItems(mMouth);
        }
        else
        {
            StarApp.getMyApplication().showErrorToast(paramObject);
        }
        mPullView.onRefreshComplete();
        ctrlLoadingView(false);
    }

    @Override
    public void onClick(View v)
    {
        if (v != null)
        {
            switch (v.getId())
            {
                case R.id.iv_title_left:
                    // The title button and the back key both call checkBackDisplay with the home
                    // activity class before finishing.
                    checkBackDisplay(StarHomeActicity.class);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            checkBackDisplay(StarHomeActicity.class);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
