/*
 * Shows one of two server-backed lists in a pull-to-load list: contacts when mIsContacts is true
 * (the default), and box info otherwise. That flag is the shared switch. updateTitle swaps the
 * title image, button images and adapter; getContacts and getMoreContacts pick the matching
 * BoxController load. Loads finish in processTaskFinish, which ends the refresh, updates the
 * active adapter, toggles the empty view and clears notifications. Push data and new intents
 * reload the current list.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.BoxInfoAdapter;
import com.quaviro.fangarden.tfboys.adapter.ContactsAdapter;
import com.quaviro.starapp.controller.BoxController;
import com.quaviro.starapp.controller.PushController;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.ViewUtils;

public class ChatContactsActivity extends BaseFragmentActivity
{
    /**
     * Boolean extra choosing the list; when it is absent, getBooleanExtra falls back to true,
     * meaning contacts.
     */
    public static final String LIST_TYPE = "list_type";
    private Button mBtnContacts, mBtnInfoes;
    private ListView mListView;
    private PullToLoadListView mPullView;
    private ContactsAdapter mAdapter;
    private BoxInfoAdapter mBoxInfoAdapter;
    private View mTitleView, mNoneView;
    private NotificationManager manager;
    private boolean mIsContacts = true;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_chat_contacts);
        mTitleView = findViewById(R.id.iv_title_mid);
        mNoneView = findViewById(R.id.ll_content_none);
        Intent intent = getIntent();
        if (intent != null) mIsContacts = intent.getBooleanExtra(LIST_TYPE, true);
        LogUtil.i("mIsContacts:" + mIsContacts);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mPullView = (PullToLoadListView) findViewById(R.id.lv_chat_contacts);
        // Adapters are set on the inner ListView, not on the pull wrapper.
        mListView = mPullView.getRefreshableView();
        // Both adapters are built up front, so switching tabs only swaps which one the list shows.
        mAdapter = new ContactsAdapter(this, mListener);
        mBoxInfoAdapter = new BoxInfoAdapter(this, mListener);
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // pulled down from the top reloads, otherwise load the next page
                if (mPullView.getScrollY() < 0) getContacts(true);
                else getMoreContacts();

            }
        });
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.btn_box_info), this);
        ViewUtils.setClickListener(findViewById(R.id.btn_box_msg), this);
        mBtnInfoes = (Button) findViewById(R.id.btn_box_info);
        mBtnContacts = (Button) findViewById(R.id.btn_box_msg);
        mBtnContacts.setBackgroundResource(R.drawable.title_box_msg_p);
        regPushBroadCast();
        updateTitle();
        // clear the chat or message notifications
        if (mIsContacts) manager.cancel(1541);
        else
        {
            manager.cancel(1542);
            manager.cancel(1543);
        }
        PushController.getInstance().setReadFinish(false);
        // Both lists are requested at start, whatever the type. Each completion goes through
        // processTaskFinish, which updates only the adapter that is currently shown.
        BoxController.getInstance().loadBoxInfo(this, mListener, true);
        BoxController.getInstance().loadContacts(this, mListener, true);
    }

    @Override
    protected void processPushData(PushItem data)
    {
        LogUtil.i("processPushData");
        // A chat push with unread items reloads contacts only while contacts are shown, and a
        // message push reloads only while box info is shown. Any other push is ignored, for
        // example a chat push while box info is visible.
        if (data.isChat() && data.getChat_unread() > 0 && mIsContacts)
        {
            PushController.getInstance().setReadFinishList(true);
            getContacts(true);
        }
        else if (data.isMsg() && !mIsContacts)
        {
            PushController.getInstance().setReadFinishList(false);
            getContacts(true);
        }
    }

    private void getContacts(boolean isManual)
    {
        // isManual is passed through unchanged to the BoxController load.
        if (mIsContacts) BoxController.getInstance().loadContacts(this, mListener, isManual);
        else BoxController.getInstance().loadBoxInfo(this, mListener, isManual);
    }

    private void getMoreContacts()
    {
        if (mIsContacts) BoxController.getInstance().loadMoreContacts(this, mListener);
        else BoxController.getInstance().loadMoreBoxInfo(this, mListener);
    }

    @Override
    protected void onDestroy()
    {
        mAdapter = null;
        mBoxInfoAdapter = null;
        // Detaches the anonymous listener, which holds this activity, from the view.
        if (mPullView != null) mPullView.setOnRefreshListener(null);
        super.onDestroy();
    }

    private void updateTitle()
    {
        // Shows the loading view; processTaskFinish hides it when the load finishes.
        ctrlLoadingView(true);
        if (mIsContacts)
        {
            ViewUtils.setBackgroud(mTitleView, R.drawable.chat_title);
            mListView.setAdapter(mAdapter);
            mBtnContacts.setBackgroundResource(R.drawable.title_box_msg_p);
            mBtnInfoes.setBackgroundResource(R.drawable.title_box_info);
        }
        else
        {
            ViewUtils.setBackgroud(mTitleView, R.drawable.message_title);
            mListView.setAdapter(mBoxInfoAdapter);
            mBtnContacts.setBackgroundResource(R.drawable.title_box_msg);
            mBtnInfoes.setBackgroundResource(R.drawable.title_box_info_p);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                checkBackDisplay(HomeActivity.class);
                finish();
                overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
                break;
            case R.id.btn_box_info:
                // Switching tabs sets the flag first, because both updateTitle and getContacts
                // read it. Reloads from here pass isManual false.
                mIsContacts = false;
                updateTitle();
                getContacts(false);
                break;
            case R.id.btn_box_msg:
                mIsContacts = true;
                updateTitle();
                getContacts(false);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isHide = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Same exit as the title button, but without the slide-out animation; the back key is
            // always consumed.
            checkBackDisplay(HomeActivity.class);
            finish();
            isHide = true;
        }
        else
        {
            isHide = super.onKeyDown(keyCode, event);
        }
        return isHide;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 34 reloads, and only while contacts are shown.
        if (requestCode == 34 && mIsContacts) getContacts(true);
    }

    @Override
    protected void processTaskFinish(int i, int taskId, Object data)
    {
        // The pull animation ends and the loading view hides on both success and failure.
        if (mPullView.isRefreshing()) mPullView.onRefreshComplete();
        ctrlLoadingView(false);
        if (i == 0)
        {
            if (mIsContacts)
            {
                // The two adapters refresh differently: the contacts adapter is notified, and the
                // box info adapter reloads through updateData.
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getCount() == 0)
                {
                    mNoneView.setVisibility(View.VISIBLE);
                    ViewUtils.setTextView(mNoneView.findViewById(R.id.tv_content_none), getString(R.string.no_contacts_c));
                }
                else
                {
                    mNoneView.setVisibility(View.GONE);
                }
            }
            else
            {
                mBoxInfoAdapter.updateData();
                if (mBoxInfoAdapter.getCount() == 0)
                {
                    ViewUtils.setTextView(mNoneView.findViewById(R.id.tv_content_none), getString(R.string.no_contacts_m));
                    mNoneView.setVisibility(View.VISIBLE);
                }
                else
                {
                    mNoneView.setVisibility(View.GONE);
                }
            }
            // Task 137 cancels the same notification that initialize clears for contacts, and task
            // 141 cancels the two it clears for box info.
            if (taskId == 137)
            {
                manager.cancel(1541);
            }
            else if (taskId == 141)
            {
                manager.cancel(1542);
                manager.cancel(1543);
            }
        }
        else
        {
            // On failure the adapters keep their old data and only an error toast is shown.
            StarApp.getMyApplication().showErrorToast(data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // A new intent without the extra switches back to contacts, even when box info was
        // showing.
        if (intent != null) mIsContacts = intent.getBooleanExtra(LIST_TYPE, true);
        LogUtil.i("onNewIntent:" + mIsContacts);
        updateTitle();
        if (mIsContacts) manager.cancel(1541);
        else
        {
            manager.cancel(1542);
            manager.cancel(1543);
        }
        // Unlike initialize, this passes the current list type to setReadFinishList before the
        // manual reload.
        PushController.getInstance().setReadFinishList(mIsContacts);
        getContacts(true);
    }
}
