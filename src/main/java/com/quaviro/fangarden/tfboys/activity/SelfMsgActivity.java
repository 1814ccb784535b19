/*
 * Shows one user's own posted messages in a pull-to-load list. initialize starts the first load
 * through TaskHelper with request 59. The pull listener asks UserDataController for refreshes (60)
 * and further pages (61). All three finish in processTaskFinish, which refreshes
 * SelfMsgListAdapter and switches between the list and the empty-state view. processlikeOk passes
 * like results to the adapter, and clickBtn routes row menu actions to a MsgMoreHelper that is
 * destroyed together with the activity.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.SelfMsgListAdapter;
import com.quaviro.fangarden.tfboys.view.MsgMoreHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 自己的说说列表
 */
public class SelfMsgActivity extends BaseFragmentActivity
{
    private PullToLoadListView mPullView;

    private ListView           mListView;

    private View               mNoneView;

    private MsgMoreHelper      mMoreWindow;

    private SelfMsgListAdapter mAdapter;

    /**
     * Shared UserDataController instance; the pull listener uses it for refresh and load-more
     * requests.
     */
    private UserDataController mController;

    private long               mUserId;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity)
    {
        ctrlLoadingView(false);
        if (result == 0)
        {
            // Only the three message loads started by this screen update the list. Other
            // successful results are ignored.
            if (request == 59 || request == 60 || request == 61)
            {
                if (mPullView != null)
                {
                    mPullView.onRefreshComplete();
                }

                if (mAdapter != null)
                {
                    mAdapter.updateData();
                }
                
                // Checked after updateData, so an empty result shows the shared empty view with
                // the no-status text.
                if(mAdapter.getCount() == 0)
                {
                    mNoneView.setVisibility(View.VISIBLE);
                    ((TextView)mNoneView.findViewById(R.id.tv_person_none)).setText(R.string.no_status);
                }else
                {
                    mNoneView.setVisibility(View.GONE);
                }
            }
                
        }else
        {
            StarApp.getMyApplication().showErrorToast(entity);
        }
        
        // Runs for every result, so failed loads also close the pull indicator.
        mPullView.onRefreshComplete();
    }

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_self_msg);
        mController = UserDataController.getInstance();
        mUserId = getIntent().getLongExtra("person_id", 0);
        // All setup and the first load happen only when person_id is nonzero.
        if (0L != mUserId)
        {
            mMoreWindow = new MsgMoreHelper(this, 3);
            ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
            ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
            ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.status_msg_title);
            mNoneView = findViewById(R.id.ll_person_none);
            mPullView = (PullToLoadListView) findViewById(R.id.lv_rank);
            mListView = mPullView.getRefreshableView();
            mAdapter = new SelfMsgListAdapter(this, mHandler, 3, mUserId);
            mListView.setAdapter(mAdapter);
            mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    if(mPullView.getScrollY() < 0)
                    {
                        mController.updateUserMsgs(SelfMsgActivity.this, mListener, 60, mUserId);
                    }else
                    {
                        mController.loadMoreUserMsgs(SelfMsgActivity.this, mListener, 61, mUserId);
                    }
                }
            });
            
            // The first page is requested once, here. onResume only redraws what is already
            // loaded.
            TaskHelper.loadUserMsgs(SelfMsgActivity.this, mListener, 59, mUserId, 0l, -1l);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return with request code 15 rebuilds the list through updateData and starts
        // no request from here.
        if (resultCode == RESULT_OK && requestCode == 15)
        {
            if (null != mAdapter)
            {
                mAdapter.updateData();
            }
        }
    }

    /**
     * Passes a like result for msgItem at list position pos to the adapter. The row view is found
     * by using the message id as its tag. It is passed on only when pos lies between one before
     * the first visible position and the last visible one; otherwise null is passed. Example: with
     * positions 5 to 12 visible, pos 4 through 12 get the view and pos 13 gets null.
     */
    public void processlikeOk(MsgItem msgItem, int pos)
    {
        if (mAdapter != null)
        {
            View v = mListView.findViewWithTag(msgItem.getMsg().getMsgId());
            if ((mListView.getFirstVisiblePosition() - 1) <= pos && pos <= mListView.getLastVisiblePosition()) //加上在屏幕中点赞时
            {
                mAdapter.processlikeOk(msgItem, pos, v);
            }
            else
            {
                mAdapter.processlikeOk(msgItem, pos, null);
            }
        }
    }

    
    
    public void clickBtn(MsgItem item, View view, int index)
    {
        if (mMoreWindow != null)
        {
            mMoreWindow.processClick(item, view, index);
        }
    }
    
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Only redraws from the adapter's current data; no load is started when the screen
        // resumes.
        if(mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if (mAdapter != null)
        {
            mAdapter.onStop();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mAdapter != null)
        {
            mAdapter.release();
            mAdapter = null;
        }
        // The menu helper is torn down along with the adapter when the activity is destroyed.
        if(mMoreWindow != null)
        {
            mMoreWindow.onDestroy();
        }
    }
}
