package com.quaviro.fangarden.tfboys.activity;

import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.ImageSingleModel;

/**
 * An image detail that pages through its package: a fling to the left shows the next image, to
 * the right the previous one, each with its own comments. Extras as StarImageDetailActivity plus
 * "package_id" and IMAGE_INDEX, the image's place in the package.
 */
public class StarImageGalleryActivity extends StarImageDetailActivity
{
    private long mPid;

    private int mIndex;

    private long mImageId;

    @Override
    protected void initView()
    {
        super.initView();
        mPid = getIntent().getLongExtra("package_id", 0);
        mIndex = getIntent().getIntExtra(IMAGE_INDEX, 0);
        mImageId = getIntent().getLongExtra(CONTENT_ITEM_ID, 0);
    }

    @Override
    protected void loadContent(boolean bShowLoading)
    {
        // Served from the package's cache when complete; a refresh always fetches.
        StarDataController.getInstance().loadImageDetail(this, mListener, mPid, mImageId, bShowLoading);
    }

    @Override
    protected void updateHeaderView(Object entity)
    {
        // A late answer for an image already paged away from is dropped.
        if (entity instanceof ImageSingleModel && ((ImageSingleModel) entity).getId() == mImageId)
        {
            super.updateHeaderView(entity);
        }
    }

    @Override
    protected synchronized void processFling(boolean toLeft)
    {
        int index = toLeft ? mIndex + 1 : mIndex - 1;
        // Null past either end of the package; an incomplete image is fetched and drawn on arrival.
        ImageSingleModel model = StarDataController.getInstance().switchImage(this, mListener, mPid, index);
        if (model == null)
        {
            StarApp.getMyApplication().showWarnToast(toLeft ? com.quaviro.fangarden.common.R.string.star_image_no_next
                    : com.quaviro.fangarden.common.R.string.star_image_no_pre);
        }
        else if (mTaskHelper != null)
        {
            mIndex = index;
            mImageId = model.getId();
            mTaskHelper.switchItem(mImageId);
            updateHeaderView(model);
            mTaskHelper.loadMsgComment(this, true);
        }
    }
}
