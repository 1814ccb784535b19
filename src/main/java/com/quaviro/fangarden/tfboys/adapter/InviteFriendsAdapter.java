/*
 * Lists open-platform users for inviting, one row each, with the data read from the
 * SearchWeiboListHelper passed in. Each row shows the user's name and avatar, plus an arrow whose
 * background shows whether FileController already holds an invite record for the user's openId.
 * Tapping the arrow of a named user who has not been invited stores that openId in the shared
 * openId field and sends an invite through a lazily created OpenShareHelper. The result comes back
 * to mShareHandler, which on success records the invite for the stored openId and redraws the list
 * so the arrow changes. release drops pending handler messages and the share helper.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.SearchWeiboListHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.OpenUserModel;
import com.quaviro.tools.openshare.OpenShareHelper;
import com.quaviro.tools.utils.Utils;

/**
 * @ClassName: InviteFriendsAdapter
 * @Description: 邀请好友适配器
 */

public class InviteFriendsAdapter extends BaseAdapter {

    // 上下文
    private Context mContext = null;
    /**
     * Owns the row data: count and items are read through it on each call, so this adapter keeps
     * no copy.
     */
    private SearchWeiboListHelper mDataHelper = null;

    private OpenShareHelper mShareHelper = null;
    /**
     * The success branch of mShareHandler records whichever openId the most recent tap stored
     * here.
     */
    private String openId = null;

    private LayoutInflater layoutInflater = null;

    /**
     * Receives invite results from OpenShareHelper. Message 1103 is handled as success, 1104 as
     * failure, and any other code is ignored.
     */
    Handler mShareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1103:
                StarApp.getMyApplication().showOkToast(mContext.getString(R.string.invite_ok));
                // Recording before notifyDataSetChanged lets getView find the record and draw the
                // already-invited arrow.
                FileController.getInstance().putInviteRecord(openId);
                notifyDataSetChanged();
                break;
            case 1104:
                StarApp.getMyApplication().showWarnToast(mContext.getString(R.string.invite_failed));
                break;
            }
        }
    };;

    public InviteFriendsAdapter(Context context, SearchWeiboListHelper mHelper) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(this.mContext);
        this.mDataHelper = mHelper;
    }

    /**
    * @Title: release 
    * @Description: 释放资源
     */
    public void release() {
        // Clears pending handler messages and drops the share helper. A new share helper is created
        // on the next invite click.
        if (mShareHandler != null) {
            Message msg = mShareHandler.obtainMessage();
            msg.recycle();
            mShareHandler.removeCallbacksAndMessages(null);
        }
        if (mShareHelper != null) {
            mShareHelper.clear();
            mShareHelper = null;
        }
    }

    @Override
    public int getCount() {
        return this.mDataHelper.getAdapterDataSize();
    }

    @Override
    public Object getItem(int position) {
        return this.mDataHelper.getAdapterItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are inflated once and then reused, and the ViewHolder tag saves the findViewById
        // lookups on reuse.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.vw_invite_friends_item, null);
            holder = new ViewHolder();

            holder.mOpenName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.mOpenAvatar = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
            holder.mArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item is cast to OpenUserModel, so the helper's adapter items must be of that type.
        final OpenUserModel user = (OpenUserModel) getItem(position);
        if (user != null) {
            if (!Utils.isEmpty(user.getOpenUserName())) {
                holder.mOpenName.setText(user.getOpenUserName());
            } else {
                holder.mOpenName.setText("");
            }
            if (!Utils.isEmpty(user.getOpenAvatar())) {
                FileController.getInstance().loadImage(holder.mOpenAvatar, user.getOpenAvatar(),
                        2);
            }
            // Invite state is keyed by openId: a recorded id shows the already-invited drawable,
            // otherwise the invite selector.
            if (!Utils.isEmpty(user.getOpenId())) {
                if (FileController.getInstance().getInviteRecord(user.getOpenId())) {
                    holder.mArrow
                            .setBackgroundResource(R.drawable.search_already_invite_fri);
                } else {
                    holder.mArrow.setBackgroundResource(R.drawable.invite_friends_selector);
                }
            }

            // Each bind sets a fresh listener that captures this row's user, so a recycled row
            // invites the user it currently shows.
            holder.mArrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openId = user.getOpenId();
                    // 记录不为空，说明用户已经邀请成功,且用户名不能为空
                    if (!Utils.isEmpty(openId)
                            && !FileController.getInstance().getInviteRecord(openId)
                            && !Utils.isEmpty(user.getOpenUserName())) {
                        // The helper is created on the first qualifying tap, or on the first one
                        // after release. It is initialised with mShareHandler so results land
                        // there, and mContext must be an Activity for this cast.
                        if (mShareHelper == null) {
                            mShareHelper = new OpenShareHelper();
                            mShareHelper.initShareAPI((Activity) mContext, mShareHandler);
                        }
                        // The message is an @ mention of the user name, followed by the
                        // invite_friends string and a download address.
                        mShareHelper.inviteUser("@" + user.getOpenUserName() + ", "
                                + mContext.getString(R.string.invite_friends)
                                + "http://www.music.example/apps/app/v2?name=tfboys&channel=100003003");
                    }
                }

            });
        }

        return convertView;
    }

    class ViewHolder {
        ImageView mOpenAvatar = null;
        ImageView mArrow = null;
        TextView mOpenName = null;
    }
}
