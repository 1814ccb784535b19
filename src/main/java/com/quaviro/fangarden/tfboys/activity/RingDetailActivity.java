/*
 * An Android screen that pages through ringtone items fetched by a background task, showing each
 * item's name, a member label and page dots, with play, buy, share and "more" controls. initialize
 * builds the views and requests the list. Results come back through processTaskFinish: request 74
 * fills the pager, and request 46 delivers a downloaded ring file, which is then either previewed
 * or set as the ringtone. The fields isPlay, isSetRing and mInSetRing carry state between the tap
 * handlers and that callback. mPosition tracks the selected page and is read by every action.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.MyAudioControl;
import com.quaviro.fangarden.multimedia.SetMoreFragment;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.RingDetailAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.view.LoadingDialog;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.AlarmClockItem;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：铃声详情 RingDetailActivity
 * 
 */
public class RingDetailActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        SetMoreFragment.SetMoreListener, OpenShareFragment.ShareListener, MyAudioControl.AudioListener {
    //购买状态
    public static final int RING_BUY = 0;
    public static final int RING_NOT_BUY = 1;
    public static final int RING_BUY_SHARE = 2;
    private OpenShareFragment mShareFragment;
    private SetMoreFragment mSetMoreFragment;
    private FragmentManager mFragManager;
    private ViewPager mViewPager;
    private RingDetailAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Null until the list request succeeds. The adapter, the dots, showContent and stopLoading all
     * read this same list, indexed by page position.
     */
    private ArrayList<AlarmClockItem> items;
    private LinearLayout linearLayout;
    /**
     * One inflated dot per item, in page order, so index i is the dot for page i.
     */
    private List<View> dotsView;
    private TextView mRingName;
    private TextView mRingClassify;
    /**
     * Set by a play tap before the download starts. It is cleared by stopAudio, onMediaFinish or a
     * failed download, and a finished download is only played while it is still true.
     */
    private boolean isPlay = false;
    private ImageView mPlayView;
    /**
     * Starts at 0, so the first list result shows item 0; onPageSelected updates it.
     */
    private int mPosition;
    private MyAudioControl audioControl;
    /**
     * When true, a finished download becomes the phone ringtone instead of a preview; setRingCall
     * sets it and a play tap clears it.
     */
    private boolean isSetRing = false;
    /**
     * Blocks a second ringtone download while one is running. Every processTaskFinish call clears
     * it, whatever the request was.
     */
    private boolean mInSetRing = false;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_ring_detail);
        init();
        // The loading view is shown before the request; processTaskFinish hides it when any result
        // arrives.
        ctrlLoadingView(true);
        TaskHelper.loadAlarmSonglist(this, mListener, "0", "50", 1);

        // After the activity is recreated, both panels are hidden so that neither comes back open.
        if (savedInstanceState != null) {
            if (mShareFragment == null) {
                mShareFragment = new OpenShareFragment();
            }
            FragmentHelper.showOrHideFragment(mFragManager, mShareFragment, false);
            if (mSetMoreFragment == null) {
                mSetMoreFragment = new SetMoreFragment();
            }
            FragmentHelper.showOrHideFragment(mFragManager, mSetMoreFragment, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Releases the audio player and hides any open panel before the adapter reference is dropped.
     */
    protected void onDestroy() {
        super.onDestroy();
        releaseAudio();
        if (mShareFragment != null) {
            FragmentHelper.showOrHideFragment(mFragManager, mShareFragment, false);
        }
        if (mSetMoreFragment != null) {
            FragmentHelper.showOrHideFragment(mFragManager, mSetMoreFragment, false);
        }
        mAdapter = null;
    }

    private void init() {
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.ring_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.GONE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_buy), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_handle), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_share), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_more), this);

        linearLayout = (LinearLayout) findViewById(R.id.ll_vp_point);
        mPlayView = (ImageView) findViewById(R.id.iv_handle);
        mRingName = (TextView) findViewById(R.id.tv_name);
        mRingClassify = (TextView) findViewById(R.id.tv_member);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(this);
        mFragManager = getSupportFragmentManager();
        audioControl = new MyAudioControl(this);
    }

    /**
     * Members see the operate row and everyone else sees the buy row. This runs after each list
     * load and after an OK result for request 41.
     */
    private void ctrlRight() {
        if (UserDataController.getInstance().isMember()) {
            ViewUtils.setViewState(findViewById(R.id.rl_operate), View.VISIBLE);
            ViewUtils.setViewState(findViewById(R.id.ll_buy), View.GONE);
        } else {
            ViewUtils.setViewState(findViewById(R.id.rl_operate), View.GONE);
            ViewUtils.setViewState(findViewById(R.id.ll_buy), View.VISIBLE);
        }
    }

    /**
     * Rebuilds the dots from scratch each time, one per item, and marks dot 0 as selected to match
     * the first page of a new adapter.
     */
    private void initDots() {
        if (items != null) {
            if (linearLayout == null) {
                linearLayout = (LinearLayout) findViewById(R.id.ll_vp_point);
            }
            dotsView = new ArrayList<View>();
            linearLayout.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                View dotView = LayoutInflater.from(this).inflate(R.layout.vw_viewpager_item_dots, null);
                ImageView imageView = (ImageView) dotView.findViewById(R.id.item_ic);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.ring_dot_sel);
                } else {
                    imageView.setImageResource(R.drawable.ring_dot);
                }
                linearLayout.addView(dotView);
                dotsView.add(dotView);
            }
        }
    }

    /**
     * Runs after ctrlRight, so for a null or empty list it overrides that choice and hides both
     * rows next to the empty view.
     */
    private void noData() {
        if (items != null && items.size() != 0) {
            findViewById(R.id.ll_des).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_content_none).setVisibility(View.VISIBLE);
            ViewUtils.setViewState(findViewById(R.id.rl_operate), View.GONE);
            ViewUtils.setViewState(findViewById(R.id.ll_buy), View.GONE);
        }
    }

    private void showContent(int pos) {
        // Positions outside the list are ignored. The name is only replaced when non-empty, and
        // the member label is shown only when category is 1, otherwise it is cleared.
        if (items != null && items.size() > pos) {
            if (!Utils.isEmpty(items.get(pos).getName())) {
                ViewUtils.setTextView(mRingName, items.get(pos).getName());
            }
            if (1 == items.get(pos).getCategory()) {
                ViewUtils.setTextView(mRingClassify, getString(R.string.ring_member));
            } else {
                mRingClassify.setText("");
            }
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Only OK results count. Request 41 re-reads membership so the operate and buy rows follow
        // any change made in the returning screen.
        if (arg1 == RESULT_OK) {
            switch (arg0) {
                case 41:
                    ctrlRight();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_buy:
                StarApp.getMyApplication().showRechargeMemDlg(this);
                break;
            // Clearing isSetRing makes the coming download result play instead of setting a
            // ringtone. Tapping while playing stops; otherwise the current item's file is
            // requested, the item is marked loading and the icon spins until the result arrives.
            // An item with an empty URL does nothing.
            case R.id.iv_handle:
                isSetRing = false;
                if (isPlay) {
                    stopAudio();
                } else {
                    if (!Utils.isEmpty(items.get(mPosition).getAudioUrl())) {
                        isPlay = true;
                        FileController.getInstance().downloadRing(this, items.get(mPosition).getAudioUrl(), mListener);
                        items.get(mPosition).setLoading(true);
                        mPlayView.setImageResource(R.drawable.ring_loading);
                        ViewUtils.showRotateAnimation(mPlayView, R.drawable.ring_loading);
                    }
                }
                break;
            case R.id.iv_share:
                processShare(this.getString(R.string.ring_share));
                break;
            case R.id.iv_more:
                processSetMore();
                break;
            default:
                break;
        }
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // Every result stops the spinner, hides the loading view and clears mInSetRing before the
        // request code is examined.
        if (mPlayView != null) {
            mPlayView.clearAnimation();
        }
        ctrlLoadingView(false);
        mInSetRing = false;
        if (result == 0) {
            // A new list replaces the adapter, then refreshes rows, the empty view, dots and
            // labels in that order; noData must follow ctrlRight to override it.
            if (request == 74) {
                items = (ArrayList<AlarmClockItem>) entity;
                mAdapter = new RingDetailAdapter(this, items);
                mViewPager.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                ctrlRight();
                noData();
                initDots();
                showContent(mPosition);
            } else if (request == 46 && entity != null) {
                String url = (String) entity;
                stopLoading(url);
                // The file is looked up from the returned URL, not from the item on the current
                // page.
                File file = SaveUtils.createHiddenPath(url);
                LogUtil.i("descriptor:" + file.getAbsolutePath());
                if (file.exists()) {
                    // Setting the ringtone wins over playing. Example: play is tapped on page 2,
                    // then the user swipes to page 3 before the download ends; the returned URL no
                    // longer matches page 3's item, so nothing plays.
                    if (isSetRing) {
                        StarApp.getMyApplication().showOkToast(getString(R.string.ring_call_ok));
                        UtilsHelper.setMyRingtone(this, file);
                    } else if (isPlay && url.equals(items.get(mPosition).getAudioUrl())) {
                        mPlayView.setImageResource(R.drawable.record_stop_selector);
                        playAudio(file.getAbsolutePath());
                    }
                }
            }

        } else {
            // A failed download (45 from the network, 46 from the file) restores the play icon and
            // stops the items of its URL loading, so a tap starts it again.
            if (request == 45 || request == 46) {
                isPlay = false;
                stopLoading((String) entity);
                mPlayView.setImageResource(R.drawable.record_play_selector);
            }
            // A failed file write returns early, so the loading dialog below is not dismissed on
            // this path.
            if (request == 46) {
                if (entity == null) {
                    return;
                }
                StarApp.getMyApplication().showWarnToast((String) entity);
                return;
            }
            // Any other failed request shows the entity as an error toast.
            StarApp.getMyApplication().showErrorToast(entity);
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /** Every item with this download URL stops showing as loading. */
    private void stopLoading(String url) {
        if (items != null && !Utils.isEmpty(url)) {
            for (int i = 0; i < items.size(); i++) {
                if (url.equals(items.get(i).getAudioUrl())) {
                    items.get(i).setLoading(false);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The icon follows the new page's loading flag, so a page whose download is still running
        // keeps spinning.
        if (items != null) {
            if (!items.get(position).isLoading()) {
                mPlayView.setImageResource(R.drawable.record_play_selector);
                mPlayView.clearAnimation();
            } else {
                mPlayView.setImageResource(R.drawable.ring_loading);
                ViewUtils.showRotateAnimation(mPlayView, R.drawable.ring_loading);
            }

            // Sound from the old page is stopped before mPosition moves to the new page.
            if (audioControl.isInPlay()) {
                stopAudio();
            }
            mPosition = position;

            showContent(mPosition);

            // Only the dot at the new position is selected. The loop stops at the first null
            // entry.
            if (dotsView != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (dotsView.get(i) != null) {
                        if (position == i) {
                            ((ImageView) dotsView.get(position).findViewById(R.id.item_ic)).setImageResource(R.drawable.ring_dot_sel);
                        } else {
                            ((ImageView) dotsView.get(i).findViewById(R.id.item_ic)).setImageResource(R.drawable.ring_dot);
                        }
                    } else {
                        break;
                    }
                }
            }
        }

    }

    /**
     * 分享
     * 
     * @param content
     *            分享内容
     */
    private void processShare(String content) {
        if (mShareFragment == null) {
            mShareFragment = new OpenShareFragment();
        }

        ShareEntity shareEntity = new ShareEntity("", content, null, "http://www.fanapp.example/apps/fanapp");
        mShareFragment.setShareEntity(shareEntity);
        LogUtil.i("processShare");
        FragmentHelper.showOrHideFragment(mFragManager, mShareFragment, true);
        mShareFragment.setmContext(this);
    }

    public void processSetMore() {
        if (mSetMoreFragment == null) {
            mSetMoreFragment = new SetMoreFragment();
        }
        FragmentHelper.showOrHideFragment(mFragManager, mSetMoreFragment, true);
    }

    @Override
    protected boolean onBackClick() {
        boolean hasHiddent = false;

        if (mShareFragment != null && mShareFragment.isVisible()) {
            FragmentHelper.showOrHideFragment(mFragManager, mShareFragment, false);
            hasHiddent = true;
        } else if (mSetMoreFragment != null && mSetMoreFragment.isVisible()) {
            FragmentHelper.showOrHideFragment(mFragManager, mSetMoreFragment, false);
            hasHiddent = true;
        }

        return hasHiddent;
    }

    @Override
    public void setHiddenResult() {
        FragmentHelper.showOrHideFragment(mFragManager, mSetMoreFragment, false);
    }

    @Override
    public void setShareResult(int shareKey) {
        if (shareKey == 0) {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mShareFragment, false);
        }
    }

    @Override
    public void setRingCall() {
        isSetRing = true;
        String audioUrl = items.get(mPosition).getAudioUrl();
        if (mInSetRing) {
            StarApp.getMyApplication().showWarnToast(getString(R.string.ring_setting));
        } else {
            if (!mInSetRing) {
                if (!Utils.isEmpty(audioUrl)) {
                    mInSetRing = true;
                    FileController.getInstance().downloadRing(this, audioUrl, mListener);
                }
            }
        }

    }

    @Override
    public void setRingClock() {
        AlarmClockItem ringDetailItem = items.get(mPosition);
        Intent intent = new Intent(this, AlarmClockListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm_ring_model", ringDetailItem);
        intent.putExtras(bundle);
        startActivity(intent);
        stopAudio();
    }

    @Override
    public void setWallpaper() {
        String url = items.get(mPosition).getPicUrl();
        if (!Utils.isEmpty(url)) {
            ImageShowActivity.showImage(this, url);
            stopAudio();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fragment_show", true);
    }

    @Override
    public void onMediaStartPlay() {

    }

    @Override
    public void onMediaFinish() {
        // The icon and isPlay are reset when playback ends.
        isPlay = false;
        mPlayView.setImageResource(R.drawable.record_play_selector);
    }

    private void releaseAudio() {
        // release stops a playing preview too, and frees a paused or finished one.
        if (audioControl != null) {
            audioControl.release();
        }
    }

    /**
     * play audio
     */
    public void playAudio(String audioPath) {
        LogUtil.i("playAudio:" + audioControl + "," + audioPath);
        if (audioControl != null && !Utils.isEmpty(audioPath)) {

            boolean flag = audioControl.prepare(audioPath);

            if (flag) {
                audioControl.doStartPause();
            }
        }
    }

    /**
     * stop audio
     */
    public void stopAudio() {
        if (mPlayView != null && audioControl != null) {
            if (audioControl.isPlaying()) {
                audioControl.doStop();
            }
            isPlay = false;
            mPlayView.clearAnimation();
            mPlayView.setImageResource(R.drawable.record_play_selector);
        }
    }

}
