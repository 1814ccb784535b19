package com.quaviro.fangarden.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that loads on pull: down from its top to refresh, up from its end to load more.
 * ListView attributes written on this view in a layout apply to the inner list.
 */
public class PullToLoadListView extends PullToLoadBase<ListView>
{
    public PullToLoadListView(Context context)
    {
        super(context);
    }

    public PullToLoadListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs)
    {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener)
    {
        mRefreshableView.setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullDown()
    {
        return isFirstItemVisible(mRefreshableView);
    }

    @Override
    protected boolean isReadyForPullUp()
    {
        return isLastItemVisible(mRefreshableView);
    }
}
