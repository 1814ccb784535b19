/*
 * Shows the verified users and opens a user's page when a row is tapped. initialize builds the
 * title bar and the pull-to-load list, shows the loading view, and asks StarDataController for the
 * list with false; a pull asks again with true. processTaskFinish takes the answer for
 * REQUEST_VERIFY_USER_LIST. On success it swaps mItems for the controller's list and redraws; on
 * failure it shows the error. In both cases it closes the loading view and the pull. The adapter
 * and onItemClick both read mItems by position, so they agree on the rows.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The verified users (StarDataController's verify list, REQUEST_VERIFY_USER_LIST): the held list
 * first, a pull asks the server again. A row opens the user's page.
 */
public class VerifyListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    /**
     * The pull-to-load wrapper. Its inner ListView holds the rows, and onRefreshComplete is called
     * after each answer to close the pull state.
     */
    private PullToLoadListView   mPullView;

    private VerifyAdapter        mAdapter;

    /**
     * Starts empty, so the adapter counts 0 rows and never sees null before the first answer.
     * processTaskFinish replaces this reference rather than filling the list.
     */
    private ArrayList<UserModel> mItems = new ArrayList<UserModel>();

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_star_list);

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.verify_list_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        // The activity is its own click listener, and onClick reacts only to the left title key.
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        mPullView = (PullToLoadListView) findViewById(R.id.lv_star_list);
        ListView listView = mPullView.getRefreshableView();
        mAdapter = new VerifyAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // The list is not paged: a pull either way reloads it.
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Passing true here rather than false is the only difference between a pull and
                // the first load.
                StarDataController.getInstance().loadVerifyList(VerifyListActivity.this, mListener, true);
            }
        });

        // The loading view stays up until processTaskFinish receives the verify-list request,
        // whether it succeeded or failed.
        ctrlLoadingView(true);
        StarDataController.getInstance().loadVerifyList(this, mListener, false);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_title_left)
        {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes mItems directly, the same list the adapter counts, so the row
        // tapped is the user shown.
        UserModel user = mItems.get(position);
        StarApp.getMyApplication().gotoUserInfo(this, user.getNickName(), user.getUid(),
                ViewUtils.parseBool(user.getIsArtist()));
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity)
    {
        // super runs first for every request. The rest reacts only to REQUEST_VERIFY_USER_LIST, so
        // other tasks arriving here leave the list alone.
        super.processTaskFinish(result, request, entity);
        if (request != HttpUtils_2.REQUEST_VERIFY_USER_LIST)
        {
            return;
        }
        ctrlLoadingView(false);
        // 0 means success. Any other result passes entity to the error toast and keeps the old
        // rows.
        if (result == 0)
        {
            mItems = StarDataController.getInstance().getVerifyItems();
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            StarApp.getMyApplication().showErrorToast(entity);
        }
        // Reached on both success and failure, so a pull that failed still ends.
        mPullView.onRefreshComplete();
    }

    @Override
    protected void onDestroy()
    {
        // Drops the anonymous refresh listener, which holds a reference to this activity, before
        // teardown.
        mPullView.setOnRefreshListener(null);
        super.onDestroy();
    }

    /** Rows of vw_star_list_item: avatar, name, verify badge and the reason of the verification. */
    private class VerifyAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mItems.size();
        }

        @Override
        public UserModel getItem(int position)
        {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position serves as the id, since the rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled rows have no holder, so each bind looks the child views up again.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(VerifyListActivity.this).inflate(R.layout.vw_star_list_item, null);
            }
            UserModel user = getItem(position);
            FileController.getInstance().loadImage((ImageView) convertView.findViewById(R.id.iv_star_avatar),
                    user.getS_avatar(), 2);
            ViewUtils.setTextView(convertView.findViewById(R.id.tv_star_name), user.getNickName());
            ViewUtils.setTextView(convertView.findViewById(R.id.tv_description), user.getVerifiedReason());
            // The badge is the star icon when isArtist parses true, otherwise the user icon.
            ViewUtils.setBackgroud(convertView.findViewById(R.id.iv_user_verify),
                    ViewUtils.parseBool(user.getIsArtist()) ? R.drawable.star_verify_icon : R.drawable.user_verify_icon);
            return convertView;
        }
    }
}
