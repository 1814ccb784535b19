/*
 * Shows one period's question list under a header, with the period's details taken from intent
 * extras into an InterviewPeriodMode. Status 1 shows a right title button that opens the
 * announcement editor for artists or the question screen for others. Questions load in pages of 20
 * through TaskHelper: task 226 on start and on every resume, 227 on refresh, 228 for the next
 * page, all handled in processTaskFinish. On a full load the first returned item is taken out of
 * the list and shown in the header, and the rest go to the adapter.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.adapter.QuestionListAdapter;
import com.quaviro.fangarden.tfboys.view.InterDetailHeaderView;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.InterviewPeriodMode;
import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class PackageDetailActivity extends BaseActivity
{

    private QuestionListAdapter adapter;

    /**
     * listAll holds the rows shown; list is the last fetched page, whose last item's id is the
     * next-page cursor.
     */
    private ArrayList<QuestionModel> list, listAll;

    private QuestionModel topMod;

    private PullToLoadListView mPullView;

    private ListView mListView;

    private InterDetailHeaderView headerView;

    private InterviewPeriodMode mode;

    private LayoutInflater mInflater;

    /**
     * Fixed mode string passed to QuestionListAdapter.
     */
    private final String AdapterType = "Index";

    private long periodId;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {

        setContentView(R.layout.package_detail);
        Intent intent = getIntent();
        mode = new InterviewPeriodMode();

        mode.setTitle(intent.getStringExtra("title"));
        mode.setStartTime(intent.getStringExtra("time"));
        mode.setStatus(intent.getIntExtra("status", 0));
        mode.setImgUrl(intent.getStringExtra("imageUrl"));
        // Id defaults to 0 when the extra is absent and is used as periodId for every request.
        mode.setId(intent.getLongExtra("id", 0));
        periodId = mode.getId();
        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), mode.getTitle());
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        // Only status 1 shows the edit button; any other status hides it.
        if (mode.getStatus() == 1)
        {
            ((ImageView) findViewById(R.id.iv_title_right)).setImageResource(R.drawable.title_btn_edit_selector);
            ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        }
        else
        {
            ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.GONE);
        }

        mPullView = (PullToLoadListView) findViewById(R.id.package_detail_listview);
        mListView = mPullView.getRefreshableView();

        mInflater = LayoutInflater.from(this);
        // The header is hidden until the first task result and added as non-selectable, so it is
        // not clicked as a list row.
        headerView = (InterDetailHeaderView) mInflater.inflate(R.layout.inter_detail_header, null);
        ViewUtils.setViewState(headerView, View.GONE);
        mListView.addHeaderView(headerView, null, false);
        headerView.setreadyData(mode);
        adapter = new QuestionListAdapter(this, listAll, AdapterType);
        mListView.setAdapter(adapter);
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Positive scrollY fetches the page after the last item of the latest page (task
                // 228); otherwise the list reloads (task 227). Once a page comes back empty, no
                // further page is requested until a reload.
                if (mPullView.getScrollY() > 0)
                {
                    if (listAll != null && listAll.size() > 0)
                    {
                        if (list != null && list.size() > 0)
                        {
                            TaskHelper.loadQuestionList(PackageDetailActivity.this, mListener, mode.getId(), list.get(list
                                    .size() - 1).getId(), 20, 228);
                        }
                        else
                        {
                            mPullView.onRefreshComplete();
                        }

                    }
                    else
                    {
                        mPullView.onRefreshComplete();
                    }
                }
                else
                {
                    TaskHelper.loadQuestionList(PackageDetailActivity.this, mListener, mode.getId(), 0, 20, 227);
                }

            }
        });

        // onResume sends the same 226 request, so each return to this screen reloads the list from
        // the start.
        TaskHelper.loadQuestionList(PackageDetailActivity.this, mListener, mode.getId(), 0, 20, 226);
    }
    
    @Override
    public void onResume(){
        super.onResume();
        TaskHelper.loadQuestionList(PackageDetailActivity.this, mListener, mode.getId(), 0, 20, 226);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.inter_detail_header_que_all:
                Intent intents = new Intent(this, QuestionAskActivity.class);
                intents.putExtra("periodId", periodId);
                break;
            case R.id.iv_title_right:
                // Artists open the announcement list in "StarEdit" mode, which shows the panel and
                // opens the keyboard.
                if (UserDataController.getInstance().getSelfInfo().getIsArtist())
                {
                    Intent intent = new Intent(this, PackageAnnounceListActivity.class);
                    intent.putExtra("periodId", mode.getId());
                    intent.putExtra("edit", "StarEdit");
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(this, QuestionAskActivity.class);
                    intent.putExtra("periodId", periodId);
                    intent.putExtra("status", mode.getStatus());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void processTaskFinish(int type, int taskId, Object entity)
    {
        // Runs for failures as well, so the loading view is hidden and the header shown whatever
        // the outcome.
        ctrlLoadingView(false);
        ViewUtils.setViewState(headerView, View.VISIBLE);
        if (type == 0)
        {

            if (taskId == 226 || taskId == 227)
            {
                listAll = (ArrayList<QuestionModel>) entity;
                // On a full load list and listAll are the same object, so removing the top item
                // also shortens list before it serves as the cursor.
                list = (ArrayList<QuestionModel>) entity;
                if (listAll.size() > 0)
                {
                    // The first item moves to the header; a page of 20 gives 1 header item and 19
                    // rows.
                    topMod = listAll.get(0);
                    listAll.remove(0);
                    LogUtil.i("pocket getStatus = " + mode.getStatus());
                    if (mode.getStatus() == 2)
                    {
                        headerView.setheaderData(topMod, true, mode.getStatus());
                    }
                    else if (topMod.getId() == 0)
                    {
                        headerView.setheaderData(topMod, true,mode.getStatus());
                    }
                    else
                    {
                        headerView.setheaderData(topMod, true,mode.getStatus());
                    }
                }
            }
            else
            {
                list = (ArrayList<QuestionModel>) entity;
                // listAll is non-null here because task 228 is only requested when listAll already
                // has items.
                listAll.addAll(list);
            }
            adapter.setList(listAll);
            adapter.notifyDataSetChanged();
            mPullView.onRefreshComplete();
        }
        else
        {
            if (mPullView != null)
            {
                mPullView.onRefreshComplete();
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (adapter != null)
        {
            adapter.stop();
        } 
    }
}
