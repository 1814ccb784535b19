/*
 * Shows one package's items in a pull-to-load list and opens the gallery at a tapped item. The
 * first load and every pull go to StarDataController with mListener as the callback.
 * processTaskFinish then swaps in the list cloneImageList returns for mPid, ends the pull and
 * hides the loading view. The gallery receives the item's id, the package id and the row position,
 * so it can page through the same package by index. Back, by key or by the title button, calls
 * checkBackDisplay with the package grid class before finishing.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.quaviro.starapp.database.ImageSingleModel;
import com.quaviro.starapp.database.PackageItemHelper;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The images (or videos) of one package, "package_id". "is_img" (default true) tells an image
 * package from a video one. An item opens StarImageGalleryActivity at that image.
 */
public class StarImageListActivity extends BaseActivity
{
    /**
     * Extra key for the image/video flag; the package grid puts its current tab under it when it
     * opens this screen.
     */
    public static final String IS_IMG = "is_img";

    private PullToLoadListView mPullView;

    private ImageAdapter mAdapter;

    /**
     * Package id from the "package_id" extra, 0 when absent; it is passed unchanged to every load,
     * to cloneImageList and to the gallery.
     */
    private long mPid;

    private boolean mIsImg;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_star_list);
        mPid = getIntent().getLongExtra("package_id", 0);
        // Defaults to true, so a caller that omits the flag gets the image title and an image
        // load.
        mIsImg = getIntent().getBooleanExtra(IS_IMG, true);

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), mIsImg ? R.drawable.star_image_title
                : R.drawable.video_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        mPullView = (PullToLoadListView) findViewById(R.id.lv_star_list);
        // The adapter and the click listener go on the inner ListView that the pull wrapper
        // returns, not on the wrapper.
        ListView listView = mPullView.getRefreshableView();
        mAdapter = new ImageAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // getItem returns null for a position outside the list, which the check below
                // turns into a no-op.
                ImageSingleModel item = mAdapter.getItem(position);
                if (item != null)
                {
                    Intent intent = new Intent(StarImageListActivity.this, StarImageGalleryActivity.class);
                    intent.putExtra(StarImageDetailActivity.CONTENT_ITEM_ID, ViewUtils.parseLong(item.getId()));
                    intent.putExtra("package_id", mPid);
                    // The rows come from the controller's list for mPid, so the row position is
                    // also the index the gallery passes to switchImage when it pages by one in
                    // either direction.
                    intent.putExtra(StarImageDetailActivity.IMAGE_INDEX, position);
                    startActivity(intent);
                }
            }
        });
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pulled down from the top reloads the package; pulled up loads the next page.
                StarDataController.getInstance().updateImageList(StarImageListActivity.this, mListener, mPid,
                        mPullView.getScrollY() < 0, mIsImg);
            }
        });

        // The loading view stays up until processTaskFinish hides it, whether the load succeeded
        // or failed.
        ctrlLoadingView(true);
        StarDataController.getInstance().loadImageList(this, mListener, mPid, mIsImg);
    }

    @Override
    protected void processTaskFinish(int what, int taskId, Object paramObject)
    {
        // A what of 0 means success; any other value shows paramObject as an error and keeps the
        // rows already shown.
        if (what == 0)
        {
            mAdapter.setItems(StarDataController.getInstance().cloneImageList(mPid));
        }
        else
        {
            StarApp.getMyApplication().showErrorToast(paramObject);
        }
        // Runs on both outcomes, so a pull never stays in its refreshing state.
        mPullView.onRefreshComplete();
        ctrlLoadingView(false);
    }

    @Override
    public void onClick(View v)
    {
        if (v != null && v.getId() == R.id.iv_title_left)
        {
            checkBackDisplay(StarVideoesActivity.class);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            checkBackDisplay(StarVideoesActivity.class);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** One row per image: its thumbnail, its description and, for a video, a play mark. */
    private class ImageAdapter extends BaseAdapter
    {
        private ArrayList<ImageSingleModel> mItems;

        /**
         * Keeps the list as given; a null list shows zero rows, because getCount and getItem both
         * check for null.
         */
        void setItems(ArrayList<ImageSingleModel> items)
        {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public ImageSingleModel getItem(int position)
        {
            return (mItems != null && position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // Inflated against the parent with attachToRoot false, so the row gets the list's
                // layout params while the ListView itself adds the row.
                convertView = LayoutInflater.from(StarImageListActivity.this).inflate(R.layout.vw_star_image_item,
                        parent, false);
            }
            ImageSingleModel item = getItem(position);
            FileController.getInstance().loadImage((ImageView) convertView.findViewById(R.id.iv_img),
                    item.getThumbnailImage(), 3);
            ViewUtils.setTextView(convertView.findViewById(R.id.tv_image_intro), item.getDescription());
            // The play mark follows each item's own type, not the activity's mIsImg flag.
            ViewUtils.setViewState(convertView.findViewById(R.id.ll_video_show),
                    PackageItemHelper.TYPE_VIDEO.equals(item.getType()) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
