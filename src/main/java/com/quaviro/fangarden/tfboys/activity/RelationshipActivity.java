/*
 * Shows a pull-to-load list of the users tied to a given user id: when the look type is 11 it
 * fetches the fan list, otherwise the favor list. The type, user id and verified flag come from
 * the starting intent, with defaults of 11, 0 and false. PersonListHelper does the fetching and
 * reports back through the base class listener into processTaskFinish. That method updates the
 * adapter, the empty-state view and the send button. Pulling down reloads the list from the start
 * and pulling up appends more; onDestroy releases the helper.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.PersonAdapter;
import com.quaviro.starapp.acthelper.PersonListHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.tools.utils.ViewUtils;

public class RelationshipActivity extends BaseActivity {
    /**
     * Intent extra key for the look type; the user id arrives under the literal key "person_id".
     */
    public static final String PERSON_TYPE_FAN = "person_type_is_fan";

    public static final String PERSON_VERIFY = "person_is_verified";

    /**
     * 11 selects the fan list, fan title and empty-fans text; any other value selects the favor
     * variants.
     */
    private int mLookType;

    private PullToLoadListView mPullView;

    private ListView mListView;

    private PersonAdapter mAdapter;

    private View mNoneView;

    private PersonListHelper mTaskHelper;

    /**
     * 0 when the extra is missing, in which case getUserList and getMoreUserList send no request.
     */
    private long mUserId;

    private View mTitleView;

    private View mBtnSend;

    /**
     * Together with look type 11 and the user being the signed-in user, enables the send button.
     */
    boolean mIsVerified = false;

    private void updateTitle() {
        if (mLookType == 11) {
            ViewUtils.setBackgroud(mTitleView, R.drawable.fans_title);
        } else {
            ViewUtils.setBackgroud(mTitleView, R.drawable.follow_title);
        }
    }

    /**
     * hasClear is passed through to the helper: true from pull-down refresh, false for the first
     * load in initialize.
     */
    private void getUserList(boolean hasClear) {
        ctrlLoadingView(true);
        updateTitle();
        if (mUserId != 0) {
            if (mLookType == 11) {
                mTaskHelper.loadFanList(RelationshipActivity.this, mUserId, hasClear);
            } else {
                mTaskHelper.loadFavorList(RelationshipActivity.this, mUserId, hasClear);
            }
        }
    }

    /**
     * Paging call with no clear flag; fired when the pull happens at the bottom of the list.
     */
    private void getMoreUserList() {
        if (mUserId != 0) {
            if (mLookType == 11) {
                mTaskHelper.loadMoreFanList(RelationshipActivity.this, mUserId);
            } else {
                mTaskHelper.loadMoreFavorList(RelationshipActivity.this, mUserId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the helper before the base teardown and nulls it, so no further results reach
        // this activity through it.
        mTaskHelper.release();
        mTaskHelper = null;
        super.onDestroy();
        mAdapter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_title_send:
                Intent intent = new Intent(this, SendMsgActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 14 triggers a redraw; any other result is left to the base class.
        if (requestCode == 14) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void processTaskFinish(int taskId, int curVolumeId, Object data) {
        // 关闭正在加载对话框
        if (mLoadingView == null) {
            mLoadingView = findViewById(R.id.rl_loading);
        }
        ctrlLoadingView(false);
        // Ends the pull animation on both success and error, so the list never stays stuck in its
        // refreshing state.
        mPullView.onRefreshComplete();

        if (taskId == 0) {
            // No data is read from the result here; the adapter was built with the same helper and
            // is only told to redraw.
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getCount() == 0) {
                mNoneView.setVisibility(View.VISIBLE);
                if (mLookType == 11) {
                    ((TextView) mNoneView.findViewById(R.id.tv_person_none)).setText(getString(R.string.no_fans));
                } else {
                    ((TextView) mNoneView.findViewById(R.id.tv_person_none)).setText(getString(R.string.no_favor));
                }
            } else {
                // The send button is only ever made visible here; it is never hidden again after
                // it has been shown.
                if (mIsVerified
                        && mLookType == 11
                        && UserDataController.getInstance().isSelf(mUserId)) {
                    mBtnSend.setVisibility(View.VISIBLE);
                }
                mNoneView.setVisibility(View.GONE);
            }
        } else {
            // On any nonzero taskId the result object is passed straight to the app's error toast.
            StarApp.getMyApplication().showErrorToast(data);
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_relation_ship);
        mTitleView = findViewById(R.id.iv_title_mid);
        Intent intent = getIntent();
        if (intent != null) {
            mLookType = intent.getIntExtra(PERSON_TYPE_FAN, 11);
            mUserId = intent.getLongExtra("person_id", 0);
            mIsVerified = intent.getBooleanExtra(PERSON_VERIFY, false);
        }

        mNoneView = findViewById(R.id.ll_person_none);

        mTaskHelper = new PersonListHelper(mListener);

        mPullView = (PullToLoadListView) findViewById(R.id.lv_person_list);
        // The pull wrapper owns the real ListView, and the adapter has to be attached to that
        // inner view.
        mListView = mPullView.getRefreshableView();

        mAdapter = new PersonAdapter(RelationshipActivity.this, mLookType, mTaskHelper);
        mListView.setAdapter(mAdapter);

        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A negative scroll means the header was pulled down from the top (for example
                // getScrollY() of -120), so the list reloads; otherwise the pull came from the
                // footer and the next page is loaded.
                if (mPullView.getScrollY() < 0) {
                    getUserList(true);
                    mNoneView.setVisibility(View.GONE);
                } else {
                    getMoreUserList();
                    mNoneView.setVisibility(View.GONE);
                }
            }
        });
        ViewUtils.setClickListener(findViewById(R.id.btn_title_send), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        mBtnSend = findViewById(R.id.btn_title_send);
        // INVISIBLE rather than GONE keeps the button's space in the title bar until
        // processTaskFinish may reveal it.
        mBtnSend.setVisibility(View.INVISIBLE);

        // First load of the list; nothing needs clearing yet.
        getUserList(false);
    }
}
