/*
 * Shows the star's video or image packages in a pull-to-load grid with two tabs, and opens a
 * package's item list on tap. mIsImg holds the shown tab. switchTab sets the flag, selects the
 * matching button, redraws the adapter for that tab and starts a load, and every later pull and
 * open reads the same flag. processTaskFinish redraws for whichever tab is current when an answer
 * arrives. A package flagged for members opens only for a member; anyone else gets the recharge
 * dialog.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadGridView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.StarPackageAdapter;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.ImagePackageModel;
import com.quaviro.tools.utils.ViewUtils;

/**
 * The star's packages in a pull-to-load grid, with a video tab and an image tab. A package opens
 * StarImageListActivity; a members' package asks a non-member to join first.
 */
public class StarVideoesActivity extends BaseActivity
{
    private PullToLoadGridView mPullView;

    private StarPackageAdapter mAdapter;

    /**
     * false is the video tab; initialize opens on it through switchTab(false).
     */
    private boolean mIsImg = false;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_star_videoes);

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.video_image_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.btn_video_info), this);
        ViewUtils.setClickListener(findViewById(R.id.btn_img_info), this);

        mPullView = (PullToLoadGridView) findViewById(R.id.gv_star_packages);
        GridView gridView = mPullView.getRefreshableView();
        mAdapter = new StarPackageAdapter(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                openPackage(mAdapter.getItem(position));
            }
        });

        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pulled down from the top reloads the first page; pulled up loads the next one.
                StarDataController.getInstance().updatePackageList(StarVideoesActivity.this, mListener,
                        mPullView.getScrollY() < 0, mIsImg);
            }
        });

        // Starts on the video tab; switchTab also shows the loading view and issues the first
        // load.
        switchTab(false);
    }

    private void switchTab(boolean isImg)
    {
        mIsImg = isImg;
        findViewById(R.id.btn_video_info).setSelected(!isImg);
        findViewById(R.id.btn_img_info).setSelected(isImg);
        // The adapter is redrawn for the new tab before its load starts, so the grid changes as
        // soon as the tab is tapped.
        mAdapter.updateItems(isImg);
        ctrlLoadingView(true);
        // Each switch reloads, even for a tab loaded before; onClick only calls switchTab when the
        // tapped tab differs from the shown one.
        StarDataController.getInstance().loadPackageList(this, mListener, isImg);
    }

    private void openPackage(ImagePackageModel item)
    {
        if (item == null)
        {
            // A null item, as getItem may give, does nothing.
            return;
        }
        // parseBool turns the package's members flag into a boolean; for a non-member such a
        // package shows the recharge dialog and opens nothing.
        if (ViewUtils.parseBool(item.getIsForVip()) && !UserDataController.getInstance().isMember())
        {
            StarApp.getMyApplication().showRechargeMemDlg(this);
            return;
        }
        Intent intent = new Intent(this, StarImageListActivity.class);
        intent.putExtra("package_id", ViewUtils.parseLong(item.getId()));
        // The current tab travels as IS_IMG and chooses the list's title and whether image or
        // video items are loaded.
        intent.putExtra(StarImageListActivity.IS_IMG, mIsImg);
        startActivity(intent);
    }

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
                case R.id.btn_video_info:
                    // Tapping the tab already shown does nothing, which avoids a second load of
                    // the same tab.
                    if (mIsImg)
                    {
                        switchTab(false);
                    }
                    break;
                case R.id.btn_img_info:
                    if (!mIsImg)
                    {
                        switchTab(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void processTaskFinish(int what, int taskId, Object paramObject)
    {
        if (what == 0)
        {
            // Results of the other tab only fill the cache; the shown tab is redrawn from it.
            mAdapter.updateItems(mIsImg);
        }
        else
        {
            StarApp.getMyApplication().showErrorToast(paramObject);
        }
        // Both outcomes end the pull and hide the loading view started by switchTab.
        mPullView.onRefreshComplete();
        ctrlLoadingView(false);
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
