/*
 * Shows a pull-to-refresh list of star news. initialize wires the adapter and refresh listener,
 * then asks StarDataController to load the list, with results coming back through mListener. Each
 * finished task refreshes the adapter or shows an error, ends the pull animation and switches off
 * the loading view. Both the title back button and the hardware back key call checkBackDisplay
 * with StarHomeActicity before finishing.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.StarNewsAdapter;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.tools.utils.ViewUtils;

public class StarNewsActivity extends BaseActivity
{

    
    private PullToLoadListView mPullView;

    private ListView mListView;

    private StarNewsAdapter mAdapter;
    
    @Override
    public void onClick(View v)
    {
        if (v != null)
        {
            switch (v.getId())
            {
                case R.id.iv_title_left:
                    checkBackDisplay(StarHomeActicity.class);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs for initial loads and for both refresh directions.
     */
    @Override
    protected void processTaskFinish(int what, int taskId, Object paramObject)
    {
        if (what == 0)
        {
            mAdapter.updateData();
        }
        else
        {
            StarApp.getMyApplication().showErrorToast(paramObject);
        }
        // Runs after success and failure alike, so the pull indicator is reset either way.
        mPullView.onRefreshComplete();
        // Looks up the loading view here if the base class has not set it yet, so ctrlLoadingView
        // has a view to act on.
        if (null == mLoadingView)
        {
            mLoadingView = findViewById(R.id.rl_loading);
        }
        ctrlLoadingView(false);
    }
    
    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_star_news);
        
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.news_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        mPullView = (PullToLoadListView)findViewById(R.id.lv_star_news);
        mListView = mPullView.getRefreshableView();
        
        mAdapter = new StarNewsAdapter(this);
        mListView.setAdapter(mAdapter);
        
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A negative scroll offset means the list was pulled down past its top, and the
                // update is requested with true. Any other pull requests it with false.
                if (mPullView.getScrollY() < 0)
                {
                    StarDataController.getInstance().updateNewsList(StarNewsActivity.this, mListener, true);
                }
                else
                {
                    StarDataController.getInstance().updateNewsList(StarNewsActivity.this, mListener, false);
                }
                
            }
        });
        
        StarDataController.getInstance().loadNewsList(this, mListener);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 20 redraws the list from the adapter's data, with no new server request.
        if (requestCode == 20)
        {
            mAdapter.updateData();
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
