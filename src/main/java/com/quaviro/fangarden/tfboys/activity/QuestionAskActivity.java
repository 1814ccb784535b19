/*
 * Shows the question board for one period as two pull-to-load lists, all questions and the user's
 * own, with tab images choosing which list is visible. Loads go out through TaskHelper with a
 * numeric type code and come back in processTaskFinish, which replaces or appends a list according
 * to that code. The user's list is first fetched only after the first full-list load succeeds.
 * When opened with status 1, a recording fragment is embedded whose callbacks post a voice or text
 * question: audio is uploaded first, its returned id is posted, and on success both lists reload
 * from the start.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.BaseAudioFragment;
import com.quaviro.fangarden.multimedia.RecordAudioFragment;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.QuestionListAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 提问看板
 */
public class QuestionAskActivity extends BaseFragmentActivity implements BaseAudioFragment.RecordListner
{
	private ListView mListViewAll;
	private ListView mListViewMy;

	private QuestionListAdapter adapterAll;
	private QuestionListAdapter adaptermy;
	private ImageView askAllImage;
	private ImageView askMyImage;
	private PullToLoadListView mPullViewAll;
	private PullToLoadListView mPullViewMy;
	// 周期id
	private Long periodId;
	/**
	 * Read from the intent; only the value 1 opens the recording input.
	 */
	private int status;
	private ArrayList<QuestionModel> listAllData;
	private ArrayList<QuestionModel> ListMyData;

	/**
	 * Data behind each list; null until that list's first successful load, since the adapters are
	 * built while these are still null.
	 */
	private ArrayList<QuestionModel> listAll;
	private ArrayList<QuestionModel> listMy;
	/**
	 * Cleared after the first full-list load succeeds, so only that load triggers the initial load
	 * of the user's list.
	 */
	private boolean firstLoad = true;
	/**
	 * Id returned by the last audio upload; kept after a failed post so a retry reuses it, and
	 * cleared when posting succeeds or a new recording starts.
	 */
	private String audioId;

	// Adapter类型 Two:提问看板
	private final String AdapterType = "Two";

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		setContentView(R.layout.question_ask);
		Intent intent = getIntent();
		// periodId falls back to 0 when absent, and status falls back to its current field value,
		// 0.
		periodId = intent.getLongExtra("periodId", 0);
		status = intent.getIntExtra("status", status);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.pocket_ask_all_logo);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

		mPullViewAll = (PullToLoadListView) findViewById(R.id.question_ask_all_lv);
		mListViewAll = mPullViewAll.getRefreshableView();
		adapterAll = new QuestionListAdapter(this, listAll, AdapterType);
		mListViewAll.setAdapter(adapterAll);

		mPullViewMy = (PullToLoadListView) findViewById(R.id.question_ask_my_lv);
		mListViewMy = mPullViewMy.getRefreshableView();
		adaptermy = new QuestionListAdapter(this, listMy, AdapterType);
		mListViewMy.setAdapter(adaptermy);

		askAllImage = (ImageView) findViewById(R.id.question_ask_all);
		askMyImage = (ImageView) findViewById(R.id.question_ask_my);
		ViewUtils.setClickListener(askAllImage, this);
		ViewUtils.setClickListener(askMyImage, this);
		ViewUtils.setViewState(mPullViewMy, View.GONE);

		// Without network nothing is requested and only the loading view is hidden, so both lists
		// stay empty.
		if (UtilsHelper.isNetValid()) {
			if (status == 1) {
				mAudioFragment = new RecordAudioFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_record_time_min", false);
				bundle.putBoolean("is_at_chat", false);
				bundle.putBoolean("is_at_question", true);
				mAudioFragment.setArguments(bundle);
				FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, true);
				editChanged(UtilsHelper.dip2px(54), false);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						mAudioFragment.showInputSoft();
					}
				}, 500);
			}
			// First page: cursor "0", 20 items, type 229; its result then chains the first load of
			// the user's list.
			TaskHelper.loadQuestionListAll(QuestionAskActivity.this, mListener, periodId, "0", 20, 229);
		}
		else {
			ctrlLoadingView(false);
			StarApp.getMyApplication().showNetNoneToast();
		}
		mPullViewAll.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A negative scroll offset means the list was pulled down from the top, so the
				// first page reloads (type 230). Otherwise it was pulled up at the bottom, and the
				// next 20 items after the last shown question's id are requested (type 231).
				if (mPullViewAll.getScrollY() < 0) {
					TaskHelper.loadQuestionListAll(QuestionAskActivity.this, mListener, periodId, "0", 20, 230);
				}
				else {
					if (listAll != null && listAll.size() > 0) {
						TaskHelper.loadQuestionListAll(QuestionAskActivity.this, mListener, periodId,
								listAll.get(listAll.size() - 1).getId() + "", 20, 231);
					}
					else {
						mPullViewAll.onRefreshComplete();
					}
				}
			}
		});
		mPullViewMy.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// The user's list pages by count instead of id: with 40 items loaded, the next
				// request starts at offset 40 (type 238), while a pull-down restarts at offset 0
				// (type 237).
				if (mPullViewMy.getScrollY() < 0) {
					TaskHelper.loadQuestionMy(QuestionAskActivity.this, mListener, periodId, 0, 20, 237);
				}
				else {
					if (listMy != null && listMy.size() > 0) {
						TaskHelper.loadQuestionMy(QuestionAskActivity.this, mListener, periodId, listMy.size(), 20, 238);
					}
					else {
						mPullViewMy.onRefreshComplete();
					}

				}
			}
		});

		mListViewAll.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// While the keyboard is up, a tap only closes it; otherwise the tapped row's
				// question id and the period open the detail screen.
				if (mAudioFragment != null && mAudioFragment.isKeyboard()) {
					mAudioFragment.hideInputKeyboard();
				}
				else {
					Intent intent = new Intent(QuestionAskActivity.this, QuestionDetailActivity.class);
					intent.putExtra("id", listAll.get(arg2).getId());
					intent.putExtra("periodId", periodId);
					startActivity(intent);
				}

			}
		});

		mListViewMy.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				if (mAudioFragment != null && mAudioFragment.isKeyboard()) {
					mAudioFragment.hideInputKeyboard();
				}
				else {
					Intent intent = new Intent(QuestionAskActivity.this, QuestionDetailActivity.class);
					intent.putExtra("id", listMy.get(arg2).getId());
					intent.putExtra("periodId", periodId);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void processTaskFinish(int result, int type, Object object)
	{
		// Types pair with the request sites: 229 and 230 replace the full list, 231 appends to it,
		// 236 and 237 replace the user's list, 238 appends to it, 44 carries an upload result and
		// 239 a post result.
		switch (type) {
		case 229:
		case 230:
			if (result == 0) {
				listAll = (ArrayList<QuestionModel>) object;
				ctrlLoadingView(false);
				adapterAll.setList(listAll);
				adapterAll.notifyDataSetChanged();
				if (firstLoad) {
					firstLoad = false;
					TaskHelper.loadQuestionMy(this, mListener, periodId, 0, 20, 236);
				}
			}
			// Completes the pull gesture whatever the result, so a failed load does not leave the
			// spinner running.
			mPullViewAll.onRefreshComplete();

			break;
		case 231:
			if (result == 0) {
				listAllData = (ArrayList<QuestionModel>) object;
				listAll.addAll(listAllData);
				adapterAll.setList(listAll);
				adapterAll.notifyDataSetChanged();
			}
			mPullViewAll.onRefreshComplete();
			break;
		case 236:
		case 237:
			if (result == 0) {
				listMy = (ArrayList<QuestionModel>) object;
				ctrlLoadingView(false);
				adaptermy.setList(listMy);
				adaptermy.notifyDataSetChanged();
			}
			mPullViewMy.onRefreshComplete();
			break;
		case 238:
			if (result == 0) {
				ListMyData = (ArrayList<QuestionModel>) object;
				listMy.addAll(ListMyData);
				ctrlLoadingView(false);
				adaptermy.setList(listMy);
				adaptermy.notifyDataSetChanged();
			}
			mPullViewMy.onRefreshComplete();
			break;
		case 44:
			// Result 1 means failure here: the dialog opened by sendAnnounce is closed and no post
			// is made.
			if (result == 1) {
				mLoadingDialog.dismiss();
				StarApp.getMyApplication().showErrorToast(object);
			}
			else {
				// On success the object is the uploaded audio id. It is kept until the post has gone,
				// so that a failed post is re-sent without uploading the file again.
				audioId = (String) object;
				TaskHelper.sendAnnounce(this, mListener, periodId, null, null, audioId + "", 239);
			}

			break;
		case 239:
			mLoadingDialog.dismiss();
			// On success the recorder is reset, the kept id is dropped and both lists reload from
			// their first page. On failure audioId stays set, so the next send goes straight to
			// the post.
			if (result == 0) {
				mAudioFragment.resetAudio(true);
				audioId = null;
				StarApp.getMyApplication().showOkToast("操作成功");
				TaskHelper.loadQuestionListAll(this, mListener, periodId, "0", 20, 229);
				TaskHelper.loadQuestionMy(this, mListener, periodId, 0, 20, 236);
			}
			else {// 失败
				ErrorInfo error = (ErrorInfo) object;
				StarApp.getMyApplication().showWarnToast(error.getDisplay_message());
			}

			break;
		}
		// The base class also receives every result, including the types handled above.
		super.processTaskFinish(result, type, object);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_title_left:
			finish();
			break;
		// Tabs swap which list is visible and which tab image shows its pressed variant; no data
		// is reloaded.
		case R.id.question_ask_all:
			ViewUtils.setViewState(mPullViewAll, View.VISIBLE);
			ViewUtils.setViewState(mPullViewMy, View.GONE);
			askAllImage.setImageResource(R.drawable.pocket_ask_all_b_p);
			askMyImage.setImageResource(R.drawable.pocket_ask_my_b);
			break;
		case R.id.question_ask_my:
			ViewUtils.setViewState(mPullViewAll, View.GONE);
			ViewUtils.setViewState(mPullViewMy, View.VISIBLE);
			askAllImage.setImageResource(R.drawable.pocket_ask_all_b);
			askMyImage.setImageResource(R.drawable.pocket_ask_my_b_p);
			break;

		}
	}

	@Override
	public void gotoEmoticonsList()
	{
		Intent intent = new Intent(this, EmoticonsActivity.class);
		startActivity(intent);
	}

	/**
	 * Empty here, so the call in initialize has no effect in this activity.
	 */
	@Override
	public void editChanged(int inputHeight, boolean isInputButtonBackgrond)
	{
	}

	@Override
	public void setRecordResult(String filePath, int time)
	{
		LogUtil.i("path:" + filePath + ",length:" + time);
		// A zero-length or pathless recording is dropped before the dialog is shown.
		if (time == 0 || Utils.isEmpty(filePath)) {
			return;
		}
		sendAnnounce(filePath, time, "", null);
	}

	/**
	 * Chooses how to send. Non-empty text is posted directly with its mention list and no audio.
	 * Otherwise a kept audioId is posted again, or the file is uploaded and the post follows from
	 * the type 44 result. The loading dialog shown first is closed in the type 44 failure or type
	 * 239 handling.
	 */
	private void sendAnnounce(String filePath, int time, String inputText, String inputAt)
	{
		mLoadingDialog.showDialog();
		if (Utils.isEmpty(inputText)) {
			if (audioId != null) {//重新发送
				TaskHelper.sendAnnounce(this, mListener, periodId, null, null, audioId + "", 239);
			}
			else {
				TaskHelper.uploadFile(this, mListener, filePath, true);
			}
		}
		else {
			TaskHelper.sendAnnounce(this, mListener, periodId, inputText, inputAt, null, 239);
		}
	}

	@Override
	public void setRecordResult(String inputText)
	{
		sendAnnounce(null, 0, inputText, null);
	}

	@Override
	public void setRecordResult(String inputText, String inputAt)
	{
		if (!Utils.isEmpty(inputText)) {
			sendAnnounce(null, 0, inputText, inputAt);
		}
	}

	@Override
	public void onError(String ms)
	{
		StarApp.getMyApplication().showWarnToast(ms);
	}

	/**
	 * A new recording stops any playback in both lists and drops the kept id, so the next send
	 * uploads the new file instead of re-posting the old one.
	 */
	@Override
	public void onStartRecord()
	{
		adapterAll.stop();
		adaptermy.stop();
		audioId = null;
	}

	/**
	 * Stops playback in both lists when the activity is no longer visible.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		if (adapterAll != null) {
			adapterAll.stop();
		}
		if (adaptermy != null) {
			adaptermy.stop();
		}
	}
}
