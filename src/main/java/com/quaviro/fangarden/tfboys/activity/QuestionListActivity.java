/*
 * Shows a period's questions in pages of 20 and opens QuestionDetailActivity for a tapped row.
 * onResume reloads the first page (229), a pull with no scroll offset reloads it (230), and a pull
 * with a positive offset asks for the page after the last loaded id (231). processTaskFinish
 * replaces listAll for 229 and 230 and appends to it for any other successful code, then hands the
 * list to the adapter.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.adapter.QuestionListAdapter;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class QuestionListActivity extends BaseActivity {
	private QuestionListAdapter   adapter;
	private PullToLoadListView    mPullView;
	private ListView              mListView;
	private long                  periodId;
	private ArrayList<QuestionModel> list;
	private ArrayList<QuestionModel> listAll;
	private final String          AdapterType = "Two";

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.question_list);
		this.periodId = getIntent().getLongExtra("periodId", 0);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.pocket_ask_logo);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		mPullView = (PullToLoadListView) findViewById(R.id.question_list_listview);
		mListView = mPullView.getRefreshableView();
		// listAll is null until the first load, so the adapter starts without data.
		adapter = new QuestionListAdapter(this, this.listAll, AdapterType);
		mListView.setAdapter(adapter);
		mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A positive scroll offset is treated as a load-more that uses the last item's id
				// as the cursor. With nothing loaded there is no cursor, so the refresh simply
				// ends.
				if (mPullView.getScrollY() > 0) {
					if (listAll != null && listAll.size() > 0) {
						TaskHelper.loadQuestionListAll(QuestionListActivity.this, mListener, periodId, String.valueOf(listAll.get(listAll.size() - 1).getId()), 20, 231);
					} else {
						mPullView.onRefreshComplete();
					}
				} else {
					TaskHelper.loadQuestionListAll(QuestionListActivity.this, mListener, periodId, "0", 20, 230);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				Intent intent = new Intent(QuestionListActivity.this, QuestionDetailActivity.class);
				// position indexes listAll directly. No "from" extra is passed, so the detail
				// screen uses its pocket-ask codes (240/241).
				intent.putExtra("id", listAll.get(position).getId());
				intent.putExtra("periodId", periodId);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume, including a return from the detail screen, reloads the first page and
		// discards any extra pages already loaded.
		TaskHelper.loadQuestionListAll(this, mListener, this.periodId, "0", 20, 229);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processTaskFinish(int result, int requestCode, Object entity) {

		if (result == 0) {
			switch (requestCode) {
			case 229: // 刚开始第一次加载
			case 230: // 下拉刷新
				this.listAll = (ArrayList<QuestionModel>) entity;
				break;
			// Appends a page: with 20 rows loaded and 20 more returned, listAll holds 40.
			default: // 上拉加载
				this.list = (ArrayList<QuestionModel>) entity;
				this.listAll.addAll(this.list);
				break;
			}
			adapter.setList(this.listAll);
			adapter.notifyDataSetChanged();
		}
		// Both the loading view and the pull refresh end whatever the result, so a failed request
		// does not leave the spinner showing.
		ctrlLoadingView(false);
		this.mPullView.onRefreshComplete();
		super.processTaskFinish(result, requestCode, entity);
	}

}
