/*
 * Shows one topic's messages in a pull-to-load list under a header with the topic's message and
 * user counts. TopicMsgHelper loads both the topic info and the message pages and reports through
 * mListener. processTaskFinish fills the header counts from the info answer and refreshes the
 * adapter after a page. Row buttons reach clickBtn and go to MsgMoreHelper, which also owns the
 * share fragment that setShareResult, onBackClick and the Weibo result handle. onStop and
 * onDestroy pass the lifecycle on to the adapter, the helper and MsgMoreHelper.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.TopicMsgListAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.view.MsgMoreHelper;
import com.quaviro.starapp.acthelper.TopicMsgHelper;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.TopicItem;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.utils.ViewUtils;

/**
 * The messages of one topic (extra "topic_name", without the # marks) under a header with the
 * topic's counts. Pull down reloads the first page, pull up loads older messages; share, like and
 * reply taps of a row come back through clickBtn.
 */
public class TopicMsgActivity extends BaseFragmentActivity implements OpenShareFragment.ShareListener
{
    private PullToLoadListView  mPullView;

    /**
     * Inflated header with the topic title and counts, kept so processTaskFinish can fill in the
     * counts when the info arrives.
     */
    private View                mHeaderView;

    private TopicMsgHelper      mHelper;

    private TopicMsgListAdapter mAdapter;

    private MsgMoreHelper       mMoreWindow;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_topic_status);
        String topic = getIntent().getStringExtra(HotMsgWallActivity.TOPIC_NAME);

        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), "#" + topic + "#");
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        mHeaderView = LayoutInflater.from(this).inflate(R.layout.vw_topic_msg_header, null);
        ViewUtils.setTextView(mHeaderView.findViewById(R.id.tv_topic_title), "#" + topic + "#");
        mPullView = (PullToLoadListView) findViewById(R.id.lv_wall_list);
        ListView listView = mPullView.getRefreshableView();
        // The header goes in before setAdapter.
        listView.addHeaderView(mHeaderView);
        // One helper serves both requests and holds the topic name that getTopic returns.
        mHelper = new TopicMsgHelper(mListener, topic);
        mAdapter = new TopicMsgListAdapter(this, mHandler, mHelper);
        listView.setAdapter(mAdapter);
        mMoreWindow = new MsgMoreHelper(this, 7);

        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                mHelper.loadTopicMsgList(TopicMsgActivity.this, mPullView.getScrollY() < 0);
            }
        });

        ctrlLoadingView(true);
        // Two requests start together: the topic info only fills the header, and the first message
        // page is what hides the loading view.
        mHelper.getTopicInfo(this);
        mHelper.loadTopicMsgList(this, true);
    }

    /** The topic shown, without the # marks. */
    public String getTopic()
    {
        return mHelper.getTopic();
    }

    /** Share, like and reply taps of a row. */
    public void clickBtn(MsgItem item, View v, int position)
    {
        if (mMoreWindow != null)
        {
            mMoreWindow.processClick(item, v, position);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_title_left)
        {
            finish();
        }
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity)
    {
        // 174 is the topic's info, 170/171 a page of messages.
        if (request == 174)
        {
            TopicItem item = mHelper.getTopicInfo();
            // On a failed answer or a null item, the header keeps whatever counts it already
            // shows.
            if (result == 0 && item != null)
            {
                ViewUtils.setTextView(mHeaderView.findViewById(R.id.tv_topic_num_msg), item.getStatusCount());
                ViewUtils.setTextView(mHeaderView.findViewById(R.id.tv_topic_num_person), item.getUserCount());
            }
            // Returns early, so the info answer neither ends the pull nor hides the loading view;
            // both wait for a message page.
            return;
        }
        if (result == 0)
        {
            mAdapter.updateData();
        }
        else
        {
            StarApp.getMyApplication().showErrorToast(entity);
        }
        mPullView.onRefreshComplete();
        ctrlLoadingView(false);
    }

    @Override
    public void setShareResult(int result)
    {
        // Only a result of 0 hides the share panel; any other result leaves it open.
        if (result == 0)
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mMoreWindow.getShareFragment(), false);
        }
    }

    @Override
    protected boolean onBackClick()
    {
        // An open share panel takes the back press.
        OpenShareFragment fragment = mMoreWindow.getShareFragment();
        // A hidden or absent panel returns false, which leaves the press to the default back
        // handling.
        if (fragment != null && fragment.isVisible())
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), fragment, false);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The base call runs first; only the Weibo request code is then forwarded to
        // MsgMoreHelper.
        super.onActivityResult(requestCode, resultCode, data);
        // 32973 is the Weibo authorisation of a share.
        if (requestCode == 32973)
        {
            mMoreWindow.setWeiboOauth(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Passes onStop on to the adapter after the base call.
        mAdapter.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // The adapter, helper and MsgMoreHelper are released and the pull listener is cleared
        // before the base onDestroy runs.
        mAdapter.release();
        mHelper.clear();
        mMoreWindow.onDestroy();
        mPullView.setOnRefreshListener(null);
        super.onDestroy();
    }
}
