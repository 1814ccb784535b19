/*
 * Image detail screen built on the comment detail base. initView reads the image id, builds a
 * CommonDiscussHelper for that id with type 4 and creates the image header. If a comment id was
 * passed, it also asks for that comment to be deleted. afterInitView then loads the image details,
 * and their result reaches updateHeaderView through the base result routing.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.view.GestureDetector;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.view.StarImageDetailHeader;
import com.quaviro.starapp.acthelper.CommonDiscussHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.database.ImageSingleModel;
import com.quaviro.tools.utils.ViewUtils;

public class StarImageDetailActivity extends StarBaseDetailActivity
{
    public static final String IMG_OR_VIDEO = "img_or_video";

    public static final String IMAGE_INDEX = "image_index";

    public static final String IMAGE_COUNT = "image_count";

    private long mImageId;
    
    private long cid = 0;//id of a comment to delete

    @Override
    protected void initView()
    {
        // Runs inside the base initialize, before the header is attached and the adapter built, so
        // mTaskHelper and mHeader must both be set here.
        Intent intent = this.getIntent();
        if (intent == null || !intent.hasExtra(StarImageDetailActivity.CONTENT_ITEM_ID))
        {
            this.finish();
        }

        mGestureDetector = new GestureDetector(this, new MyGestureListener());

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.image_detail_title);

        mImageId = intent.getLongExtra(StarImageDetailActivity.CONTENT_ITEM_ID, 0);
        cid = intent.getLongExtra(StarImageDetailActivity.CONTENT_ITEM_CID, 0);

        mTaskHelper = new CommonDiscussHelper(mListener, mImageId, 4);
        mHeader = new StarImageDetailHeader(this);
        // A non-zero CONTENT_ITEM_CID starts a delete request for that comment when the screen
        // opens.
        if(0 != cid)
        {
            TaskHelper.deleteComment(this, mListener, cid);
        }
    }

    @Override
    protected void updateHeaderView(Object entity)
    {
        // The entity is the result of the show request, routed here by the base class.
        ImageSingleModel mImage = (ImageSingleModel) entity;
        if (mImage != null)
        {
            ((StarImageDetailHeader) mHeader).updateHeaderInfo(mImage);
        }
    }

    /**
     * Called after a full comment list load, so the count comes from the helper's latest data.
     */
    @Override
    protected void updateCMNum()
    {
        ((StarImageDetailHeader) mHeader).updateCMNum(mTaskHelper.getCmNumber());
    }

    @Override
    protected void loadContent(boolean bShowLoading)
    {
        TaskHelper.loadImageDetail(mImageId, this, mListener);

    }

    /**
     * Flings detected by MyGestureListener have no effect on this screen.
     */
    @Override
    protected synchronized void processFling(boolean toLeft)
    {

    }

    @Override
    protected void afterInitView()
    {
        // The base adds the input fragment only for logged-in users; the image details are loaded
        // in every case.
        super.afterInitView();
        loadContent(false);
    }

    @Override
    public void gotoEmoticonsList()
    {
        Intent intent = new Intent(this, EmoticonsActivity.class);
        startActivity(intent);
    }

}
