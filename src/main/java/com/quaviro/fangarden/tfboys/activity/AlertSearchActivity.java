/*
 * Runs a search in one of three modes kept in type: 11 at start and after the contact button, 12
 * after the attention button, and 10 for text submitted from the keyboard. gotoReques shows the
 * loading view, clears the helper's list and requests a fresh load. The pull view reloads when
 * pulled past the top and loads more otherwise. Each result hides the loading view and clears the
 * input box. It then shows either the list or a hint, depending on whether the helper's list is
 * empty, and refreshes the adapter. Typed text longer than MAX_NAME units is cut before searching.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.AlertSearchAdapter;
import com.quaviro.starapp.acthelper.AlertSearchHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class AlertSearchActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private PullToLoadListView mPullView = null;
    private ListView mListView = null;
    private TextView hintTextView = null; //当无内容时提示语
    private EditText inputEditText = null; //输入框
    private TextView contentTextView = null;
    private AlertSearchHelper mHelper = null;
    private AlertSearchAdapter mAdapter = null;
    /**
     * Set only by checkInputText, so it stays null until the first typed search, and the button
     * modes then send the last submitted text.
     */
    private String serchTextContent = null;
    private int type = 0;
    /**
     * Limit in units counted by Utils.getTextNum, rounded up.
     */
    private final int MAX_NAME = 10;
    
    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_alert_search);
        initData();
        setOnClick();
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                // A negative scrollY means the list was pulled past its top, which reloads the
                // list; any other pull loads the next page.
                if (mPullView.getScrollY() < 0) {
                    mHelper.loadSearchList(AlertSearchActivity.this, true, serchTextContent, type);
                } else {
                    mHelper.loadMoreSearchList(AlertSearchActivity.this, serchTextContent, type);
                }
            }
        });
        // Set after the listener is attached, so the first request runs in contact mode.
        type = 11;
        contentTextView.setText(R.string.alert_nearly_contact);
        gotoReques();
    }
    
    private void initData() {
        Utils.initDip2px(this);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.search_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        mPullView = (PullToLoadListView)findViewById(R.id.search_list);
        mListView = mPullView.getRefreshableView();
        hintTextView = (TextView)findViewById(R.id.tv_search_record);
        inputEditText = (EditText)findViewById(R.id.search_content);
        contentTextView = (TextView)findViewById(R.id.tv_content);
        mHelper = new AlertSearchHelper(mListener);
        mAdapter = new AlertSearchAdapter(this, mHelper);
        mListView.setAdapter(mAdapter);
    }
    
    private void setOnClick() {
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_contact), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_attention), this);
        inputEditText.setOnEditorActionListener(this);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_contact:
                type = 11;
                contentTextView.setText(R.string.alert_nearly_contact);
                break;
            case R.id.iv_attention:
                type = 12;
                contentTextView.setText(R.string.alert_attention);
                break;
            case R.id.iv_title_left:
                finish();
                return;
            default:
                break;
        }
        // Every click except the back button ends in a fresh request that uses the current text and type.
        gotoReques();
    }
    
    @Override
    protected void processTaskFinish(int what, int finishCode, Object object) {
        super.processTaskFinish(what, finishCode, object);
        ctrlLoadingView(false);
        // The input box is cleared after every result, whether it succeeded or failed.
        inputEditText.setText("");
        if (what == 0) {
            ArrayList e = (ArrayList)object;
            // Visibility is decided by the helper's accumulated list, not by the returned object.
            if (mHelper.getAllList().size() <= 0){
                mListView.setVisibility(View.GONE);
                hintTextView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                hintTextView.setVisibility(View.GONE);
            }
        } else {
            StarApp.getMyApplication().showErrorToast(object);
        }
        if (null != mPullView) {
            mPullView.onRefreshComplete();
            mAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void ctrlLoadingView(boolean bShow) {
        // Found lazily on first use, because the loading view can be needed before or after
        // initData.
        if (mLoadingView == null) {
            mLoadingView = findViewById(R.id.rl_loading);
        }
        
        if (bShow) {
            ViewUtils.setViewState(mLoadingView, View.VISIBLE);
        } else {
            ViewUtils.setViewState(mLoadingView, View.GONE);
        }
    }
    
    private boolean checkInputText() {
        boolean success = false;
        serchTextContent = inputEditText.getText().toString().trim();
        float f = Utils.getTextNum(serchTextContent);
        // Rounded up so that a fractional count counts as a full unit; for example 10.5 becomes
        // 11, which is over MAX_NAME, so the text gets cut.
        int mCurLength = (int) Math.ceil(f);
        
        if (Utils.isEmpty(serchTextContent)) {
            StarApp.getMyApplication().showWarnToast(R.string.please_input_search_msg);
        } else if (MAX_NAME < mCurLength) {
            // The text is cut to MAX_NAME units by getTextNum, and the cursor is placed at the cut
            // length.
            serchTextContent = Utils.getTextNum(serchTextContent, MAX_NAME);
            serchTextContent.substring(0, MAX_NAME);
            inputEditText.setSelection(serchTextContent.length());
            success = true;
        } else {
            success = true;
        }
        return success;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LogUtil.i("onEditorAction:" + actionId + "," + event);
        // IME_NULL covers the Enter key and IME_ACTION_SEARCH the keyboard's search key; returning
        // false lets the default editor handling run as well.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (checkInputText()) {
                //name
                type = 10;
                contentTextView.setText(serchTextContent);
                // Called with false after a valid submission, just before the search request.
                StarApp.getMyApplication().ctrlInputSoft(inputEditText, false);
                //有效
                if (checkInputText())
                    gotoReques();
            }
        }
        return false;
    }
    /**
     * 获取数据，除了mPullView.setOnRefreshListener(new OnRefreshListener()地方
     */
    private void gotoReques() {
    	ctrlLoadingView(true);
        // Cleared before loading, so results from the previous mode or text do not mix with the
        // new ones.
        mHelper.getAllList().clear();
        mHelper.loadSearchList(this, false, serchTextContent, type);
    }
}
