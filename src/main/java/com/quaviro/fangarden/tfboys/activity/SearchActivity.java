/*
 * initialize wires the buttons and the search box, takes the shared SearchListHelper with this
 * screen's task listener and clears its list so the adapter starts empty. search stores the typed
 * name in mSearchText and asks for the first page; later pulls reuse that text. Every load,
 * whether from search or a pull, ends in processTaskFinish, which refreshes the adapter from the
 * helper's list and closes both the loading view and the pull header. The city, fan and Weibo
 * buttons only open SearchListActivity.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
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
import com.quaviro.fangarden.tfboys.adapter.SearchAdapter;
import com.quaviro.starapp.acthelper.SearchListHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.tools.openshare.ShareConfig;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * Searches users by nickname (SearchListHelper, type SEARCH_ALL). Pull down loads the first page
 * again, pull up the next one; a row opens the user or follows him.
 */
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener
{
    private PullToLoadListView mPullView   = null;

    private EditText           mInputView  = null;

    private SearchListHelper   mHelper     = null;

    private SearchAdapter      mAdapter    = null;

    /**
     * Name of the last started search; null until one is, which onRefresh takes to mean there is
     * nothing to load.
     */
    private String             mSearchText = null;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_search);

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.search_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_search_btn), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_search_city), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_search_fans), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_search_weibo), this);

        mInputView = (EditText) findViewById(R.id.et_search_text);
        mInputView.setOnEditorActionListener(this);
        mPullView = (PullToLoadListView) findViewById(R.id.search_list);
        ListView listView = mPullView.getRefreshableView();

        // The helper is shared with SearchListActivity: results of an earlier search are dropped.
        mHelper = SearchListHelper.getInstance();
        // Results and errors come back through mListener into processTaskFinish.
        mHelper.setITaskListener(mListener);
        mHelper.getAllList().clear();
        mAdapter = new SearchAdapter(this, mHelper, mHandler);
        listView.setAdapter(mAdapter);

        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Nothing searched yet: there is nothing to load.
                if (Utils.isEmpty(mSearchText))
                {
                    // The pull header is closed at once, since no task will finish to close it.
                    mPullView.onRefreshComplete();
                }
                else if (mPullView.getScrollY() < 0)
                {
                    // A negative scroll means the view is pulled down from the top, so the first
                    // page is loaded again; any other pull comes from the bottom and asks for the
                    // next page.
                    mHelper.loadSearchList(SearchActivity.this, true, mSearchText, SearchListHelper.SEARCH_ALL);
                }
                else
                {
                    mHelper.loadMoreSearchList(SearchActivity.this, mSearchText, SearchListHelper.SEARCH_ALL);
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Another screen may have taken the shared helper; follow states may have changed.
        mHelper.setITaskListener(mListener);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_search_btn:
                search();
                break;
            case R.id.tv_search_city:
                showList(SearchListHelper.SEARCH_CITY);
                break;
            case R.id.tv_search_fans:
                showList(SearchListHelper.SEARCH_FANS);
                break;
            case R.id.tv_search_weibo:
                // the Weibo friends are those of the Weibo account signed in to
                if (ShareConfig.getSina_token() == null)
                {
                    StarApp.getMyApplication().showWarnToast(com.quaviro.fangarden.common.R.string.share_token_error);
                }
                else
                {
                    showList(SearchListHelper.SEARCH_WEIBO);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // IME_NULL is what a hardware enter key reports, IME_ACTION_SEARCH the keyboard's search
        // key; returning true consumes the action.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            search();
            return true;
        }
        return false;
    }

    /** Opens SearchListActivity on the fans of the user's own place (20), fan club (21) or Weibo friends (22). */
    private void showList(int type)
    {
        UserModel me = UserDataController.getInstance().getSelfInfo();
        Intent intent = new Intent(this, SearchListActivity.class);
        intent.putExtra("type", type);
        // With no own profile only the type is sent. A city search uses the user's place as both
        // title and search text; a fan-club search shows the club's name but searches by its id.
        if (me != null && type == SearchListHelper.SEARCH_CITY)
        {
            intent.putExtra("title", me.getLocation());
            intent.putExtra("search", me.getLocation());
        }
        else if (me != null && type == SearchListHelper.SEARCH_FANS)
        {
            intent.putExtra("title", me.getFanclub());
            intent.putExtra("search", String.valueOf(me.getFanclubId()));
        }
        startActivity(intent);
    }

    /** Starts a new search for the typed name; an empty box only shows a hint. */
    private void search()
    {
        // Trimmed, so a box of only spaces counts as empty.
        String text = mInputView.getText().toString().trim();
        if (Utils.isEmpty(text))
        {
            StarApp.getMyApplication().showWarnToast(R.string.please_input_search_msg);
            return;
        }
        mSearchText = text;
        StarApp.getMyApplication().ctrlInputSoft(mInputView, false);
        ctrlLoadingView(true);
        // Old rows are cleared and shown gone before the request, so a failed or empty search
        // leaves an empty list.
        mHelper.getAllList().clear();
        mAdapter.notifyDataSetChanged();
        mHelper.loadSearchList(this, false, mSearchText, SearchListHelper.SEARCH_ALL);
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity)
    {
        // Runs for success and failure alike, so the loading view is always closed.
        ctrlLoadingView(false);
        if (result == 0)
        {
            if (mHelper.getAllList().size() == 0)
            {
                StarApp.getMyApplication().showWarnToast(R.string.no_data);
            }
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            StarApp.getMyApplication().showErrorToast(entity);
        }
        // Closes the pull header whichever way the load ended, including loads started by search
        // rather than a pull.
        mPullView.onRefreshComplete();
    }

    @Override
    protected void onDestroy()
    {
        // Detaches the listener so a late pull no longer starts a load for this finished screen.
        mPullView.setOnRefreshListener(null);
        super.onDestroy();
    }
}
