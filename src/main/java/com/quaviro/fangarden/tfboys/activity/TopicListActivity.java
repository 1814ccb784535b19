/*
 * Lists hot topics in a pull-to-load list backed by TopicListHelper, which holds the pages and
 * reports through mListener. initialize shows the loading view and asks for the first page. Each
 * pull asks for the first page when pulled from the top and for the next page otherwise.
 * processTaskFinish hides the loading view, then either refreshes the adapter from the helper's
 * data or shows the error, and ends the pull. A tapped row opens TopicMsgActivity with that
 * topic's name.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TopicListHelper;
import com.quaviro.starapp.entity.TopicItem;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The hot topics, a page at a time (TopicListHelper). Pull down reloads the first page, pull up
 * appends the next; a row opens TopicMsgActivity for that topic.
 */
public class TopicListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private PullToLoadListView mPullView;

    private TopicListHelper    mHelper;

    private TopicAdapter       mAdapter;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_topic_list);

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.hot_topic_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        mPullView = (PullToLoadListView) findViewById(R.id.topic_list);
        ListView listView = mPullView.getRefreshableView();
        // The helper reports every finished load through mListener, which leads to
        // processTaskFinish.
        mHelper = new TopicListHelper(mListener);
        mAdapter = new TopicAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // getScrollY is negative while the wrapper is pulled down from the top, so that
                // case passes true to reload from the first page; a pull from the bottom passes
                // false for the next page.
                mHelper.loadTopicList(TopicListActivity.this, mPullView.getScrollY() < 0);
            }
        });

        ctrlLoadingView(true);
        mHelper.loadTopicList(this, true);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes mItems directly, so it must lie within the rows the adapter
        // currently holds.
        TopicItem item = mAdapter.getItem(position);
        Intent intent = new Intent(this, TopicMsgActivity.class);
        // The key is the one HotMsgWallActivity defines and TopicMsgActivity reads; the name goes
        // without # marks, which each screen adds only for display.
        intent.putExtra(HotMsgWallActivity.TOPIC_NAME, item.getName());
        startActivity(intent);
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity)
    {
        // The loading view is hidden before the result is checked, so it goes away on failure too.
        ctrlLoadingView(false);
        if (result == 0)
        {
            mAdapter.update();
        }
        else
        {
            StarApp.getMyApplication().showErrorToast(entity);
        }
        mPullView.onRefreshComplete();
    }

    @Override
    protected void onDestroy()
    {
        // Drops the wrapper's reference to the anonymous listener, which holds this activity and
        // mHelper.
        mPullView.setOnRefreshListener(null);
        super.onDestroy();
    }

    /** Rows of vw_topic_item: the topic, its message count and its user count. */
    private class TopicAdapter extends BaseAdapter
    {
        /**
         * Starts empty rather than null, so getCount returns 0 before the first load; update then
         * replaces it with the helper's list.
         */
        private ArrayList<TopicItem> mItems = new ArrayList<TopicItem>();

        void update()
        {
            mItems = mHelper.adapterData();
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return mItems.size();
        }

        @Override
        public TopicItem getItem(int position)
        {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // Inflated with a null parent, so the layout params on the XML root of
                // vw_topic_item are not applied.
                convertView = LayoutInflater.from(TopicListActivity.this).inflate(R.layout.vw_topic_item, null);
            }
            TopicItem item = getItem(position);
            // The # marks are added for display only; TopicItem keeps the bare name, which the
            // click handler passes on.
            ViewUtils.setTextView(convertView.findViewById(R.id.tv_topic_title), "#" + item.getName() + "#");
            ViewUtils.setTextView(convertView.findViewById(R.id.tv_topic_num_msg), item.getStatusCount());
            ViewUtils.setTextView(convertView.findViewById(R.id.tv_topic_num_person), item.getUserCount());
            return convertView;
        }
    }
}
