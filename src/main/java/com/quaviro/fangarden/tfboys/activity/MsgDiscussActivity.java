/*
 * Shows the detail of one wall message, built on StarBaseDetailActivity's content, header, comment
 * and loading machinery. initView takes the message id from a scheme URL, a serialized MsgItem or
 * an id extra. It then creates the MsgDiscussHelper that loads and holds the current item, and
 * sets up the header and the more/share window. afterInitView starts the load. Report and delete
 * go through confirm dialogs and are guarded by flags, so no second request starts until
 * processTaskFinish clears the flag. Back first closes an open share panel and, for URL launches,
 * reopens MsgWallActivity before finishing.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.tfboys.utils.ConfigUtils;
import com.quaviro.fangarden.tfboys.view.MsgContentHeader;
import com.quaviro.fangarden.tfboys.view.MsgMoreHelper;
import com.quaviro.starapp.acthelper.MsgDiscussHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.YytOAuthHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 消息详情页
 * 
 */
public class MsgDiscussActivity extends StarBaseDetailActivity
        implements OpenShareFragment.ShareListener
{
    /**
     * Intent extra key for the source type given to MsgMoreHelper. It defaults to 1 for a
     * serialized item and to 3 for an id extra.
     */
    public static final String MSG_TYPE      = "msg_src_type";

    public static final String MSG_SHOW_CM   = "msg_show_cm";

    /**
     * More/share window. It also owns the share fragment that back handling and setShareResult
     * hide.
     */
    private MsgMoreHelper      mMoreWindow;

    /* 是否由url跳转而来 */
    private boolean            mFromUrl      = false;
    
    /**
     * Set once the comment bar has been created, so updateCmBar builds it only once.
     */
    private boolean            mIsCmShow     = false;

    /**
     * True from report confirmation until the report result arrives. While it is set, further taps
     * on the report button only show a toast.
     */
    private boolean            mInReporting;

    @Override
    protected boolean onBackClick()
    {
        // When the base class does not consume back, a visible share fragment is hidden and
        // nothing else happens. Otherwise the screen closes, first reopening MsgWallActivity for
        // URL launches. The method always returns true.
        if (!super.onBackClick())
        {
            if (null != mMoreWindow)
            {
                OpenShareFragment mWeiboShare = mMoreWindow
                        .getShareFragment();
                if (mWeiboShare != null && mWeiboShare.isVisible())
                {
                    FragmentHelper.showOrHideFragment(this.getSupportFragmentManager(),
                            mWeiboShare, false);
                    return true;
                }
            }
            if (mFromUrl)
            {
                Intent intent = new Intent(this, MsgWallActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v != null && v.getId() == R.id.iv_title_right)
        {
        	// Logs an analytics event on every tap of the report button, even while a report is
        	// already running.
        	StatService.onEvent(StarApp.getMyApplication().getContext(), "wall_detail_report_cl", "pass", 1);
            if (mInReporting)
            {
                StarApp.getMyApplication().showWarnToast(
                        R.string.report_msg_ing);
            }
            else
            {
                ShareAlertDialog alertDlg = new ShareAlertDialog(this,
                        new BaseDialog.MyDialogListener() {
                            @Override
                            public boolean onResult(boolean cancel)
                            {
                                // The flag is checked again at confirmation. Several dialogs can
                                // be opened before any is confirmed, and this check keeps it to
                                // one report request.
                                if (!cancel && !mInReporting)
                                {
                                    // 确认举报
                                    mInReporting = true;
                                    mLoadingDialog.showDialog();
                                    ((MsgDiscussHelper) mTaskHelper)
                                            .reportMsg(MsgDiscussActivity.this);
                                }
                                return true;
                            }
                        }, 2,
                        getString(R.string.report_msg_hint));
                alertDlg.show();
            }
        }
    }

    @Override
    protected void updateData()
    {
        // The adapter gets the loaded item's audio info. Before the item exists, the adapter is
        // refreshed without data.
        if (mAdapter != null && mTaskHelper != null)
        {
            MsgItem item = ((MsgDiscussHelper) mTaskHelper)
                    .getCurItem();
            if (item != null)
            {
                mAdapter.updateData(item.getAudioInfo());
            }
            else
            {
                mAdapter.updateData();
            }
        }
    }

    /**
     * Empty, so fling gestures do nothing on this screen.
     */
    @Override
    protected synchronized void processFling(boolean isLeft)
    {
    }

    /**
     * Same exit as onBackClick, but without the share-panel check.
     */
    @Override
    protected void clickBack()
    {
        if (mFromUrl)
        {
            Intent intent = new Intent(this, MsgWallActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        // Back is routed through onBackClick and always consumed, so an open share panel closes
        // before the activity does.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackClick();
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void gotoEmoticonsList()
    {
        Intent intent = new Intent(this, EmoticonsActivity.class);
        startActivity(intent);
    }

    @Override
    public void setShareResult(int resCode)
    {
        // Result code 0 hides the share panel; any other code leaves it open.
        if (resCode == 0)
        {
            FragmentHelper.showOrHideFragment(
                    this.getSupportFragmentManager(),
                    mMoreWindow.getShareFragment(), false);
        }
    }

    @Override
    protected void initView()
    {
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid),
                R.drawable.message_detail_title);
        mGestureDetector = new GestureDetector(this,
                new MyGestureListener());

        Intent intent = getIntent();
        if (intent == null)
        {
            finish();
        }
        // 需要删除的评论id
        long cm = 0l;
        // Source type defaults to 1. Only the id-extra path changes the default, to 3.
        int msgSrcType = 1;
        MsgItem initItem = null;
        long msgId = 0l;
        String data = intent.getDataString();
        // Launch sources are tried in this order: URL data, then CONTENT_ITEM, then
        // CONTENT_ITEM_ID. URL data marks a URL launch as soon as the scheme part yields a
        // non-empty string, even if that string does not parse as a number; in that case msgId
        // stays 0.
        if (!Utils.isEmpty(data))
        {
            data = UtilsHelper.getSchemeData(data,
                    ConfigUtils.SCHEME_MSG_INFO);
            if (!Utils.isEmpty(data))
            {
                mFromUrl = true;
                try
                {
                    msgId = Long.parseLong(data);
                    Log.e("test", "id = " + msgId);
                }
                catch (Exception e)
                {
                    LogUtil.i(e.getMessage());
                }
            }
        }
        else if (intent.hasExtra("CONTENT_ITEM"))
        {
            MsgItem item = (MsgItem) intent
                    .getSerializableExtra("CONTENT_ITEM");
            initItem = item;
            msgSrcType = intent.getIntExtra(MSG_TYPE,
                    1);
            // A serialized item lets the header show content at once. It is handed to the helper
            // below, and afterInitView then skips the loading dialog.
            msgId = item.getDisplayModel().getMsgId();
        }
        else if (intent.hasExtra("CONTENT_ITEM_ID"))
        {
            msgId = intent.getLongExtra(
                    "CONTENT_ITEM_ID", 0l);
            msgSrcType = intent.getIntExtra(MSG_TYPE,
                    3);
            // CONTENT_ITEM_CID names a comment to delete once the screen is set up; 0 means none.
            cm = intent.getLongExtra(
                    "CONTENT_ITEM_CID", 0l);
        }
        // An id of 0, from missing extras or unparsable URL data, leads to a finish() call.
        if (msgId == 0)
        {
            finish();
        }
        // The helper keys every load on msgId. initItem and its source type are passed in only on
        // the serialized-item path.
        mTaskHelper = new MsgDiscussHelper(mListener, msgId, 1);
        if (initItem != null)
        {
            ((MsgDiscussHelper) mTaskHelper).setCurItem(initItem,
                    msgSrcType);
        }

        mHeader = new MsgContentHeader(MsgDiscussActivity.this, mAudioHelper,
                (MsgDiscussHelper) mTaskHelper);
        // 初始化更多操作窗口
        mMoreWindow = new MsgMoreHelper(this, msgSrcType, true);

        // Only URL launches run the YytOAuthHelper login check.
        if (mFromUrl)
        {
            // 如果是由url跳转过来的，check一下是否登录
            YytOAuthHelper mYytHelper = new YytOAuthHelper(this,
                    mListener);
            mYytHelper.checkLogin();
        }
        LogUtil.i("删除评论"+cm);
        /************************删除指定评论*****************/
        if(0l != cm)
        {
        	TaskHelper.deleteComment(this, mListener, cm);
        }
    }

    /**
     * 更新头部信息及右上角的举报按钮
     */
    @Override
    protected void updateHeaderView(Object obj)
    {
        ((MsgContentHeader) mHeader).updateHeaderInfo();
        // updateCmBar runs on every header update, so the comment bar appears as soon as the item
        // has loaded.
        updateCmBar();
        ImageView mRight = (ImageView) findViewById(R.id.iv_title_right);
        MsgItem item =  ((MsgDiscussHelper) mTaskHelper).getCurItem();
        // The report button is hidden when the item or its display model is missing, when the
        // message is the user's own, or when it is an artist's message. Otherwise the button gets
        // its image and click listener.
        if (item == null
                || item.getDisplayModel() == null
                || UserDataController.getInstance().isSelf(
                        item.getDisplayModel().getUserId())
                || item.getDisplayModel().getIsArtist())
        {
            mRight.setVisibility(View.GONE);
        }
        else
        {
            mRight.setImageResource(R.drawable.wall_btn_report_selector);
            ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
            mRight.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void updateCMNum()
    {
        ((MsgContentHeader) mHeader).updateCMNum(mTaskHelper
                .getCmNumber());
    }

    /**
     * isDown is ignored; every load fetches the whole message detail.
     */
    @Override
    protected void loadContent(boolean isDown)
    {
        ((MsgDiscussHelper) mTaskHelper).loadMsgDetail(this);
    }

    /**
     * Forwards action-button taps from the header to the more window, if it has been created.
     */
    public void clickBtn(MsgItem item, View v, int type)
    {
        if (null != mMoreWindow)
        {
            mMoreWindow.processClick(item, v, type);
        }
    }

    /**
     * Opens the soft keyboard on the comment input when the audio fragment exists.
     */
    public void prepareCm()
    {
        if (null != mAudioFragment)
        {
            mAudioFragment.showInputSoft();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mMoreWindow != null)
        {
            mMoreWindow.onDestroy();
        }
    }

    @Override
    protected void afterInitView()
    {
        // The header is drawn right after the load starts, using the passed-in item if there is
        // one. The loading dialog is shown only when no item was passed in.
        loadContent(false);
        updateHeaderView(null);

        if ((((MsgDiscussHelper) mTaskHelper).getCurItem() == null))
        {
            mLoadingDialog.showDialog();
        }
        updateCmBar();
        mAdapter.setType("friendwall");
    }

    private void updateCmBar()
    {
        // Builds the comment input only for a logged-in user with a loaded item. Until both hold,
        // each call returns without effect.
        if(!mIsCmShow)
        {
            LogUtil.i("updateCmBar");
            // 初始化评论组件
            if (UserDataController.getInstance().isLogin())
            {
                MsgItem item = ((MsgDiscussHelper) mTaskHelper)
                        .getCurItem();
                if (item != null)
                {
                    initAudioFragment();
                    mIsCmShow = true;
                }
            }
        }
    }

    /**
     * True between processDelete and the delete result. While it is set, clickDelete shows a wait
     * toast instead of the confirm alert.
     */
    private boolean mInDeleting = false;

    public void clickDelete()
    {
        if (!mInDeleting)
        {
            ((MsgContentHeader) mHeader).showAlert();
        }
        else
        {
            StarApp.getMyApplication().showWarnToast(
                    getString(R.string.waiting_del));
        }
    }

    /**
     * Needs the current item to be loaded, because its audio info is passed to mAudioHelper before
     * the delete request is sent.
     */
    public void processDelete()
    {
        mInDeleting = true;
        mAudioHelper.onDelete(((MsgDiscussHelper) mTaskHelper)
                .getCurItem().getAudioInfo());
        mLoadingDialog.showDialog();
        ((MsgDiscussHelper) mTaskHelper).processDelete(mListener);
    }

    @Override
    protected void processTaskFinish(int isSucess, int what, Object obj)
    {
        // The base handler runs first. The loading dialog is then dismissed on every result,
        // including ones this class does not handle.
        super.processTaskFinish(isSucess, what, obj);

        mLoadingDialog.dismiss();
        // Either outcome clears the deleting flag; a successful delete also closes the screen.
        if (what == 38)
        {
            mInDeleting = false;
            if (isSucess == 0)
            {
                finish();
            }
        }
        // Report result: the flag is cleared, then a success toast is shown, or an error toast
        // built from obj.
        if (what == 153)
        {
            this.mInReporting = false;
            if (isSucess == 0)
            {
                // 举报成功
                StarApp.getMyApplication()
                        .showOkToast(
                                getString(R.string.report_msg_ok));
            }
            else
            {
                StarApp.getMyApplication().showErrorToast(obj);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("requestCode:" + requestCode + ",resultCode:"
                + resultCode);
        // Only request code 32973 is forwarded to the more window's setWeiboOauth, together with
        // the result code and data.
        if (requestCode == 32973)
        {
            if (null != mMoreWindow)
            {
                mMoreWindow.setWeiboOauth(requestCode, resultCode,
                        data);
            }
        }
    }
}
