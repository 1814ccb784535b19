/*
 * Lists box messages and opens the screen a tapped one points to. updateData replaces the rows
 * with BoxController's list and redraws; before the first call mItems is null and the list is
 * empty. Each row shows sender, content, quoted message and time. Tapping the avatar opens the
 * sender's profile, tapping the body calls gotoSeeMsg, and a long press asks whether to delete the
 * message through BoxController. The delete answer goes to the listener given at construction.
 * gotoSeeMsg is static and needs only the item and an activity.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.keys.ParamKeys;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.MsgDiscussActivity;
import com.quaviro.fangarden.tfboys.activity.MsgWallActivity;
import com.quaviro.fangarden.tfboys.activity.RechargeMemberActivity;
import com.quaviro.fangarden.tfboys.activity.RechargeWebViewActivity;
import com.quaviro.fangarden.tfboys.activity.StarImageDetailActivity;
import com.quaviro.fangarden.tfboys.activity.StarImageListActivity;
import com.quaviro.fangarden.tfboys.activity.StarNewsActivity;
import com.quaviro.fangarden.tfboys.activity.StarNewsDetailActivity;
import com.quaviro.fangarden.tfboys.activity.StarRouteActivity;
import com.quaviro.fangarden.tfboys.activity.StarRouteDetailActivity;
import com.quaviro.fangarden.tfboys.activity.StarVideoesActivity;
import com.quaviro.fangarden.tfboys.activity.ThumbPeriodsActivity;
import com.quaviro.starapp.controller.BoxController;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.BoxInfoModel;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.live.LiveListActivity;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Box messages (comments, likes, follows, mentions, app notices). Rows come from a copy of
 * BoxController's list taken in updateData.
 */
public class BoxInfoAdapter extends BaseAdapter {

	/**
	 * Used for inflating, for the delete dialog and for starting screens.
	 */
	private Activity mContext;
	private LayoutInflater mInflater;
	/**
	 * Only handed on to deleteBoxInfo; the adapter does not listen itself.
	 */
	private ITaskListener mActListener;
	private ArrayList<BoxInfoModel> mItems;

	public BoxInfoAdapter(Activity context, ITaskListener listener) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mActListener = listener;
	}

	public void updateData() {
		// Replaces the reference each time; the adapter never edits this list.
		mItems = BoxController.getInstance().cloneBoxInfoList();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public BoxInfoModel getItem(int position) {
		// Also guards the range, returning null past the end instead of throwing. getView then
		// leaves a null item's row unbound.
		return mItems != null && mItems.size() > position ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0, and nothing here looks rows up by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A recycled view always came from this adapter's own inflate, so its tag is a ViewHolder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vw_common_item, null);
			vh = new ViewHolder();
			vh.mAvatar = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
			vh.mName = (TextView) convertView.findViewById(R.id.tv_user_name);
			vh.mContent = (TextView) convertView.findViewById(R.id.tv_last_msg);
			vh.mMsg = (TextView) convertView.findViewById(R.id.tv_info_content);
			vh.mTime = (TextView) convertView.findViewById(R.id.tv_send_time);
			vh.mContentLayout = convertView.findViewById(R.id.rl_content_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final BoxInfoModel item = getItem(position);
		if (item != null) {
			// Falls back to the source name when the message carries no user name.
			ViewUtils.setTextView(vh.mName, Utils.isEmpty(item.getUserName()) ? item.getSourceName() : item.getUserName());
			ViewUtils.setTextView(vh.mContent, Utils.parseHtml(item.getContent()));
			// the quoted message line is hidden when the notice carries none
			if (Utils.isEmpty(item.getMsg())) {
				vh.mMsg.setVisibility(View.GONE);
			} else {
				vh.mMsg.setVisibility(View.VISIBLE);
				ViewUtils.setTextView(vh.mMsg, Utils.parseHtml(item.getMsg()));
			}
			// A missing creation time is shown as 0 instead of failing on unboxing.
			ViewUtils.setTextView(vh.mTime, MsgViewHolder.displayTM(item.getCreateAt() != null ? item.getCreateAt() : 0));
			FileController.getInstance().loadImage(vh.mAvatar, item.getUserAvatar(), 2);
			// The listeners are set again on every bind, so a recycled row acts on its current
			// item, not the one it was built for.
			vh.mAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Items without a positive user id ignore avatar taps.
					if (item.getUserId() != null && item.getUserId() > 0) {
						StarApp.getMyApplication().gotoUserInfo(mContext, item.getUserName(), item.getUserId(), ViewUtils.parseBool(item.getIsArtist()));
					}
				}
			});
			vh.mContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 3 is handed on as MsgDiscussActivity.MSG_TYPE when the source leads to a
					// discussion.
					gotoSeeMsg(item, mContext, 3);
				}
			});
			vh.mContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showDeleteHint(item);
					// Returning true consumes the long press, so the plain click does not also
					// fire.
					return true;
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView mAvatar;
		public TextView mName;
		public TextView mContent;
		public TextView mMsg;
		public TextView mTime;
		public View mContentLayout;
	}

	/**
	 * Asks before deleting by the item's id; on cancel nothing is sent.
	 */
	private void showDeleteHint(final BoxInfoModel item) {
		ShareAlertDialog dialog = new ShareAlertDialog(mContext, new BaseDialog.MyDialogListener() {
			@Override
			public boolean onResult(boolean cancel) {
				// the result arrives at the activity's listener, which redraws through updateData
				if (!cancel) {
					BoxController.getInstance().deleteBoxInfo(mContext, mActListener, item.getId());
				}
				return true;
			}
		}, mContext.getString(R.string.delete_msg_alert));
		dialog.show();
	}

	/**
	 * Opens the screen a box message points to, by its source: the status (with the wall type
	 * given), the news, image package, trace, the follower's profile, or the app section named.
	 * Sources with nothing to show (group sends, custom notices, chapters) open nothing.
	 */
	public static void gotoSeeMsg(BoxInfoModel item, Activity context, int type) {
		// A null item or missing source opens nothing. Everything below relies on source being
		// non-null.
		if (item == null || Utils.isEmpty(item.getSource())) {
			return;
		}
		String source = item.getSource();
		// A missing data id counts as 0, and no branch opens a detail screen unless sid > 0.
		long sid = item.getData_sid() != null ? item.getData_sid() : 0;
		Intent intent = null;
		// Sources are compared with equals and the first match wins; unlisted sources leave intent
		// null. For example, NEW_MSG_NEWS with sid 0 opens the news list, while with sid 42 it
		// opens the detail of item 42.
		if (source.equals(PushItem.NEW_MSG_FOLLOW)) {
			// The profile opens directly through StarApp and intent stays null, so no second
			// screen starts.
			if (item.getUserId() != null) {
				StarApp.getMyApplication().gotoUserInfo(context, item.getUserName(), item.getUserId(), ViewUtils.parseBool(item.getIsArtist()));
			}
		} else if (source.equals(PushItem.NEW_MSG_COMMONT) || source.equals(PushItem.NEW_MSG_LIKE)
				|| source.equals(PushItem.NEW_STATUS_COMMONT) || source.equals(PushItem.NEW_ALERT_WALL_COMMENT)
				|| source.equals(PushItem.NEW_ALERT_WALL_SEND)) {
			// Without an id these sources open nothing rather than an empty discussion.
			if (sid > 0) {
				intent = new Intent(context, MsgDiscussActivity.class);
				intent.putExtra("CONTENT_ITEM_ID", sid);
				intent.putExtra(MsgDiscussActivity.MSG_TYPE, type);
			}
		} else if (source.equals(PushItem.NEW_MSG_STATUS)) {
			intent = new Intent(context, MsgWallActivity.class);
			intent.putExtra("source", source);
		} else if (source.equals(PushItem.NEW_MSG_NEWS) || source.equals(PushItem.NEW_NEWS_COMMONT)
				|| source.equals(PushItem.NEW_ALERT_NEWS_COMMENT)) {
			if (sid > 0) {
				intent = new Intent(context, StarNewsDetailActivity.class);
				intent.putExtra("CONTENT_ITEM_ID", sid);
			} else {
				intent = new Intent(context, StarNewsActivity.class);
			}
		} else if (source.equals(PushItem.NEW_MSG_IMAGE)) {
			// A VIP image package sends a non-member to the recharge screen. The flag is trimmed
			// first, so spaces around TRUE_VALUE still count.
			if (item.getIsVip() != null && ParamKeys.TRUE_VALUE.equals(item.getIsVip().trim())
					&& !UserDataController.getInstance().isMember()) {
				intent = new Intent(context, RechargeMemberActivity.class);
			} else if (sid > 0) {
				intent = new Intent(context, StarImageListActivity.class);
				intent.putExtra("package_id", sid);
			} else {
				// Without a package id the image source opens the video screen instead.
				intent = new Intent(context, StarVideoesActivity.class);
			}
		} else if (source.equals(PushItem.NEW_IMAGE_COMMONT) || source.equals(PushItem.NEW_ALERT_IMAGE_COMMENT)
				|| source.equals(PushItem.NEW_VIDEO_COMMONT) || source.equals(PushItem.NEW_ALERT_VIDEO_COMMENT)) {
			if (sid > 0) {
				intent = new Intent(context, StarImageDetailActivity.class);
				intent.putExtra("CONTENT_ITEM_ID", sid);
			}
		} else if (source.equals(PushItem.NEW_MSG_TRACE) || source.equals(PushItem.NEW_TRACE_COMMONT)
				|| source.equals(PushItem.NEW_ALERT_TRACE_COMMENT)) {
			if (sid > 0) {
				intent = new Intent(context, StarRouteDetailActivity.class);
				intent.putExtra("CONTENT_ITEM_ID", sid);
			} else {
				intent = new Intent(context, StarRouteActivity.class);
			}
		} else if (source.equals(PushItem.NEW_MSG_LIVE)) {
			intent = new Intent(context, LiveListActivity.class);
		} else if (source.equals(PushItem.NEW_MSG_THUMB_SIGN)) {
			intent = new Intent(context, ThumbPeriodsActivity.class);
		} else if (source.equals(PushItem.NEW_MSG_MEMBER_BUY)) {
			intent = new Intent(context, RechargeWebViewActivity.class);
		}
		// At most one screen starts per call; no flags are set, so it stacks on the calling
		// activity.
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
