/*
 * Shows a pull-to-load list of interview periods fetched through InterviewPeriodsHelper, and opens
 * a detail screen when an entry is tapped. initialize wires the views and asks the helper for the
 * first page. Each helper request reports back through processTaskFinish, where the request code
 * decides whether the returned list replaces the shown one or is appended to it. listAll is the
 * list that the adapter, the helper and the item click handler all read.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.PackageListAdapter;
import com.quaviro.starapp.acthelper.InterviewPeriodsHelper;
import com.quaviro.starapp.database.InterviewPeriodMode;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class PackageListActivity extends BaseActivity {
    private PullToLoadListView mPullView;
    private ListView mListView;
    /**
     * list holds only the most recently appended page, while listAll holds everything shown.
     */
    private ArrayList<InterviewPeriodMode> list;
    private ArrayList<InterviewPeriodMode> listAll;
    private PackageListAdapter adapter;
    private InterviewPeriodsHelper helper;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.package_list);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.pocket_ask_logo);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        mPullView = (PullToLoadListView)findViewById(R.id.package_list_listview);
        mListView = mPullView.getRefreshableView();
        helper = new InterviewPeriodsHelper(this, mListener);
        adapter = new PackageListAdapter(PackageListActivity.this,listAll);
        mListView.setAdapter(adapter);
        // The loading view stays up until processTaskFinish hides it for the first finished
        // request, whatever its result.
        ctrlLoadingView(true);
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A negative scroll offset means the view is pulled down past its top, which sends
                // 224; any other offset sends 225.
                if (mPullView.getScrollY() < 0) {
                    // 下拉刷新
                    helper.loadPackageList(224);
                } else {
                    // 上拉加载更多
                    helper.loadPackageList(225);
                }
            }

        });
        // Request 223 is the initial load and is sent only when the network is available;
        // otherwise only a toast appears.
        if(UtilsHelper.isNetValid()){
            helper.loadPackageList(223);
        }else{
            StarApp.getMyApplication().showNetNoneToast();
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Entries with status 0 have not started, so they show a toast instead of opening.
                // Any other status opens PackageDetailActivity with the entry's fields as extras.
                if(listAll.get(arg2).getStatus()==0) {
                    StarApp.getMyApplication().showOkToast("小伙伴不要着急，该访谈还没开始哦~");
                }else{
                    Intent intent = new Intent(PackageListActivity.this, PackageDetailActivity.class);
                    InterviewPeriodMode mode = listAll.get(arg2);
                    intent.putExtra("title", mode.getTitle());
                    intent.putExtra("time", mode.getStartTime());
                    intent.putExtra("status", mode.getStatus());
                    intent.putExtra("imageUrl", mode.getImgUrl());
                    intent.putExtra("id", mode.getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // The loading view and the pull are closed for failed results too, not only for successful ones.
        ctrlLoadingView(false);
        if (result == 0) {
            // 223 and 224 replace listAll with the returned list, and 225 appends to it. For
            // example, 10 items from 223 followed by 10 from 225 give 20 rows.
            if (request == 223 || request == 224) {
                listAll = (ArrayList<InterviewPeriodMode>) entity;
            } else {
                list = (ArrayList<InterviewPeriodMode>) entity;
                listAll.addAll(list);
            }
            // The helper and the adapter are both handed the same listAll reference after each
            // successful load.
            helper.setmPeriodList(listAll);
            adapter.setList(listAll);
            adapter.notifyDataSetChanged();
        }
        // Called for failed results as well, so the pull indicator always resets.
        mPullView.onRefreshComplete();
        super.processTaskFinish(result, request, entity);
    }
}
