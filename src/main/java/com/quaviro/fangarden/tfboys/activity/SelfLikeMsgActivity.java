/*
 * Shows the messages a given user has liked, in a pull-to-load list. MsgLikeHelper performs the
 * loads with mListener. processTaskFinish then refreshes SelfLikeMsgAdapter and switches between
 * the list and the empty-state view. The load is started from onResume, so coming back to the
 * screen loads again. Row menu actions go through clickBtn to a MsgMoreHelper, and the adapter is
 * stopped in onStop and released in onDestroy.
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
import com.quaviro.fangarden.tfboys.adapter.SelfLikeMsgAdapter;
import com.quaviro.fangarden.tfboys.view.MsgMoreHelper;
import com.quaviro.starapp.acthelper.MsgLikeHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 自己喜欢的说说列表
 */
public class SelfLikeMsgActivity extends BaseFragmentActivity
{
    private PullToLoadListView mPullView;

    private ListView           mListView;

    private View               mNoneView;

    private MsgMoreHelper      mMoreWindow;

    private SelfLikeMsgAdapter  mAdapter;

    private MsgLikeHelper       mHelper;

    /**
     * Taken from the "person_id" extra. 0 means none was given, and in that case no helper,
     * adapter or pull listener is set up.
     */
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
            // Only the like-message loads (197, its pull-down refresh 195, and 198) update the
            // list. Other successful results are ignored.
            if (request == 197 || request == 195 || request == 198)
            {
                if (mPullView != null)
                {
                    mPullView.onRefreshComplete();
                }

                if (mAdapter != null)
                {
                    mAdapter.updateData();
                }
                
                // Checked after updateData so that the count reflects the data just loaded. With
                // no items, the shared empty view is shown with the no-likes text.
                if(mAdapter.getCount() == 0)
                {
                    mNoneView.setVisibility(View.VISIBLE);
                    ((TextView)mNoneView.findViewById(R.id.tv_person_none)).setText(R.string.no_like);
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
        mUserId = getIntent().getLongExtra("person_id", 0);
        if (0L != mUserId)
        {
            mHelper = new MsgLikeHelper(mListener);
            mMoreWindow = new MsgMoreHelper(this, 3);
            ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
            ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
            ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.like_msg_title);
            mNoneView = findViewById(R.id.ll_person_none);
            mPullView = (PullToLoadListView) findViewById(R.id.lv_rank);
            mListView = mPullView.getRefreshableView();
            mAdapter = new SelfLikeMsgAdapter(this,mHandler,3,mUserId,mHelper);
            mListView.setAdapter(mAdapter);
            mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    // A negative scroll offset means the pull came from the top, which refreshes
                    // the list. Any other offset requests the next page.
                    if(mPullView.getScrollY() < 0)
                    {
                        mHelper.updateLikeMsgs(SelfLikeMsgActivity.this, mUserId);
                    }else
                    {
                        mHelper.loadMoreLikeMsgs(SelfLikeMsgActivity.this, mUserId);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return with request code 15 reloads the liked messages through TaskHelper,
        // under request code 56.
        if (resultCode == RESULT_OK && requestCode == 15)
        {
            if (null != mAdapter)
            {
                TaskHelper.loadLikeMsgs(SelfLikeMsgActivity.this, mListener, 56, mUserId, 0l, -1l);
            }
        }
    }
    
   
	@Override
    public void onResume()
    {
        super.onResume();
        // mHelper is null when no user id was given, so nothing is loaded in that case.
        if (mHelper != null)
        {
            mHelper.getLikeMsgs(this, mUserId);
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
            // Setting the adapter to null after release makes the null checks elsewhere skip it.
            mAdapter.release();
            mAdapter = null;
        }
    }

    /**
     * Hands the row's item, view and index to the menu helper. It does nothing when no user id was
     * given, because the menu helper was never created.
     */
    public void clickBtn(MsgItem item, View view, int index)
    {
        if (mMoreWindow != null)
        {
            mMoreWindow.processClick(item, view, index);
        }
    }
}
