/*
 * Shows wall messages in a list. Subclasses fill mData in updateDataIn and supply the row layout
 * in inflateView. getView binds each MsgItem into a recycled MsgViewHolder, with one
 * ItemClickListener serving all of the row's clickable views. Clicks open detail, profile, image,
 * location or topic screens, pass like and share to the hosting activity, or send delete and pin
 * requests through TaskHelper after a dialog. Results return to onTaskFinish, which reposts them
 * on mHandler. mDataSrc picks the variant: with 1 the list adds a second view type, a topic header
 * at position 2 and the shared SuggestionsBar.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.HotMsgWallActivity;
import com.quaviro.fangarden.tfboys.activity.HotWallActivity;
import com.quaviro.fangarden.tfboys.activity.ImageShowActivity;
import com.quaviro.fangarden.tfboys.activity.LocationShowActivity;
import com.quaviro.fangarden.tfboys.activity.MsgDiscussActivity;
import com.quaviro.fangarden.tfboys.activity.MsgWallActivity;
import com.quaviro.fangarden.tfboys.activity.PersonInfoActivity;
import com.quaviro.fangarden.tfboys.activity.SelfLikeMsgActivity;
import com.quaviro.fangarden.tfboys.activity.SelfMsgActivity;
import com.quaviro.fangarden.tfboys.activity.StarImageDetailActivity;
import com.quaviro.fangarden.tfboys.activity.StarImageListActivity;
import com.quaviro.fangarden.tfboys.activity.StarNewsDetailActivity;
import com.quaviro.fangarden.tfboys.activity.StarRouteDetailActivity;
import com.quaviro.fangarden.tfboys.activity.TopicMsgActivity;
import com.quaviro.fangarden.tfboys.suggestions.SuggestionsBar;
import com.quaviro.fangarden.tfboys.view.LoginHelper;
import com.quaviro.fangarden.tfboys.view.MsgMoreHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.TopMsgHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.LocationInfo;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Abstract because each wall supplies its own data loading and row layout; subclasses may also
 * override processDifferent and processTopResult.
 */
public abstract class AbstractMsgAdapter extends BaseAdapter
{
    /**
     * The hosting activity. It launches screens, and its concrete class decides which clickBtn
     * receives like and share clicks. It is null after release.
     */
    protected Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Runs the delayed like animations and the task results on its thread. It is null after
     * release, and onTaskFinish then drops results.
     */
    private Handler mHandler;
    /**
     * Selects the list variant. The shown code reacts to 1 (suggestions bar, second view type,
     * topic header at position 2), to 3 (profile and own-message lists, where the avatar opens
     * nothing) and to 2, 4 and 5 (topic header at position 0). Both constructors replace the
     * initial 1.
     */
    protected int mDataSrc = 1;
    /**
     * Plays audio attachments. It is refreshed on stop, on reload and on delete, so its playback
     * state does not carry over a data change.
     */
    private MsgAudioItemHelper mHelper;
    protected ArrayList<MsgItem> mData;
    /**
     * True while a delete request is in flight. It is set when the delete dialog is confirmed and
     * cleared in onTaskFinish for request 38, which blocks a second delete in the meantime.
     */
    private boolean mInDeleting;

    private LoginHelper mLoginHelper;

    /**
     * First pinned item bound since the last updateData. While it is set, pinning another item
     * asks for confirmation first.
     */
    protected MsgItem mCurTopMsg;

    /**
     * Built once per adapter and attached to a row's mAdLayout during binding; DelDialogListener
     * also trims its pager.
     */
    public SuggestionsBar mSuggestionsBar;

    private final int TYPE_MSG = 0;
    private final int TYPE_APP = 1;
    /**
     * Evaluates to 2. getViewTypeCount returns it only for mDataSrc 1, so every type value stays
     * below the count reported for that source.
     */
    private final int TYPE_MAX_COUNT = TYPE_APP + 1;

    /**
     * isCanAdd allows the suggestions bar to be added to a row; isCanDele allows one delete of the
     * hosting row to detach the bar.
     */
    private boolean isCanAdd = true;
    private boolean isCanDele = true;

    /**
     * Protected for subclasses and changed only through setHotWallShow.
     */
    protected boolean isHotWallShow = true;

    /**
     * Builds the inflater, the audio helper, the login helper and the suggestions bar from the
     * activity.
     */
    public AbstractMsgAdapter(Activity context, Handler handler, int dataSrc)
    {
        this.mContext = context;
        this.mHandler = handler;
        this.mDataSrc = dataSrc;
        mInflater = LayoutInflater.from(mContext);
        mHelper = new MsgAudioItemHelper(true);
        mLoginHelper = new LoginHelper(mContext);
        mSuggestionsBar = new SuggestionsBar(mContext);
    }

    /**
     * Sets up the same state as the three-argument constructor.
     */
    public AbstractMsgAdapter(Activity context, Handler handler, int dataSrc, ITaskListener listener)
    {
        this.mContext = context;
        this.mHandler = handler;
        this.mDataSrc = dataSrc;
        mInflater = LayoutInflater.from(mContext);
        mHelper = new MsgAudioItemHelper(true);
        mLoginHelper = new LoginHelper(mContext);
        mSuggestionsBar = new SuggestionsBar(mContext);
    }

    /**
     * Drops the activity, inflater and handler references and releases the audio helper. After
     * this call, getView recreates the inflater from the application context, and task results
     * that arrive later are dropped because mHandler is null.
     */
    public void release()
    {
        this.mContext = null;
        mInflater = null;
        if (mHelper != null)
        {
            mHelper.release();
            mHelper = null;
        }
        mHandler = null;
    }

    /**
     * Refreshes the audio helper, which resets its playback state when the host stops.
     */
    public void onStop()
    {
        if (mHelper != null)
        {
            mHelper.refresh();
        }
    }

    public void setHotWallShow(boolean isShow)
    {
        this.isHotWallShow = isShow;
    }

    @Override
    public int getCount()
    {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Returns null instead of throwing when position is at or past the end. With three items,
     * position 3 gives null.
     */
    @Override
    public MsgItem getItem(int position)
    {
        return ((mData != null) && (mData.size() > position)) ? mData.get
                (position) : null;
    }

    /**
     * Only position 1 in a list with mDataSrc 1 gets TYPE_APP. Every other row, and every row of
     * other sources, is TYPE_MSG.
     */
    @Override
    public int getItemViewType(int position)
    {
        int type = TYPE_MSG;
        if (position == 1)
        {
            if (mDataSrc == 1){
                type = TYPE_APP;
            }
        }
        return type;
    }

    /**
     * Reports 2 types for mDataSrc 1 and 1 otherwise, matching the values getItemViewType can
     * return for that source.
     */
    @Override
    public int getViewTypeCount()
    {
        int typeCount = TYPE_MAX_COUNT - 1;
        if (mDataSrc == 1){
            typeCount = TYPE_MAX_COUNT;
        }
        return typeCount;
    }

    /**
     * Every row reports id 0, so rows are told apart only by position.
     */
    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Reload entry point. It resets the audio state, forgets the pinned item so getView can pick
     * it again from the new data, lets the subclass refill mData, and then redraws.
     */
    public void updateData()
    {
        LogUtil.i("updateData");
        if (mHelper != null)
        {
            mHelper.refresh();
        }
        mCurTopMsg = null;
        updateDataIn();
        notifyDataSetChanged();
    }

    /**
     * Must refill mData for the current mDataSrc. It is called from updateData before
     * notifyDataSetChanged.
     */
    protected abstract void updateDataIn();

    /**
     * Applies a finished like or unlike to the row at pos. The update is dropped when that row now
     * holds a different message id, for example after the list changed while the request ran.
     * Otherwise the like state and count are copied into the existing item's display model, and
     * likeView, a TextView whose grandparent is the row, is animated and relabelled.
     */
    public void processlikeOk(MsgItem item, int pos, View likeView)
    {
        MsgItem oldItem = getItem(pos);
        if ((item.getMsg() == null) || (oldItem == null) || (oldItem.getMsg
                () == null) || !oldItem.getMsg().getMsgId().equals(item
                .getMsg().getMsgId()))
            return;
        boolean liked = item.getDisplayModel().getLiked();
        oldItem.getDisplayModel().setLiked(liked);
        oldItem.getDisplayModel().setLikeNum(item.getDisplayModel()
                .getLikeNum());
        if (likeView != null)
        {
            final TextView likeText = (TextView) likeView;
            View view = (View) likeText.getParent().getParent();
            // Liked: the hint drawable shows and the first animation plays at once. The second
            // animation plays at 200 ms, and at 300 ms the normal selector returns and the
            // animation image is cleared.
            if (liked)
            {
                final ImageView imageAnim = (ImageView) view.findViewById(R
                        .id.iv_anim_like);
                likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .wall_item_like_no_hint, 0, 0, 0);
                imageAnim.setBackgroundResource(R.drawable.friwall_like_btn);
                imageAnim.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.anim_like_in));
                mHandler.postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        imageAnim.startAnimation(AnimationUtils.loadAnimation
                                (mContext, R.anim.anim_like_in_2));
                    }
                }, 200);
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        likeText.setCompoundDrawablesWithIntrinsicBounds
                                (R.drawable.wall_btn_like_selector, 0, 0, 0);
                        imageAnim.setBackgroundResource(0);
                    }
                }, 300);
            }
            else
            {
                // Unliked: the shared unlike animation plays on the row and the icon switches to
                // the not-liked selector.
                MsgMoreHelper.showUnLikeAnim(mContext, view, mHandler);
                likeText.setCompoundDrawablesWithIntrinsicBounds
                        (R.drawable.wall_btn_like_no_selector, 0, 0, 0);
            }
            // In both cases the count text comes from the server item.
            ViewUtils.setTextView(likeText, item.getDisplayModel()
                    .getLikeNum());
        }
    }

    /**
     * Reuses convertView only when it carries a holder tag; otherwise it inflates the subclass
     * layout and attaches a new holder. A null item leaves the row unbound. Binding runs in this
     * order: display, subclass changes, deleted-message hint, audio, content processing, top
     * tracking, listeners, suggestions bar and topic header.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final int publicPosition = position;
        LogUtil.i("getView:" + publicPosition);
        MsgViewHolder holder = null;
        if (convertView == null || (convertView.getTag() == null))
        {
            // mInflater is null after release, so it is recreated from the application context.
            if (mInflater == null)
            {
                mInflater = (LayoutInflater) StarApp.getMyApplication()
                        .getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            convertView = inflateView(mInflater);
            holder = new MsgViewHolder();
            holder.initHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MsgViewHolder) convertView.getTag();
        }
        final MsgItem item = getItem(publicPosition);
        if (item != null)
        {
            holder.displayItem(item);
            processDifferent(holder, item, publicPosition);
            // A missing display model marks a deleted message, and its summary text is replaced
            // with the delete hint.
            if (item.getDisplayModel() == null)
            {
                ViewUtils.setTextView(holder.mThumbContent,
                        mContext.getString(R.string.delete_msg_hint));
            }
            holder.setAudioView(mHelper, item.getAudioInfo());

            // extSource is a static field on MsgViewHolder, so it is set for this item just before
            // this item's content is processed.
            MsgViewHolder.extSource = item.getMsg().getExtSource();
            MsgViewHolder.processContent(holder.mOrgContent, mContext, true,
                    item.getMentionsList(), item.getEmoticonsList());
            MsgViewHolder.processContent(holder.mThumbContent, mContext, true,
                    item.getMentionsList(), item.getEmoticonsList());
            // Only the first pinned row bound after updateData is remembered. Pinned rows bound
            // later leave mCurTopMsg unchanged.
            if (ViewUtils.parseBool(item.getMsg().getIsTop()) &&
                    (mCurTopMsg == null))
            {
                mCurTopMsg = item;
            }
            // One listener serves every clickable view in the row and dispatches on the view id.
            // It is recreated on each bind, so a recycled row acts on its current item. Both
            // position arguments get the same value.
            ItemClickListener listener = new ItemClickListener(item, publicPosition, position);
            ViewUtils.setClickListener(holder.mAudioBar, listener);
            ViewUtils.setClickListener(holder.mInfoPicShow, listener);
            ViewUtils.setClickListener(holder.mAvatarView, listener);
            ViewUtils.setClickListener(holder.header_nick, listener);
            ViewUtils.setClickListener(holder.mLocation, listener);
            ViewUtils.setClickListener(holder.mShareBtn, listener);
            ViewUtils.setClickListener(holder.mDiscussBtn, listener);
            ViewUtils.setClickListener(holder.mLikeBtn, listener);
            ViewUtils.setClickListener(holder.mDelete, listener);
            ViewUtils.setClickListener(holder.mTop, listener);
            ViewUtils.setClickListener(holder.mTopCancel, listener);
            ViewUtils.setClickListener(holder.mAllLayout, listener);

            ViewUtils.setClickListener(holder.mTopicLayout, listener);
            ViewUtils.setClickListener(holder.mTopicLayout.findViewById(R.id.hotbtn), listener);

            // The suggestions bar is a single view, so it is added to at most one row. isCanAdd
            // stays false until the bar leaves its row, when that row is deleted or reused for
            // another position.
            if ((mSuggestionsBar.getParent() == holder.mAdLayout)
                    && (publicPosition != mSuggestionsBar.getSelfPosition())) {
                holder.mAdLayout.removeView(mSuggestionsBar);
                isCanAdd = true;
            }
            if ((publicPosition == mSuggestionsBar.getSelfPosition()) && (mDataSrc == 1) && isCanAdd) {
                holder.mAdLayout.addView(mSuggestionsBar);
                isCanAdd = false;
                isCanDele = true;
            }

            // Topic header: it shows on row 2 for source 1 and on row 0 for sources 2, 4 and 5. It
            // is hidden everywhere else so that recycled rows do not keep it.
            if (position == 2 && (mDataSrc == 1)) {
                showTopWallView(holder, true);
            } else {
                if (position == 0 && ((mDataSrc == 5) || (mDataSrc == 2) || (mDataSrc == 4))){
                    showTopWallView(holder, true);
                }else {
                    showTopWallView(holder, false);
                }
            }

        }

        return convertView;
    }

    /**
     * Makes the topic layout visible and adds the topic view only when the layout is still empty,
     * so a row gains that child once however often it is rebound. The freshly inflated view is
     * discarded when it is not needed.
     */
    private void showTopWallView(MsgViewHolder holder, boolean isShow) {

        View topicview = mInflater.inflate(R.layout.vw_msg_item_topic_2, null);

        if (!isShow) {
            holder.mTopicLayout.setVisibility(View.GONE);
        } else if (holder.mTopicLayout != null && isShow) {
            holder.mTopicLayout.setVisibility(View.VISIBLE);
            if (holder.mTopicLayout.getChildCount() < 1) {
                holder.mTopicLayout.addView(topicview);
            }
        }
    }

    /**
     * Supplies the row layout, which MsgViewHolder.initHolder then binds.
     */
    protected abstract View inflateView(LayoutInflater inflater);

    /**
     * Hook that runs after the common bind, for changes a subclass makes to its rows. It is empty
     * by default.
     */
    protected void processDifferent(MsgViewHolder holder, MsgItem item, int
            position) {
    }

    /**
     * Chooses the pin action. An item that is already pinned is sent with the flag true. An
     * unpinned item is sent with false directly when no pinned item is known, and otherwise only
     * after the replace-top confirmation dialog.
     */
    protected void processClickTop(MsgItem item, ITaskListener listener)
    {
        boolean isTop = ViewUtils.parseBool(item.getMsg().getIsTop());
        long msgId = item.getMsg().getMsgId();
        if (isTop)
        {
            TaskHelper.topOperateMsg(mContext, listener, msgId, true);
        }
        else
        {
            if (mCurTopMsg == null)
            {
                TaskHelper.topOperateMsg(mContext, listener, msgId, false);
            }
            else
            {
                showTopAlert(item, listener);
            }
        }
    }

    /**
     * Hook for pin results. onTaskFinish calls it with true for request 39 and false for request
     * 40. It is empty by default.
     */
    protected void processTopResult(MsgItem item, boolean isTopOk)
    {
    }

    /**
     * Opens the screen behind a message. It needs a non-empty source, prefers extSource and falls
     * back to source. Artist posts on MsgWallActivity ask non-members to recharge instead. Sources
     * other than the six handled here do nothing.
     */
    private void showMsgContent(MsgItem item, boolean seeCM)
    {
        LogUtil.i("showMsgContent:" + item);
        if ((item.getMsg() == null) || Utils.isEmpty(item.getMsg()
                .getSource()))
            return;
        String extraSource = item.getMsg().getExtSource();
        if (Utils.isEmpty(extraSource))
        {
            extraSource = item.getMsg().getSource();
        }
        if (Utils.isEmpty(extraSource))
            return;
        LogUtil.i("showMsgContent extraSource:" + extraSource);
        if ((mContext instanceof MsgWallActivity) && item.getMsg().getIsArtist()
                && !UserDataController.getInstance().isMember())
        {
            StarApp.getMyApplication().showRechargeMemDlg(mContext);
            return;
        }
        // Opens the discussion screen for result with request code 15. When the host is a topic
        // list activity, it then closes itself.
        if (extraSource.equals("post") || extraSource.equals("like"))
        {
            Intent intent = new Intent(mContext, MsgDiscussActivity.class);
            intent.putExtra("CONTENT_ITEM", item);
            intent.putExtra("msg_src_type", mDataSrc);
            intent.putExtra("msg_show_cm", seeCM);
            mContext.startActivityForResult(intent, 15);

            if (mContext instanceof TopicMsgActivity) {
                TopicMsgActivity activity = (TopicMsgActivity) mContext;
                activity.finish();
            }
        }
        else if (extraSource.equals("IMAGE") || extraSource.equals("TRACE")
                || extraSource.equals("VIDEO") || extraSource.equals("NEWS"))
        {
            // extData holds the target id and must parse as a long. An empty value cancels, and a
            // non-numeric value makes Long.parseLong throw NumberFormatException.
            String extraData = item.getDisplayModel().getExtData();
            if (Utils.isEmpty(extraData))
                return;
            Intent intent = null;
            long dataId = Long.parseLong(extraData);
            if (extraSource.equals("IMAGE"))
            {
                intent = new Intent(mContext, StarImageListActivity.class);
                intent.putExtra("package_id", dataId);
                mContext.startActivity(intent);
            }
            else if (extraSource.equals("VIDEO"))
            {
                intent = new Intent(mContext, StarImageDetailActivity.class);
                intent.putExtra("CONTENT_ITEM_ID", dataId);
                mContext.startActivity(intent);
            }
            else if (extraSource.equals("TRACE"))
            {
                intent = new Intent(mContext, StarRouteDetailActivity.class);
                intent.putExtra("CONTENT_ITEM_ID", dataId);
                mContext.startActivity(intent);
            }
            else if (extraSource.equals("NEWS"))
            {
                intent = new Intent(mContext, StarNewsDetailActivity.class);
                intent.putExtra("CONTENT_ITEM_ID", dataId);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Delete confirmation. Confirming runs DelDialogListener with the row position, so that
     * listener can tell whether this is the suggestions bar row.
     */
    private void showAlert(MsgItem item, ITaskListener listener, int position)
    {
        String alert = mContext.getResources().getString(R.string
                .delete_msg_alert);
        ShareAlertDialog alertDialog = new ShareAlertDialog(mContext, new
                DelDialogListener
                (item, listener, position), 1, alert);
        if (!alertDialog.isShowing())
        {
            alertDialog.show();
        }
    }

    /**
     * Shown when another item is already pinned. Confirming pins this item through
     * TopDialogListener.
     */
    protected void showTopAlert(MsgItem item, ITaskListener listener)
    {
        String alert = mContext.getResources().getString(R.string
                .msg_top_alert);
        ShareAlertDialog alertDialog = new ShareAlertDialog(mContext, new TopDialogListener
                (item, listener), alert);
        if (!alertDialog.isShowing())
        {
            alertDialog.show();
        }
    }

    /**
     * Per-row handler for clicks and for the results of delete and pin requests. mPos goes to the
     * activities' clickBtn and mPosition to the delete dialog.
     */
    private class ItemClickListener implements View.OnClickListener,
            ITaskListener
    {
        private MsgItem mItem;
        private int mPos;
        private int mPosition;

        public ItemClickListener(MsgItem item, int pos, int position)
        {
            this.mItem = item;
            this.mPos = pos;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v)
        {
            LogUtil.i("onClick:" + v);
            if (v == null)
                return;
            // Content, discussion, like, share and location clicks need login, and so do avatar
            // clicks outside source 3. The other actions run without login.
            switch (v.getId())
            {
                case R.id.rl_item_audio_play:
                    mHelper.ctrlPlayState(mContext, mItem.getAudioInfo(), v);
                    break;
                case R.id.ll_item:
                case R.id.ll_item_content:
                case R.id.tv_item_discuss:
                    if (!UserDataController.getInstance().isLogin())
                    {
                        mLoginHelper.showLoginHint();
                        return;
                    }
                    showMsgContent(mItem, false);
                    break;
                case R.id.iv_person_avatar:
                case R.id.tv_person_nick:
                    StatService.onEvent(mContext, "wall_list_fanicon_cl", "pass", 1);
                    // In source 3 lists the avatar only records the event and opens nothing.
                    if (mDataSrc != 3)
                    {
                        if (!UserDataController.getInstance().isLogin())
                        {
                            mLoginHelper.showLoginHint();
                            return;
                        }
                        StarApp.getMyApplication().gotoUserInfo(mContext,
                                mItem.getMsg().getUserName(),
                                mItem.getMsg().getUserId(),
                                ViewUtils.parseBool(mItem.getMsg().getIsArtist()));
                    }
                    break;
                case R.id.tv_item_share:
                case R.id.tv_info_like_num:
                    // Share and like are counted as separate events and then handled by the
                    // hosting activity. A host activity not listed here ignores them.
                    if (v.getId() == R.id.tv_item_share) {
                        StatService.onEvent(mContext, "wall_list_share_cl", "pass", 1);
                    }
                    if (v.getId() == R.id.tv_info_like_num) {
                        StatService.onEvent(mContext, "wall_list_love_cl", "pass", 1);
                    }
                    if (!UserDataController.getInstance().isLogin())
                    {
                        mLoginHelper.showLoginHint();
                        return;
                    }
                    // Source 3 lists live in the profile and own-message activities, and other
                    // sources live in the wall and topic activities.
                    if (mDataSrc == 3)
                    {
                        if (mContext instanceof PersonInfoActivity) {
                            ((PersonInfoActivity) mContext).clickBtn(mItem, v, mPos);
                        } else if (mContext instanceof SelfMsgActivity) {
                            ((SelfMsgActivity)mContext).clickBtn(mItem, v, mPos);
                        } else if (mContext instanceof SelfLikeMsgActivity) {
                            ((SelfLikeMsgActivity)mContext).clickBtn(mItem, v, mPos);
                        }
                    }
                    else
                    {
                        if (mContext instanceof TopicMsgActivity) {
                            ((TopicMsgActivity)mContext).clickBtn(mItem, v, mPos);
                        } else if (mContext instanceof HotWallActivity) {
                            ((HotWallActivity)mContext).clickBtn(mItem, v, mPos);
                        } else if (mContext instanceof HotMsgWallActivity) {
                            ((HotMsgWallActivity)mContext).clickBtn(mItem, v, mPos);
                        } else if (mContext instanceof MsgWallActivity) {
                            ((MsgWallActivity)mContext).clickBtn(mItem, v, mPos);
                        }
                    }
                    break;
                case R.id.iv_info_image_show:
                    StatService.onEvent(mContext, "wall_list_bigmg_cl", "pass", 1);
                    // The large image opens only when an original picture url exists.
                    String url = mItem.getDisplayModel().getOriginalPic();
                    if (!Utils.isEmpty(url))
                    {
                        ImageShowActivity.showImage(mContext, url);
                    }
                    break;
                case R.id.tv_info_location:
                    if (!UserDataController.getInstance().isLogin())
                    {
                        mLoginHelper.showLoginHint();
                        return;
                    }
                    LocationInfo info = mItem.getLocation();
                    if (info != null)
                    {
                        Intent intent = new Intent(mContext,
                                LocationShowActivity.class);
                        intent.putExtra("pos_info", info);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.iv_item_top:
                    processClickTop(mItem, this);
                    break;
                case R.id.iv_close_topmsg:
                    // Hides the top message bar through a static flag on TopMsgHelper, then
                    // redraws.
                    TopMsgHelper.topMsgVisible = false;
                    notifyDataSetChanged();
                    break;
                case R.id.iv_item_delete:
                    // Only one delete runs at a time. While one is pending, a waiting toast is
                    // shown instead.
                    if (!mInDeleting)
                    {
                        showAlert(mItem, this, mPosition);
                    }
                    else
                    {
                        StarApp.getMyApplication().showWarnToast(mContext
                                .getString(R.string
                                        .waiting_del));
                    }
                    break;

                case R.id.rl_topic:
                case R.id.hotbtn:
                    Intent intent = new Intent(mContext, HotWallActivity.class);
                    mContext.startActivity(intent);
                    break;

                default:
                    break;
            }
        }

        /**
         * Reposts each result to mHandler's thread, and drops it when mHandler is null after
         * release. A result of 0 takes the success branch.
         */
        @Override
        public void onTaskFinish(final int result, final int request, final
        Object entity)
        {
            if (mHandler != null)
            {
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (result == 0)
                        {
                            // 38: delete, 39: set top, 40: cancel top
                            if (request == 38)
                            {
                                mInDeleting = false;
                                // The row is removed through this listener's own item, so a
                                // shifted position does not matter. The user's own post count then
                                // drops by one.
                                mData.remove(mItem);
                                if (mHelper != null)
                                {
                                    mHelper.refresh();
                                }
                                UserModel userModel = UserDataController
                                        .getInstance().getSelfInfo();
                                userModel.setStatuse_num(userModel
                                        .getStatuse_num() - 1);
                                notifyDataSetChanged();
                            }
                            else if (request == 39)
                            {
                                processTopResult(mItem, true);
                            }
                            else if (request == 40)
                            {
                                processTopResult(mItem, false);
                            }
                        }
                        else
                        {
                            // On failure only a pending delete is cleared, and the entity is shown
                            // as the error.
                            if (request == 38)
                            {
                                mInDeleting = false;
                            }
                            StarApp.getMyApplication().showErrorToast
                                    (entity);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs when the delete dialog closes. Confirming sends a delete MsgOperation whose outcome
     * reaches the row's listener and tells the audio helper the attachment is gone. Cancelling
     * does nothing.
     */
    class DelDialogListener implements BaseDialog.MyDialogListener
    {

        private MsgItem mItem;
        private ITaskListener mListener;
        private int mPosition;

        public DelDialogListener(MsgItem item, ITaskListener listener, int position)
        {
            mItem = item;
            mListener = listener;
            mPosition = position;
        }

        @Override
        public boolean onResult(boolean cancel)
        {
            if (!cancel)
            {
                // Deleting the row that hosts the suggestions bar re-arms isCanAdd, so the bar can
                // be added to the row bound next at its position. It also clears isCanDele, so
                // only one delete re-arms it until the bar is added again. The bar's last pager
                // child is removed at the same time, and the bar leaves its row.
                if ((mPosition == mSuggestionsBar.getSelfPosition()) && (mDataSrc == 1) && isCanDele) {
                    //删除推荐并添加新的推荐
                    mInDeleting = true;
                    isCanDele = false;
                    isCanAdd = true;
                    MsgOperation operation = new MsgOperation();
                    operation.isDelete = true;
                    operation.isLike = false;
                    operation.msgType = mDataSrc;
                    operation.parseItem(mItem);
                    // No context is passed, and the outcome arrives in mListener.onTaskFinish.
                    TaskHelper.operationMsg(null, operation, mListener);
                    mHelper.onDelete(mItem.getAudioInfo());

                    mSuggestionsBar.mViewPagerLayout.removeViewAt(mSuggestionsBar.mViewPagerLayout.getChildCount() - 1);
                    ((ViewGroup) mSuggestionsBar.getParent()).removeView(mSuggestionsBar);

                } else {
                    // Any other row sends the same delete request without touching the suggestions
                    // bar.
                    mInDeleting = true;
                    MsgOperation operation = new MsgOperation();
                    operation.isDelete = true;
                    operation.isLike = false;
                    operation.msgType = mDataSrc;
                    operation.parseItem(mItem);
                    TaskHelper.operationMsg(null, operation, mListener);
                    mHelper.onDelete(mItem.getAudioInfo());
                }
            }
            return true;
        }
    }

    /**
     * Confirms pinning while another item is pinned. It sends the same request as a pin made when
     * no other item is pinned.
     */
    class TopDialogListener implements BaseDialog.MyDialogListener
    {

        private MsgItem mItem;
        private ITaskListener mListener;

        public TopDialogListener(MsgItem item, ITaskListener listener)
        {
            mItem = item;
            mListener = listener;
        }

        @Override
        public boolean onResult(boolean cancel)
        {
            if (!cancel)
            {
                TaskHelper.topOperateMsg(mContext, mListener, mItem.getMsg()
                        .getMsgId(), false);
            }
            return true;
        }
    }
}
