/*
 * Base screen for detail pages that show a header, a pull-to-load comment list and a recording or
 * text input fragment for posting comments. initialize inflates the layout and calls the subclass
 * initView, which must set mTaskHelper and may set mHeader. It then attaches the header, footer
 * and adapter, starts the first comment load and runs afterInitView. Network results arrive in
 * processTaskFinish and are routed by comparing the request code with the helper's list, more,
 * send and show codes. Input callbacks all go through sendDiscuss, which allows one send at a time
 * until the send result clears mInSendingCM.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.AtTextHelper;
import com.quaviro.fangarden.multimedia.BaseAudioFragment;
import com.quaviro.fangarden.multimedia.RecordAudioFragment;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.CommentListAdapter;
import com.quaviro.fangarden.tfboys.adapter.MsgAudioItemHelper;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.view.LoginHelper;
import com.quaviro.starapp.acthelper.CommonDiscussHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public abstract class StarBaseDetailActivity extends BaseFragmentActivity implements BaseAudioFragment.RecordListner,
        BaseAudioFragment.AlertSendListener
{

    public static final String CONTENT_ITEM = "CONTENT_ITEM";

    public static final String CONTENT_ITEM_ID = "CONTENT_ITEM_ID";
    
    public static final String CONTENT_ITEM_CID = "CONTENT_ITEM_CID";
    protected CommentListAdapter mAdapter;

    protected GestureDetector mGestureDetector;

    protected PullToLoadListView mPullView;

    protected ListView mListView;

    protected MsgAudioItemHelper mAudioHelper;

    /**
     * Text inside the list footer; its parent view is shown or hidden to give the empty-list
     * message or a tap-to-retry prompt.
     */
    private TextView mCmFooterText;

    protected View mHeader;

    protected CommonDiscussHelper mTaskHelper;

    /**
     * Set when a comment send starts and cleared only by the send result in processTaskFinish, so
     * repeated input callbacks cannot post twice.
     */
    private boolean mInSendingCM;

    private LoginHelper mLoginHelper;

    /**
     * Read from the intent's from_push extra; it makes the first empty comment list show a deleted
     * warning once, then it is cleared.
     */
    private boolean mIsFromPush = false;

    private AtTextHelper mAtTextHelper;

    /**
     * Guards the retry footer against repeated taps; processTaskFinish clears it when a list
     * result arrives.
     */
    boolean mIsLoading = false;
    /**
     * Last bottom margin applied in editChanged; starts at 0 so the first non-zero input height
     * always relays out the list.
     */
    private int mPrevoisChange = 0;

    /**
     * Must run after mListView is assigned; the footer is added as not selectable so taps on it
     * are not list item clicks.
     */
    protected void processFooter()
    {
        View listfooter = LayoutInflater.from(this).inflate(R.layout.vw_msg_footer_discuss,
                null);
        mCmFooterText = (TextView) listfooter.findViewById(R.id.tv_msg_footer_nocomment);

        mListView.addFooterView(listfooter, null, false);
    }
    
    /**
     * Hides the input keyboard before leaving, then checkBack may open the matching list screen
     * before this one finishes.
     */
    protected void clickBack()
    {
        if(null != mAudioFragment)
        {
            mAudioFragment.hideInputKeyboard();
        }
        checkBack();
        finish();
    }

    @Override
    public void onClick(View v)
    {
        if (v != null)
        {
            switch (v.getId()) {
            case R.id.iv_title_left:
                clickBack();
                break;
            default:
                break;

            }
        }
    }

    protected void updateData()
    {
        if (mAdapter != null)
        {
            mAdapter.updateData();
        }
    }

    /**
     * Skips everything once mAdapter is null, as it is after onDestroy, so late results do not
     * touch released views.
     */
    @Override
    protected void processTaskFinish(int result, int request, Object entity)
    {

        if (mAdapter != null)
        {
            if (result == 0)
            {
                // List and load-more results both stop the pull spinner and refresh rows, but only
                // a full list result updates the comment count in the header.
                if (request == mTaskHelper.getParams().getUrl_list()
                        || request == mTaskHelper.getParams().getUrl_list_more())
                {
                    mPullView.onRefreshComplete();
                    updateData();
                    if (request == mTaskHelper.getParams().getUrl_list())
                    {
                        updateCMNum();
                    }
                    mIsLoading = false;
                }
                else if (request == mTaskHelper.getParams().getUrl_send())
                {
                    StarApp.getMyApplication().showOkToast(getString(R.string.send_ok));
                    // A successful send reloads the comment list from the start with true, so the
                    // new comment shows, and resets the input.
                    mTaskHelper.loadMsgComment(this, true);
                    if (mAudioFragment != null)
                    {
                        mAudioFragment.resetAudio(true);
                    }
                    if (mAtTextHelper != null)
                    {
                        mAtTextHelper.clearData();
                    }
                    mInSendingCM = false;
                    mLoadingDialog.dismiss();
                }
                else if (request == mTaskHelper.getParams().getUrl_show())
                {
                    if (mHeader != null)
                    {
                        updateHeaderView(entity);
                    }

                }
            }
            else
            {
                // A failed send unlocks sending and calls resetAudio(false) rather than true; any
                // other failure just stops the pull spinner.
                if (request == mTaskHelper.getParams().getUrl_send())
                {
                    mInSendingCM = false;
                    mLoadingDialog.dismiss();
                    if (mAudioFragment != null)
                    {
                        mAudioFragment.resetAudio(false);
                    }
                }
                else
                {
                    mPullView.onRefreshComplete();
                }
                long errorCode = StarApp.getMyApplication().showErrorToast(entity);

                // Only error code 30101 returned by showErrorToast reveals the tv_no_exist view.
                if (errorCode == 30101L)
                {
                    ViewUtils.setViewState(findViewById(R.id.tv_no_exist), View.VISIBLE);
                }
            }
            // Full list results go on to processCommentList for both success and failure, so the
            // footer reflects the outcome either way.
            if (request == mTaskHelper.getParams().getUrl_list())
            {
                processCommentList(result, request);
                mIsLoading = false;
            }
        }
    }

    /**
     * Runs after the adapter has the new data, so getCount here is the count after the load.
     */
    protected void processCommentList(int result, int request)
    {
        if (result == 0)
        {
            if (mAdapter.getCount() == 0)
            {
                mCmFooterText.setText(getString(R.string.no_discuss));
                ((View) mCmFooterText.getParent()).setVisibility(View.VISIBLE);
                // The warning appears only for the first empty result of a screen opened from a
                // push; clearing the flag keeps later reloads quiet.
                if (mIsFromPush)
                {
                    StarApp.getMyApplication().showWarnToast(R.string.discuss_deleted);
                    mIsFromPush = false;
                }
            }
            else
            {
                ((View) mCmFooterText.getParent()).setVisibility(View.GONE);
            }
        }
        else
        {
            mCmFooterText.setText(getString(R.string.radio_failed));
            ((View) mCmFooterText.getParent()).setVisibility(View.VISIBLE);
            // On failure the footer becomes a retry button; mIsLoading stays true until the next
            // full list result, so extra taps send no extra loads.
            mCmFooterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (!mIsLoading)
                    {
                        mIsLoading = true;
                        mCmFooterText.setText(getString(R.string.loading_discuss));
                        mTaskHelper.loadMsgComment(StarBaseDetailActivity.this, true);
                    }
                }
            });
        }

    }

    @Override
    protected void onStop()
    {
        if (mAudioHelper != null)
        {
            mAudioHelper.refresh();
        }
        super.onStop();
    }

    @Override
    public void onStartRecord()
    {
        if (mAudioHelper != null)
        {
            mAudioHelper.refresh();
        }

    }

    /**
     * Detaches the header and refresh listener and clears the task helper before super; the audio
     * helper is released after super.
     */
    @Override
    protected void onDestroy()
    {
        if (mListView != null)
        {
            mListView.removeHeaderView(mHeader);
            mHeader = null;
        }
        if (mPullView != null)
        {
            mPullView.setOnRefreshListener(null);
        }
        if (mTaskHelper != null)
        {
            mTaskHelper.clearData();
            mTaskHelper = null;
        }
        super.onDestroy();
        mAudioHelper.release();
        mAdapter = null;
        mAudioHelper = null;
    }

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_star_image_detail);
        // The audio helper is created before initView and the adapter, because the adapter is
        // built with it.
        mAudioHelper = new MsgAudioItemHelper(true);
        // initView must assign mTaskHelper, since the adapter and the first loadMsgComment use it
        // right after.
        initView();
        mLoginHelper = new LoginHelper(this, false);

        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        mPullView = (PullToLoadListView) findViewById(R.id.lv_commont_list);
        mListView = mPullView.getRefreshableView();
        if (mHeader != null)
        {

            // The header is added before setAdapter, which older ListView versions require for
            // header views.
            mListView.addHeaderView(mHeader);
        }
        processFooter();
        mAdapter = new CommentListAdapter(this, mTaskHelper, mAudioHelper, mHandler);
        mListView.setAdapter(mAdapter);

        mTaskHelper.loadMsgComment(StarBaseDetailActivity.this, true);
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

            @Override
            public void onRefresh()
            {
                if (!StarApp.getMyApplication().isNetValid())
                {
                    mPullView.onRefreshComplete();
                }
                else
                {
                    // A negative scroll means the list was pulled down from the top. That reloads
                    // the header content and the first comment page. Any other pull calls
                    // loadMsgComment with false.
                    if (mPullView.getScrollY() < 0)
                    {

                        mIsLoading = true;
                        loadContent(true);
                        mTaskHelper.loadMsgComment(StarBaseDetailActivity.this, true);
                    }
                    else
                    {
                        mTaskHelper.loadMsgComment(StarBaseDetailActivity.this, false);
                    }
                }

            }
        });
        afterInitView();

        // Created after afterInitView, so @ mentions only work from this point on.
        mAtTextHelper = new AtTextHelper();
        if (getIntent() != null)
        {
            mIsFromPush = getIntent().getBooleanExtra("from_push", false);
        }

    }

    protected abstract void initView();

    protected void afterInitView()
    {
        if (UserDataController.getInstance().isLogin())
        {
            initAudioFragment();
        }
    }

    /**
     * Reuses any existing fragment. It shows the fragment after a 200 ms delay, then reserves 54
     * dp at the bottom of the list for the input bar.
     */
    protected void initAudioFragment()
    {
        if (mAudioFragment == null)
        {

            mAudioFragment = new RecordAudioFragment();
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, true);
                editChanged(UtilsHelper.dip2px(54), false);
            }
        }, 200);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The detector sees every touch first, but its result is ignored, so child views still
        // receive all events.
        if (mGestureDetector != null)
            mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * No-op by default; subclasses override it to react to horizontal flings reported by
     * MyGestureListener.
     */
    protected synchronized void processFling(boolean toLeft)
    {

    }

    protected abstract void updateHeaderView(Object entity);

    protected abstract void updateCMNum();

    protected abstract void loadContent(boolean bShowLoading);

    /**
     * Sets the list's bottom margin to the input bar height so rows are not hidden behind it. For
     * example, 54 dp converted to px becomes the bottom margin, while the top margin comes from
     * the app. A repeated height skips the relayout. clear drops the reply target.
     */
    @Override
    public void editChanged(int viewHeight,boolean clear)
    {
        LogUtil.i("viewHeight:" + viewHeight);
        if (clear)
        {
            mAdapter.setReplyItem(null);
        }
        
        if(mPrevoisChange != viewHeight)
        {
            mPrevoisChange = viewHeight;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, StarApp.getMyApplication().getMarginTop(), 0, viewHeight);
            mPullView.setLayoutParams(params);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 14 only redraws the comment rows.
        if (requestCode == 14)
        {
            mAdapter.notifyDataSetChanged();
        }
        else if (requestCode == 35 && data != null)
        {
            Bundle bundle = data.getExtras();
            long fansId = bundle.getLong("person_id");
            String fansName = bundle.getString("person_name");
            fansName = "@" + fansName;
            if (mAudioFragment != null)
            {
                mAudioFragment.addAtUserName(" " + fansName + " ");
            }
            if (mAtTextHelper != null)
            {
                mAtTextHelper.addItem(fansId, fansName);
            }
        }
    }

    protected class MyGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e)
        {
            return false;
        }

        /**
         * Velocities are in pixels per second. A fling counts only if it is faster than 1000
         * horizontally and its horizontal part is larger than its vertical part. For example, vx
         * -1500 with vy 300 gives toLeft true, while vx 800 returns false without consuming the
         * fling.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {

            boolean toLeft = false;
            LogUtil.i("velocityX:" + velocityX + ",velocityY:" + velocityY);

            // 获取到向左滑动的速度和向右滑动的速度
            if (velocityX < -1000 && Math.abs(velocityX) > Math.abs(velocityY))
            {
                toLeft = true;
            }
            else if (velocityX > 1000 && Math.abs(velocityX) > Math.abs(velocityY))
            {
                toLeft = false;
            }
            else
            {
                return false;
            }

            processFling(toLeft);

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return false;
        }

    }

    /**
     * Voice result: a zero length or empty path is dropped before any login check.
     */
    @Override
    public void setRecordResult(String path, int length)
    {

        LogUtil.i("path:" + path + ",length:" + length);
        if (length == 0 || Utils.isEmpty(path))
            return;
        sendDiscuss(path, length, "", null);

    }

    /**
     * Whitespace-only text is dropped, but text that passes is sent untrimmed.
     */
    @Override
    public void setRecordResult(String text)
    {
        LogUtil.i("text:" + text);
        if (text == null || Utils.isEmpty(text.trim()))
        {
            return;
        }

        sendDiscuss(null, 0, text, null);

    }

    @Override
    public void setRecordResult(String text, String emoticonsIds){
        LogUtil.i("text:" + text);
        if (text == null || Utils.isEmpty(text.trim()))
        {
            return;
        }

        sendDiscuss(null, 0, text, emoticonsIds);
    }

    /**
     * The login check comes before the in-flight check, so a logged-out user gets the login hint
     * even during a send. The reply id is 0 when no row is being replied to. Empty content sends
     * the voice path; otherwise the text is sent with its @ uids and the path is not used.
     */
    private void sendDiscuss(String path, int length, String content,String emoticonsIds)
    {
        if (!UserDataController.getInstance().isLogin())
        {
            mLoginHelper.showLoginHint();
            return;
        }

        if (mInSendingCM)
        {
            return;
        }

        mInSendingCM = true;
        mLoadingDialog.showDialog();
        long replyId = 0;
        if (mAdapter.getReplyItem() != null)
        {
            replyId = mAdapter.getReplyItem().getId();
        }

        if (Utils.isEmpty(content))
        {
            mTaskHelper.sendDiscuss(this, path, length, "", "", replyId, null);
        }
        else
        {
            String atUids = null;
            if (mAtTextHelper != null)
            {
                atUids = mAtTextHelper.getAtUids(content);
            }
            mTaskHelper.sendDiscuss(this, null, 0, content, atUids, replyId,emoticonsIds);
        }
    }

    public void setReplay(String name){
        if (mAudioFragment != null)
        {
            mAudioFragment.setReplay(name);
        }
    }
    /**
     * Returns true on every path. When super does not consume back, it leaves the same way
     * clickBack does.
     */
    @Override
    protected boolean onBackClick()
    {
        if (!super.onBackClick())
        {
            checkBack();
            finish();
        }
        return true;
    }

    /**
     * Only the news and route detail subclasses reopen their list screens; any other subclass just
     * finishes.
     */
    private void checkBack()
    {
        if (this instanceof StarNewsDetailActivity)
        {
            checkBackDisplay(StarNewsActivity.class);
        }
        else if (this instanceof StarRouteDetailActivity)
        {
            checkBackDisplay(StarRouteActivity.class);
        }
    }
    
    @Override
    public void onError(String error)
    {
        StarApp.getMyApplication().showWarnToast(error);
    }

    @Override
    public void onSelectAtUser()
    {
        Intent intent = new Intent(this, AlertSearchActivity.class);
        startActivityForResult(intent, 35);
    }

}
