package com.quaviro.fangarden.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that loads on pull: down from its top to refresh, up from its end to load more.
 * GridView attributes (numColumns, spacing) written on this view in a layout apply to the inner grid.
 */
public class PullToLoadGridView extends PullToLoadBase<GridView>
{
    public PullToLoadGridView(Context context)
    {
        super(context);
    }

    public PullToLoadGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs)
    {
        GridView gridView = new GridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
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
