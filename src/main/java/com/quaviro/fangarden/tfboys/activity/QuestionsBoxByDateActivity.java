/*
 * Shows the questions for one day, taken from the long "date" intent extra, in a pull-to-load
 * list. initialize sends request 210 for the first page. processTaskFinish handles each reply by
 * parsing the JSON with Gson into a QuestionByMeEntity and storing its questions in the shared
 * StarDataController. It then rebuilds or updates the adapter and records how many rows are shown.
 * Pulling down sends 211 to reload from offset 0, and pulling up sends 212 to fetch from the
 * current row count. Item clicks read their ids back from that shared controller list.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.adapter.QuestionsMyAdapter;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.entity.QuestionByMeEntity;
import com.quaviro.starapp.entity.QuestionDateDetailEntity;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import org.json.JSONObject;

public class QuestionsBoxByDateActivity extends BaseFragmentActivity {

	private PullToLoadListView mPullView;
	private ListView mListView;
	private QuestionByMeEntity myQuestionEntity;
	private QuestionsMyAdapter questionMyadapter;
	/**
	 * Offset for the next pull-up page. It is reset to the adapter's row count after each
	 * successful reply, so if the adapter reports 20 rows, the next pull-up asks for offset 20.
	 */
	private int offset1;
	private long date;
	
	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_questions_box_by_date);
		// A missing extra gives 0, and that value is both formatted into the title and sent as the
		// query date.
		date = getIntent().getLongExtra("date", 0);
		ViewUtils.setTextView(findViewById(R.id.tv_title_mid), Utils.Format_BIRTH.format(ViewUtils.parseLong(date)));
		ViewUtils.setViewState(findViewById(R.id.iv_title_right),View.GONE );
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		mPullView = (PullToLoadListView) findViewById(R.id.lv_questoins_by_date);
		mListView = mPullView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(QuestionsBoxByDateActivity.this, QuestionDetailActivity.class);
				// The id comes from the controller's shared list, not from the adapter, so the
				// click position must match the order in which setQuestionDetailItems stored the
				// questions.
				intent.putExtra("id", ((QuestionDateDetailEntity) StarDataController.getInstance().cloneQuestionDetailList().get(position)).getId());
				intent.putExtra("from", "QuestionsBoxActivity");
				startActivity(intent);
			}
		});
		// Request code 210 marks the first page, fetched from offset 0. Its reply builds the
		// adapter and installs the refresh listener.
		TaskHelper.getQuestionByDate(this, mListener, 210, date, 0);
	}
	@Override
	public void onClick(View v) {
		if(v == null){
			return;
		}
		switch (v.getId()) {
		case R.id.iv_title_left:
			this.checkBackDisplay(StarHomeActicity.class);
			finish();
			break;

		}
	}
	@Override
	protected void processTaskFinish(int result, int request, Object entity) {
		mPullView.onRefreshComplete();
		// The loading view is looked up here if it is still null, so ctrlLoadingView has a view to
		// hide.
		if(mLoadingView == null){
			mLoadingView = findViewById(R.id.rl_loading);
		}
		ctrlLoadingView(false);
		if(result == 0){
			switch (request) {
			case 210:
				JSONObject jsonObj = (JSONObject) entity;
				Gson gson = new Gson();
				myQuestionEntity = gson.fromJson(jsonObj.toString(), QuestionByMeEntity.class);
				// Passing false here and true in the 212 branch is the only difference in how the
				// controller stores the page.
				StarDataController.getInstance().setQuestionDetailItems(myQuestionEntity.getQuestions(), false);
				questionMyadapter = new QuestionsMyAdapter(this,myQuestionEntity );
				questionMyadapter.updateData();
				mListView.setAdapter(questionMyadapter);
				offset1 = questionMyadapter.getCount();
				// Pulling down reloads the day's questions, pulling up loads more from offset1
				mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
					
					@Override
					public void onRefresh() {
						// A negative scroll offset means the list was dragged down past its top,
						// which counts as a refresh. Any other offset is handled as a pull-up for
						// more.
						if(mPullView.getScrollY()<0){
							TaskHelper.getQuestionByDate(QuestionsBoxByDateActivity.this, mListener, 211,date, 0);
						}else{
							TaskHelper.getQuestionByDate(QuestionsBoxByDateActivity.this, mListener, 212,
									date, offset1);
						}
					}
				});
				break;
			case 212:
				JSONObject jsonObj1 = (JSONObject) entity;
				Gson gson1 = new Gson();
				myQuestionEntity = gson1.fromJson(jsonObj1.toString(), QuestionByMeEntity.class);
				StarDataController.getInstance().setQuestionDetailItems(myQuestionEntity.getQuestions(), true);
				// Each 212 reply also replaces the adapter and registers the same listener again,
				// and offset1 picks up the new count.
				questionMyadapter = new QuestionsMyAdapter(this,myQuestionEntity );
				questionMyadapter.updateData();
				mListView.setAdapter(questionMyadapter);
				offset1 = questionMyadapter.getCount();
				mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
					
					@Override
					public void onRefresh() {
						if(mPullView.getScrollY()<0){
							TaskHelper.getQuestionByDate(QuestionsBoxByDateActivity.this, mListener, 211,date, 0);
						}else{
							TaskHelper.getQuestionByDate(QuestionsBoxByDateActivity.this, mListener, 212,
									date, offset1);
						}
					}
				});
				break;
				
			case 211:
				// Refresh completion is signalled again here, on top of the call at the start of
				// the method.
				mPullView.onRefreshComplete();
				JSONObject jsonObj2 = (JSONObject) entity;
				Gson gson2 = new Gson();
				myQuestionEntity = gson2.fromJson(jsonObj2.toString(), QuestionByMeEntity.class);
				StarDataController.getInstance().setQuestionDetailItems(myQuestionEntity.getQuestions(), false);
				// A 211 reply reuses the existing adapter. That reply can only come from the
				// refresh listener, which is installed only after a 210 or 212 reply has created
				// the adapter.
				questionMyadapter.updateData();
				offset1 = questionMyadapter.getCount();
				break;
			
			}
		}
		// The base handler runs for every result and request code, after this class's own
		// handling.
		super.processTaskFinish(result, request, entity);
	}
}
