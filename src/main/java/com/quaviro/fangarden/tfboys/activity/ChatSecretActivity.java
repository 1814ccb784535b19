/*
 * Runs a one-to-one chat screen with a single user, whose id, avatar, name and artist flag arrive
 * as intent extras. A ChatHelper does the loading, sending and deleting of messages. Each finished
 * task is reported through mListener to processTaskFinish, where the task id decides how the
 * ChatListAdapter is updated from the helper's list via cloneData. Messages kept in the database
 * show first, then a server load starts. Pull-to-refresh either reloads the first page or fetches
 * further records, depending on the pull direction. The path of a picture being sent is held in
 * imgPath until the send ends, so it survives recreation.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.BaseAudioFragment;
import com.quaviro.fangarden.multimedia.CapturePhotoFragment;
import com.quaviro.fangarden.multimedia.ChatDiscussFragment;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.ChatListAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.starapp.acthelper.ChatHelper;
import com.quaviro.starapp.controller.PushController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.ChatModel;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.StringUtils;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.List;

public class ChatSecretActivity extends BaseFragmentActivity implements BaseAudioFragment.RecordListner,
		ChatDiscussFragment.ChatSendListner, CapturePhotoFragment.CaptureListner {
	/**
	 * Bundle key under which imgPath is written in onSaveInstanceState and read back in
	 * initialize.
	 */
	private static final String IMG_PATH = "IMG_PATH";
	private PullToLoadListView mPullView;
	private ListView mListView;

	private ChatListAdapter mChatAdapter;
	private ChatHelper mTaskHelper;

	private ChatDiscussFragment mChatFragment;

	private ImageView rightTitleBtn;

	/**
	 * Last bottom margin applied to the list by editChanged; because it starts at 0, the first
	 * nonzero height always takes effect.
	 */
	private int mPrevoisChange = 0;

	private TextView mHintView;

	private long mUserId;

	private String mUserAvatar;
	private String mUserName;
	private boolean mIsArtist;
	private CapturePhotoFragment mPhotoFragment;

	/**
	 * Path of a picture whose send is in progress; set in setCaptureResult, and cleared when task
	 * 75 succeeds or when task 75 or 42 fails.
	 */
	private String imgPath;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_chat);

		Intent intent = getIntent();
		if (null != intent) {
			mUserId = intent.getLongExtra("chat_uid", 0);
			mUserAvatar = intent.getStringExtra("chat_pic");
			mUserName = intent.getStringExtra("chat_name");
			mIsArtist = intent.getBooleanExtra("chat_artist_type", false);
		}

		// Built before the adapter because the adapter takes the helper as an argument; mUserId
		// stays 0 when the intent carried no id.
		mTaskHelper = new ChatHelper(mListener, mUserId);

		mPullView = (PullToLoadListView) findViewById(R.id.lv_chat_list);
		mListView = mPullView.getRefreshableView();

		mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A negative scroll offset, meaning the list was pulled down from its top, fetches
				// further records; any other pull reloads from offset 0.
				if (mPullView.getScrollY() < 0) {
					moreData();
				} else {
					refreshData(true);
				}
			}
		});

		mChatAdapter = new ChatListAdapter(this, mUserAvatar, mListener, mTaskHelper);
		mListView.setAdapter(mChatAdapter);
		initView();
		// the conversation kept in the database shows until the server answers
		if (mTaskHelper.loadDataFromDB())
			mChatAdapter.updateData(mTaskHelper.cloneData());
		refreshData(false);
		// User details are looked up only when there is a user id and the avatar or name is
		// missing; the cache is tried first, and only a cache miss sends a request.
		if ((Utils.isEmpty(mUserAvatar) || Utils.isEmpty(mUserName)) && (mUserId != 0)) {
			// 本地没有用户信息的话，就重新加载用户信息
			boolean success = updatePicView();
			if (!success) {
				UserDataController.getInstance().loadUserInfo(this, mListener, mUserId, false);
			}
		}
		// Replaces the generic title set in initView with the partner's name.
		ViewUtils.setTextView(findViewById(R.id.tv_title_mid), mUserName);

		// Push messages registered here are delivered to processPushData.
		regPushBroadCast();

		// imgPath comes from onSaveInstanceState, so a recreated activity sends a picture whose send
		// had not finished again and hides the photo picker.
		if (savedInstanceState != null) {
			imgPath = savedInstanceState.getString(IMG_PATH);
			if (!Utils.isEmpty(imgPath))
				mTaskHelper.sendChatPic(this, mUserId, imgPath);
			// A new picker instance is used because mPhotoFragment is null in a recreated
			// activity.
			CapturePhotoFragment photo = new CapturePhotoFragment();
			FragmentHelper.showOrHideFragment(getSupportFragmentManager(), photo, false);
		}
	}

	private void initView() {
		ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.title_chat));

		if (UserDataController.getInstance().isLogin()) {
			mChatFragment = new ChatDiscussFragment();
			FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mChatFragment, true);
			// Reserves 54 dp at the bottom of the list for the input bar, which is only added for
			// logged-in users.
			editChanged(UtilsHelper.dip2px(54), false);
		}

		rightTitleBtn = (ImageView) findViewById(R.id.iv_title_right);
		if (null != rightTitleBtn) {
			rightTitleBtn.setVisibility(View.INVISIBLE);
			rightTitleBtn.setImageResource(R.drawable.title_btn_edit_selector);
		}

		ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		mHintView = (TextView) findViewById(R.id.tv_chat_hint);
	}

	private void refreshData(boolean isUpdate) {
		mTaskHelper.loadChats(this, mUserId, 0, isUpdate);
	}

	/**
	 * 拉取更多聊天记录
	 */
	private void moreData() {
		// The offset is the number of messages already shown, so the next batch starts after them.
		mTaskHelper.loadMoreChats(this, mUserId, mChatAdapter.getCount());
	}

	private void deleteData() {
		mTaskHelper.deleteAllChats(this, mUserId);
	}

	@Override
	protected void processTaskFinish(int tag, int taskId, Object obj) {
		// Any task result, success or failure, ends a running pull-refresh animation.
		if (mPullView.isRefreshing()) {
			mPullView.onRefreshComplete();
		}

		// Tag 0 marks a successful task; every other tag goes to the failure branch.
		if (tag == 0) {
			// With a result, task 78 replaces the list, toggles the empty hint and scrolls to the
			// last message. The unread count for this user is reduced either way.
			if (taskId == 78) {
				if (obj != null) {
					List<ChatModel> chatList = mTaskHelper.cloneData();
					mChatAdapter.updateData(chatList);
					if (chatList.size() > 0) {
						mHintView.setVisibility(View.GONE);
					} else {
						mHintView.setVisibility(View.VISIBLE);
					}
					// Selects the last row; on an empty list this is -1.
					mListView.setSelection(mChatAdapter.getCount() - 1);
				}
				ctrlLoadingView(false);
				PushController.getInstance().subUnreadCount(mUserId);
			} else if (taskId == 80
					|| taskId == 79) {
				// Tasks 79 and 80 both replace the list; only 79 also reduces the unread count and
				// scrolls to the bottom.
				List<ChatModel> chatList = mTaskHelper.cloneData();
				mChatAdapter.updateData(chatList);
				if (taskId == 79) {
					PushController.getInstance().subUnreadCount(mUserId);
					mListView.setSelection(mChatAdapter.getCount() - 1);
				}
			} else if (taskId == 75) {
				// A finished send clears imgPath so a recreated activity will not resend it. The
				// returned ChatModel is appended to both the helper and the adapter instead of
				// reloading.
				mHintView.setVisibility(View.GONE);
				mLoadingDialog.dismiss();
				imgPath = null;
				if (obj != null) {
					StarApp.getMyApplication().showOkToast(getString(R.string.send_ok));
					ChatModel chat = (ChatModel) obj;
					mTaskHelper.addListMsg(chat);
					mChatAdapter.addData(chat);
					mListView.setSelection(mChatAdapter.getCount() - 1);
					if (mChatFragment != null)
						mChatFragment.resetAudio(true);
				}
			} else if (taskId == 31) {
				updatePicView();
			} else if (taskId == 77) {
			} else if (taskId == 76) {
				// Removes from the adapter the message id the helper recorded for deletion.
				mChatAdapter.deleteData(mTaskHelper.getDelMsgId());
			}
		} else {
			// A failed send resets the audio input with false; a failure of task 75 or 42 also
			// drops the pending picture path.
			if (taskId == 75 && mChatFragment != null)
				mChatFragment.resetAudio(false);
			if (taskId == 75 || taskId == 42)
				imgPath = null;
			mLoadingDialog.dismiss();
			StarApp.getMyApplication().showErrorToast(obj);
		}

	}

	@Override
	public void onClick(View v) {
		if (null == v)
			return;

		switch (v.getId()) {
			case R.id.iv_title_left:
				setResultAndFinish();
				break;
			default:
				break;
		}

	}

	private void setResultAndFinish() {
		setResult(RESULT_OK);
		if (mChatFragment != null)
			mChatFragment.hideInputKeyboard();
		finish();
	}

	@Override
	public void editChanged(int viewHeight, boolean ineditChanged) {
		LogUtil.i("viewHeight:" + viewHeight);
		// Layout params are rebuilt only when the height changes. The top margin comes from the
		// application, and the bottom margin equals the input area height, for example 54 dp at
		// start.
		if (mPrevoisChange != viewHeight) {
			mPrevoisChange = viewHeight;
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lps.setMargins(0, StarApp.getMyApplication().getMarginTop(), 0, viewHeight);
			if (mPullView != null)
				mPullView.setLayoutParams(lps);
		}

	}

	@Override
	public void gotoEmoticonsList() {
		Intent intent = new Intent(this, EmoticonsActivity.class);
		startActivity(intent);
	}

	@Override
	public void setRecordResult(String localPath, int time) {
		// A recording with zero duration or no file is dropped without a message.
		if (time == 0 || Utils.isEmpty(localPath))
			return;
		if (Utils.isEmpty(localPath)) {
			StarApp.getMyApplication().showWarnToast(getString(R.string.null_content));
			return;
		}
		mLoadingDialog.showDialog();
		mTaskHelper.sendChat(this, mUserId, localPath, time, null, null);
	}

	@Override
	public void setRecordResult(String content) {
		// Null or whitespace-only text is not sent.
		if (content == null || Utils.isEmpty(content.trim()))
			return;
		mLoadingDialog.showDialog();
		mTaskHelper.sendChat(this, mUserId, null, 0, content, null);
	}

	@Override
	public void setRecordResult(String content, String picIds) {
		if (content == null || Utils.isEmpty(content.trim()))
			return;
		mLoadingDialog.showDialog();
		// Sends the text together with the picture ids.
		mTaskHelper.sendChat(this, mUserId, null, 0, content, picIds);
	}

	/**
	 * Returns false when the user is not cached, so the caller requests the data. Otherwise it
	 * updates name, artist flag, title and avatar, and redraws the adapter only for a non-empty
	 * avatar. Task 31 also calls it.
	 */
	private boolean updatePicView() {
		boolean success = false;
		UserModel user = UserDataController.getInstance().getUserInfo(mUserId);
		if (null == user) {
			success = false;
		} else {
			mUserName = user.getNickName();
			mIsArtist = ViewUtils.parseBool(user.getIsArtist());
			ViewUtils.setTextView(findViewById(R.id.tv_title_mid), mUserName);
			mUserAvatar = user.getS_avatar();
			if (mChatAdapter != null && !StringUtils.isEmpty(mUserAvatar)) {
				mChatAdapter.setPicStr(mUserAvatar);
				mChatAdapter.notifyDataSetChanged();
			}
			success = true;
		}
		return success;
	}

	@Override
	protected void processPushData(PushItem data) {
		// Refreshes only for a chat push from this conversation's user that carries unread
		// messages.
		if (data.isChat() && mUserId == data.getChatUid() && data.getChat_unread() > 0)
			refreshData(true);

	}

	@Override
	protected void onDestroy() {
		if (mPullView != null) {
			// Detaches the refresh listener and releases the adapter before the base class tears
			// down.
			mPullView.setOnRefreshListener(null);
		}
		if (mChatAdapter != null) {
			mChatAdapter.onDestroy();
			mChatAdapter = null;
		}
		super.onDestroy();
	}

	/**
	 * For self, the profile comes from the logged-in user and its token uid; otherwise the partner
	 * fields are used, which updatePicView may have refreshed.
	 */
	public void showPersonInfo(boolean self) {
		if (self) {
			UserModel userModel = UserDataController.getInstance().getSelfInfo();
			StarApp.getMyApplication().gotoUserInfo(this, userModel.getNickName(),
					UserDataController.getInstance().getYytToken().yytUid,
					ViewUtils.parseBool(userModel.getIsArtist()));
		} else {
			StarApp.getMyApplication().gotoUserInfo(this, mUserName, mUserId, mIsArtist);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 14 redraws the list; it is the only case.
			case 14:
				mChatAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void gotoGridImage() {
	}

	@Override
	public void onError(String error) {
		StarApp.getMyApplication().showWarnToast(error);
	}

	@Override
	public void onError(int error) {
		StarApp.getMyApplication().showWarnToast(error);
	}

	@Override
	public void onStartRecord() {
		// Stops any message playback so it does not run while recording.
		if (mChatAdapter != null)
			mChatAdapter.stopAudio();
	}

	@Override
	protected void onStop() {
		if (mChatAdapter != null)
			mChatAdapter.stopAudio();
		super.onStop();
	}

	@Override
	public void onSelectPic() {
		// The picker is created once with image_type 5 and reused on later selections.
		if (mPhotoFragment == null) {
			mPhotoFragment = new CapturePhotoFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("image_type", 5);
			mPhotoFragment.setArguments(bundle);
		}
		FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, true);
	}

	@Override
	public void setCaptureResult(boolean cancel, String localPath, Bitmap bitMap, Rect pointRect) {
		if (mPhotoFragment != null && mPhotoFragment.isVisible()) {
			FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
		}
		if (!Utils.isEmpty(localPath)) {
			mLoadingDialog.showDialog();
			mTaskHelper.sendChatPic(this, mUserId, localPath);
			// The path is kept while the send runs so that onSaveInstanceState can store it.
			imgPath = localPath;
		}

	}

	@Override
	public void setOfficialTheme() {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(IMG_PATH, imgPath);
	}
}
