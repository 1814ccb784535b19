/*
 * Settings screen that lists emoticon packs in a pull-to-load list with pull-to-refresh turned
 * off, using EmoticonsSetAdapter for the rows. Both the title back button and the hardware back
 * key set EMOTIOCNS_SET_FLAG as the result before the screen closes, and EmoticonsActivity then
 * refreshes its load button.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.adapter.EmoticonsSetAdapter;
import com.quaviro.tools.utils.ViewUtils;

public class EmoticonsSetActivity extends BaseActivity
{
    /**
     * Passed to setResult on every back path.
     */
    public static final int EMOTIOCNS_SET_FLAG = 0;
    
    private ListView   mListView;
    private PullToLoadListView mPullView;
    private EmoticonsSetAdapter mAdapter;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_emoticons_set);
        init();
    }

    private void init()
    {
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.setting_title);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);

        mPullView = (PullToLoadListView) findViewById(R.id.lv_emoticons);
        mPullView.setPullToRefreshEnabled(false);
        mPullView.setClickable(false);
        mListView = mPullView.getRefreshableView();
        
        mAdapter = new EmoticonsSetAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch (v.getId())
        {
            case R.id.iv_title_left:
                setResult(EMOTIOCNS_SET_FLAG);
                finish();
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The result is set before super handles the key, so it is already in place when the
            // activity closes.
            setResult(EMOTIOCNS_SET_FLAG);
        }
        return super.onKeyDown(keyCode, event);
    }
}
