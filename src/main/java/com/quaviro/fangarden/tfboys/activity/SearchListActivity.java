/*
 * Shows a pull-to-load search result list, and the integer type passed in the launching intent
 * decides how it behaves. Types 20 and 21 load users through the shared SearchListHelper into a
 * SearchAdapter, and the user can pick a new city or fan club from a single-choice dialog. Type 22
 * loads Sina Weibo results through a SearchWeiboListHelper into an InviteFriendsAdapter. Every
 * load reports through mListener to processTaskFinish, which refreshes the matching adapter and
 * closes the pull indicator. A dialog choice rewrites the search condition and restarts loading
 * through gotoReques.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weibo.sdk.android.MyAccessToken;
import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.InviteFriendsAdapter;
import com.quaviro.fangarden.tfboys.adapter.SearchAdapter;
import com.quaviro.starapp.acthelper.SearchListHelper;
import com.quaviro.starapp.acthelper.SearchWeiboListHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.OpenUserModel;
import com.quaviro.tools.openshare.ShareConfig;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchListActivity extends BaseActivity
{
    private PullToLoadListView  mPullView         = null;

    private ListView            mListView         = null;

    private SearchAdapter       mSearchAdapter    = null;

    private SearchListHelper    mHelper           = null;

    private InviteFriendsAdapter inviteAdapter      = null;

    private SearchWeiboListHelper weiboHelper = null;

    private TextView            searchClassify    = null;

    private TextView            searchKeywords      = null;
    
    private String              searchTextContent = null;//搜索的条件

    /**
     * Read from the intent extra "type". Only 20, 21 and 22 set up a list, and 22 sends every
     * load, refresh and result through the Weibo helper and adapter instead of mHelper and
     * mSearchAdapter.
     */
    private int                 mType             = 0;                    // 类别：0 未定义 20 地区 21
                                                                           // 粉丝 22 新浪关注
    private String[]            cityStr           = null;

    private RelativeLayout      searchRelativeLayout = null;

    /**
     * Label of the current choice. showDialog uses it to preselect the matching item, and
     * dialogClick replaces it with the picked name.
     */
    private String              title             = null;

    /**
     * Fan club names taken from FileController. showDialog appends the default entry at the end,
     * and dialogClick relies on that by treating the last position as the default.
     */
    private ArrayList<String>   mFanclubs         = null;
    
    /**
     * Index of the item whose text matches the shown keyword, or of the last one picked. It is
     * kept as a field so that a dialog click on this same index closes the dialog without
     * reloading.
     */
    int checkedItemIndex  = -1;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        // 添加内容
        setContentView(R.layout.act_search_list);

        // Nothing below runs unless checkValid passes. The three calls must stay in this order:
        // showContent reads the mType set by getIntentValue and uses the views bound by findViews,
        // and for types 20 and 21 it creates mHelper, which the refresh listener below calls.
        if (checkValid())
        {
            // 获取传递过来的数据
            getIntentValue();
            // 找到布局中各个控件
            findViews();
            // 根据type动态加载数据
            showContent();

            // When the base class has not supplied the loading view, it is looked up here and
            // hidden until gotoReques shows it.
            if (mLoadingView == null)
            {
                mLoadingView = findViewById(R.id.rl_loading);
                ctrlLoadingView(false);
            }
            // 设置刷新监听
            mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    // 首先获取是哪个列表的数据
                    // 根据滚动的距离来判断是下拉刷新还是上拉加载更多
                    if (22 == mType)
                    {
                        // A negative scroll offset means the list was pulled down past its top, so
                        // the first page is reloaded. Any other offset means the pull came from
                        // the bottom, so the next page is requested.
                        if (mPullView.getScrollY() < 0)
                        {
                            weiboHelper.loadSearchWeiboList(SearchListActivity.this, true, searchTextContent);
                        }
                        else
                        {
                            weiboHelper.loadMoreSearchWeiboList(SearchListActivity.this, searchTextContent);
                        }
                    }
                    else
                    {
                        if (mPullView.getScrollY() < 0)
                        {
                            mHelper.loadSearchList(SearchListActivity.this, true,
                                                   searchTextContent,
                                                   mType);
                        }
                        else
                        {
                            mHelper.loadMoreSearchList(SearchListActivity.this, searchTextContent,mType);
                        }
                    }

                }

            });

            setOnClick();

        }

    }

    /**
     * Requires the launching intent to carry extras. "title" is the shown label, "type" selects
     * the mode and defaults to 0 when absent, and "search" is the query passed to the helpers.
     */
    private void getIntentValue()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        title = bundle.getString("title");
        mType = bundle.getInt("type");
        searchTextContent = bundle.getString("search");
    }

    /**
     * Used only for types 20 and 21. It shows the keyword row, writes the title into both the
     * title bar and the keyword view, and attaches an adapter backed by the shared helper. No load
     * starts here, so the list stays empty until a pull or a dialog choice triggers one.
     */
    private void initData()
    {
        searchRelativeLayout.setVisibility(View.VISIBLE);

        ViewUtils.setTextView(findViewById(R.id.tv_title), title);

        searchKeywords.setText(title);


        // 初始化帮助类
        mHelper = SearchListHelper.getInstance();
        // Registering mListener routes this helper's load results to processTaskFinish.
        mHelper.setITaskListener(mListener);
        mSearchAdapter = new SearchAdapter(this, mHelper, mHandler);
        mListView.setAdapter(mSearchAdapter);
        mSearchAdapter.notifyDataSetChanged();

    }

    /**
     * Type 0 and unknown types leave the list unconfigured and create neither helper.
     */
    private void showContent()
    {
        switch (mType)
        {
            case 0:
                break;
            case 20:
                findViewById(R.id.rl_change_city).setVisibility(View.VISIBLE);
                searchClassify.setText(R.string.search_current_location);
                initData();
                break;
            case 21:
                findViewById(R.id.rl_change_city).setVisibility(View.VISIBLE);
                searchClassify.setText(R.string.search_current_fans);
                initData();
                break;
            case 22:
                // Weibo mode hides the city switch and the keyword row and lets the list fill its
                // parent. It also starts its first load right away instead of waiting for a dialog
                // choice.
                findViewById(R.id.rl_change_city).setVisibility(View.GONE);
                // 设置list布局
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                                                                 LinearLayout.LayoutParams.FILL_PARENT);
                mPullView.setLayoutParams(params);

                searchRelativeLayout.setVisibility(View.GONE);

                // 设置title
                ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.search_sinaresult_title);

                // 发出一条请求，加载数据
                gotoReques();

                break;

            default:
                break;
        }

    }

    private void setOnClick()
    {
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(searchRelativeLayout, this);

    }

    // 找到各个控件
    private void findViews()
    {
        // 隐藏右上角
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        searchRelativeLayout = (RelativeLayout) findViewById(R.id.rl_special);

        searchClassify = (TextView) findViewById(R.id.search_classify);
        searchKeywords = (TextView) findViewById(R.id.search_keywords);
        // The pull container wraps the actual ListView, and adapters are set on that inner view.
        mPullView = (PullToLoadListView) findViewById(R.id.search_list);
        mListView = mPullView.getRefreshableView();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finish();
                break;
            // For type 21 the names come from FileController. When none are cached, a load is
            // started and this branch breaks out, so the dialog opens later from processTaskFinish
            // instead of here.
            case R.id.rl_special:
                // 切换城市/明星 以及弹出对话框
                // 如果是粉丝 先使用FileController里的数据 如果没有在接口里请求
                if (21 == mType)
                {
                    mFanclubs = FileController.getInstance().getFanclubs();
                    if (mFanclubs == null)
                    {
                        TaskHelper.loadFanclubList(this, mListener);
                        mLoadingDialog.showDialog(getString(R.string.load_fanclub_site));
                        break;
                    }
                }
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * result 0 means success. For request 144 the fan clubs are re-read from FileController and
     * the picker is opened. Any other success is treated as a search result for the current mode.
     * A failure shows the entity as an error toast. The pull indicator is closed at the end of
     * every path except the early return for a missing fan club list.
     */
    @Override
    protected void processTaskFinish(int result, int request, Object entity)
    {
        ctrlLoadingView(false);
        if (result == 0)
        {        	
            if (request == 144)
            {
                mLoadingDialog.dismiss();
                mFanclubs = FileController.getInstance().getFanclubs();

                if (mFanclubs == null)
                {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.no_funclub));
                    return;
                }
                showDialog();

            }
            // 微博搜索
            else if(22==mType){
            	ArrayList<OpenUserModel> connList = (ArrayList<OpenUserModel>) entity;
            	// The warning is shown only for a non-null empty list. A null entity gives no
            	// warning, but the adapter is still refreshed.
            	if(connList!=null&&connList.size()==0){
            		StarApp.getMyApplication().showWarnToast(getString(R.string.no_data));
            	}
            	inviteAdapter.notifyDataSetChanged();
            }
            else
            {
                ArrayList<UserModel> connList = (ArrayList<UserModel>) entity;

                // Emptiness is judged on the helper's accumulated list, not on the returned page.
                // So an empty load-more page after earlier results raises no warning.
                if (connList != null&&mHelper.getAllList().size()==0)
                {
                	StarApp.getMyApplication().showWarnToast(getString(R.string.no_data));
                }
                mSearchAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            if (request == 144)
            {
                mLoadingDialog.dismiss();
            }
            StarApp.getMyApplication().showErrorToast(entity);
        }

        mPullView.onRefreshComplete();
    }
    

    @Override
    protected void ctrlLoadingView(boolean isShow)
    {
        if (isShow)
        {
            ViewUtils.setViewState(mLoadingView, View.VISIBLE);
        }
        else
        {
            ViewUtils.setViewState(mLoadingView, View.GONE);
        }
    }

    /**
     * Builds the picker items for the current mode and opens a single-choice dialog. The
     * preselected item is the index of title among the items, or -1 when title is empty or
     * missing, which leaves nothing checked. checkedItemIndex is set to the item that equals the
     * keyword text, ignoring case. Example: with items [A, B, C] and keyword B, checkedItemIndex
     * becomes 1; tapping B only dismisses the dialog, while tapping C reloads for C.
     */
    private void showDialog()
    {
        String[] listData = null;
        int fanclubId=-1;
        switch (mType)
        {
            case 20:
                // The resource array is used directly as the items, and dialogClick later reads
                // the picked city from the same cityStr.
                cityStr = getResources().getStringArray(R.array.province_city);
                listData = new String[cityStr.length];
                listData = cityStr;
                if(!Utils.isEmpty(title))
               {
                    List<String> strList = Arrays.asList(listData);
                    if(strList!=null&&strList.size()>0)
                    {
                        fanclubId=strList.indexOf(title);
                    }
                }
                break;
            case 21:
                // The default entry goes last, so its index is mFanclubs.size() - 1, which is
                // where dialogClick maps it to the default id.
                mFanclubs.add(getString(R.string.fans_from_default));
                if(!Utils.isEmpty(title))
                {
                    fanclubId=mFanclubs.indexOf(title);
                }
                listData = new String[mFanclubs.size()];
                for (int i = 0; i < listData.length; i++)
                {
                    listData[i] = mFanclubs.get(i);
                }
                break;
            default:
                break;
        }
        String str1 = searchKeywords.getText().toString();
        if(!Utils.isEmpty(str1))
        {
            for(int i=0;i<listData.length;i++)
            {
                if(str1.equalsIgnoreCase(listData[i]))
                {
                    checkedItemIndex=i;
                }           
            }
        }
       
        if (checkedItemIndex == -1)
        {  
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(listData, fanclubId, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (checkedItemIndex != which)
                {
                    checkedItemIndex = which;
                    dialogClick(which);
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Turns the picked position into a new search condition and restarts the load. For a city, the
     * name itself is the query. For a fan club, the query is the club's id from FileController as
     * text, except the appended last entry, which uses the default id string. The title bar, the
     * keyword view and title all take the picked name.
     */
    private void dialogClick(int position)
    {
        switch (mType)
        {
            case 20:
                searchTextContent = cityStr[position];
                ViewUtils.setTextView(findViewById(R.id.tv_title), searchTextContent);
                searchKeywords.setText(searchTextContent);
                title = searchTextContent;
                break;
            case 21:
                ViewUtils.setTextView(findViewById(R.id.tv_title), mFanclubs.get(position));
                searchKeywords.setText(mFanclubs.get(position));
                title = mFanclubs.get(position);
                searchTextContent = FileController.getInstance().getFanclubId(mFanclubs.get(position)) + "";
                if (position == mFanclubs.size() - 1)
                {
                    searchTextContent = getString(R.string.fans_from_default_id);
                }

                break;
            default:
                break;
        }
        gotoReques();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 14 only redraws the list from the helper's current data and starts no new
        // load.
        if (14 == requestCode)
        {
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a fresh search for the current mode. It shows the loading view and empties both
     * helpers' cached lists, so results for an earlier condition do not stay in the list, then
     * issues the first load.
     */
    private void gotoReques()
    {

        ctrlLoadingView(true);
        // 清空缓存
        if(mHelper!=null&&mHelper.getAllList()!=null){
        	mHelper.getAllList().clear();
        }
        
        if(weiboHelper!=null&&weiboHelper.getAllList()!=null){
        	weiboHelper.getAllList().clear();
        }

        switch (mType)
        {
            case 20:
                mHelper.loadSearchList(this, false, searchTextContent, mType);
                break;
            case 21:
                mHelper.loadSearchList(this, false, searchTextContent, mType);
                break;
            case 22:
            	// 微博搜索
            	weiboHelper=new SearchWeiboListHelper(mListener);
            	inviteAdapter=new InviteFriendsAdapter(this,weiboHelper);
            	mListView.setAdapter(inviteAdapter);
        		MyAccessToken sina_token=ShareConfig.getSina_token();
        		String sina_uid=sina_token.getUid();
        		String query_keyword=sina_token.getToken();
        		this.searchTextContent=query_keyword;
        		weiboHelper.setSina_uid(sina_uid);
                weiboHelper.loadSearchWeiboList(SearchListActivity.this, false, searchTextContent);
                break;
            default:
                break;
        }
    }
}
