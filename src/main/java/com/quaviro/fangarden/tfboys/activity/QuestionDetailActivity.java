/*
 * Shows one question, plus the nested question model it carries if any, and lets a verified user
 * answer it by voice or text through a record fragment. initialize reads the question id, period
 * id and source screen, picks the request codes from the source, and starts the detail load.
 * processTaskFinish sorts every task result by request code: a detail load refills the list, a
 * voice upload (44) yields an audio id that is then sent as the answer, and a successful answer
 * resets the recorder and reloads the detail. All record callbacks go through sendAnnounce, which
 * shares audioId with the upload result so that a resend can reuse an uploaded file.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class QuestionDetailActivity extends BaseFragmentActivity implements BaseAudioFragment.RecordListner {
	private QuestionListAdapter adapter;
	private PullToLoadListView  mPullView;
	private ListView            mListView;
	private long                Id;                                                            // 当前问题的ID;
	/**
	 * Used both as the request code for loading the detail and as the case matched in
	 * processTaskFinish; it is 220 when opened from QuestionsBoxActivity and 240 otherwise.
	 */
	private int                 type;                                                          // 进入列表页AdapterIndex--用户问题箱【220】口袋提问【240】；
	/**
	 * Request code passed to sendAnswer and matched when the answer result arrives: 222 or 241,
	 * paired with type.
	 */
	private int                 type_answer;                                                  // 进入列表页AdapterIndex--用户问题箱【222】口袋提问【241】；
	private long                periodId;                                                      // 口袋主播期；
	private ArrayList<QuestionModel> list;
	private final String        AdapterType       = "Index";
	private QuestionModel       mode;
	private String              from;                                                          // 来源页面名称
	/**
	 * Set when an upload (44) succeeds and cleared in onStartRecord, so it always refers to the
	 * latest recording that has been uploaded.
	 */
	private String              audioId;                                                       // 语音ID；

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.question_list);
		Intent intent = getIntent();
		this.Id = intent.getLongExtra("id", 0);
		this.periodId = intent.getLongExtra("periodId", 0);
		this.from = intent.getStringExtra("from");
		// Calling equals on the constant class name means a missing "from" extra (null) takes the
		// else branch, the pocket-ask codes, without throwing.
		if (QuestionsBoxActivity.class.getSimpleName().equals(from)) {
			ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.questions_detail_title);
			this.type = 220;
			this.type_answer = 222;

		} else {
			ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.pocket_ask_logo);
			this.type = 240;
			this.type_answer = 241;
		}
		// The fragment is only built here; it is shown after the detail loads, and only if the
		// question has no nested model.
		mAudioFragment = new RecordAudioFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_record_time_min", false);
		bundle.putBoolean("is_at_chat", false);
		bundle.putBoolean("is_at_question", true);
		mAudioFragment.setArguments(bundle);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		mPullView = (PullToLoadListView) findViewById(R.id.question_list_listview);
		mListView = mPullView.getRefreshableView();
		// list is still null at this point; the adapter receives real data through setList in
		// processTaskFinish.
		adapter = new QuestionListAdapter(this, this.list, AdapterType);
		mListView.setAdapter(adapter);
		mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (mPullView.getScrollY() > 0) {
					TaskHelper.loadQuestionDetail(QuestionDetailActivity.this, mListener, Id, type);
				} else {
					TaskHelper.loadQuestionDetail(QuestionDetailActivity.this, mListener, Id, type);
				}
			}
		});
		// With no network the loading view is hidden and no request is sent; a later
		// pull-to-refresh is the way to retry.
		if (UtilsHelper.isNetValid()) {
			TaskHelper.loadQuestionDetail(this, mListener, this.Id, this.type);
		} else {
			ctrlLoadingView(false);
			StarApp.getMyApplication().showNetNoneToast();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			setResult(QuestionsBoxActivity.DEATIL);
			finish();
			break;
		default:
			break;
		}

	}

	// 点击返回键也会回传DEATIL
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Setting the result before super.onKeyDown lets the back key's default finish deliver
		// DEATIL, as the title-bar back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(QuestionsBoxActivity.DEATIL);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void processTaskFinish(int result, int requestCode, Object entity) {

		// A result of 0 is handled as success; any other value goes to the error branch.
		if (result == 0) {
			switch (requestCode) {
			case 240: // 口袋提问
			case 220: // 用户问题箱
				this.mode = (QuestionModel) entity;
				this.list = new ArrayList<QuestionModel>();
				// The list gets two rows when the model carries a nested question model, and one
				// row otherwise.
				if (mode.getQuestionMode() != null) {
					this.list.add(this.mode);
					this.list.add(this.mode.getQuestionMode());
				} else {
					this.list.add(this.mode);
				}
				if (UserDataController.getInstance().getSelfInfo().getIsVerified()) {
					// A single row means there is no nested model, so the recorder is shown to
					// verified users only in that case.
					if (this.list.size() == 1) {
						FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, true);
					}
				}
				ctrlLoadingView(false);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				this.mPullView.onRefreshComplete();
				break;

			}
			// Runs separately from the first switch; the detail codes 220 and 240 match no case
			// here.
			switch (requestCode) {
			case 44: // 语音上传
				this.audioId = (String) entity;
				// The answer is sent with null text and emoticon ids, carrying only the audio id.
				TaskHelper.sendAnswer(this, mListener, this.periodId, null, null, String.valueOf(this.audioId), this.type_answer, (int) this.Id);
				break;
			case 241: // 口袋提问
			case 222: // 用户问题箱
				StarApp.getMyApplication().showOkToast("操作成功");
				// After success the recorder is cleared and hidden, and the detail is reloaded to
				// display the new answer.
				mAudioFragment.resetAudio(true);
				FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, false);
				TaskHelper.loadQuestionDetail(this, mListener, this.Id, this.type);
				break;

			}
		} else {
			// On failure the upload error is shown from the entity itself, while an answer failure
			// expects an ErrorInfo.
			if (requestCode == 44) {
				StarApp.getMyApplication().showErrorToast(entity);
			} else {
				switch (requestCode) {
				case 240: // 口袋提问
				case 220: // 用户问题箱
					this.mPullView.onRefreshComplete();
					break;
				case 241: // 口袋提问
				case 222: // 用户问题箱
					ErrorInfo error = (ErrorInfo) entity;
					StarApp.getMyApplication().showWarnToast(error.getDisplay_message());
				}
			}

		}
		// The dialog opened in sendAnnounce is dismissed for every result, success or failure.
		mLoadingDialog.dismiss();
		super.processTaskFinish(result, requestCode, entity);
	}

	// 发送回答
	private void sendAnnounce(String path, int time, String content, String emoticonsIds) {
		// An empty content means a voice answer. If audioId survives from an upload whose answer
		// send failed, the answer is resent without uploading again. Otherwise the file is
		// uploaded, and sending continues when request 44 finishes in processTaskFinish.
		mLoadingDialog.showDialog();
		if (Utils.isEmpty(content)) {// 输入的语音消息
			if (this.audioId != null) {
				TaskHelper.sendAnswer(this, mListener, this.periodId, null, null, String.valueOf(this.audioId), this.type_answer, (int) this.Id);
			} else {
				TaskHelper.uploadFile(this, mListener, path, true);
			}
		} else {// 输入的文本消息
			TaskHelper.sendAnswer(this, mListener, this.periodId, content, emoticonsIds, null, this.type_answer, (int) this.Id);
		}
	}

	@Override
	public void setRecordResult(String path, int time) {
		// A zero-length recording or an empty path sends nothing.
		if (time == 0) {
			return;
		}
		if (!Utils.isEmpty(path)) {
			sendAnnounce(path, time, "", null);
		}
	}

	@Override
	public void setRecordResult(String editMessage) {
		sendAnnounce(null, 0, editMessage, null);
	}

	@Override
	public void setRecordResult(String editMessage, String emotiomsId) {
		sendAnnounce(null, 0, editMessage, emotiomsId);

	}

	@Override
	public void onError(String mes) {
		StarApp.getMyApplication().showWarnToast(mes);
	}

	@Override
	public void editChanged(int type, boolean isShowEmotions) {

	}

	@Override
	public void onStartRecord() {
		// Stops any playback in the list and drops the cached id, so the new recording will be
		// uploaded rather than an earlier one resent.
		adapter.stop();
		this.audioId = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		adapter.stop();
	}

	@Override
	public void gotoEmoticonsList() {
		Intent intent = new Intent(this, EmoticonsActivity.class);
		startActivity(intent);
	}

}
