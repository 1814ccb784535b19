/*
 * Shows one news item with its discussion, overriding hooks of StarBaseDetailActivity. The item
 * arrives either as a serialized StarNewsModel in CONTENT_ITEM or as an id in CONTENT_ITEM_ID,
 * optionally with a comment id in CONTENT_ITEM_CID. The id keys a CommonDiscussHelper for comments
 * and the StarDataController detail load. Loaded models are pushed into a StarNewsDetailHeader.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.view.StarNewsDetailHeader;
import com.quaviro.starapp.acthelper.CommonDiscussHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.StarNewsModel;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class StarNewsDetailActivity extends StarBaseDetailActivity
{
    private StarNewsModel mItem;

    private long mItemId;
    
    private long cid=0;

    @Override
    protected void initView()
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            finish();
        }

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.news_detail_title);

        // CONTENT_ITEM takes precedence; with it, the id comes from the model and cid stays 0.
        if ((intent.hasExtra("CONTENT_ITEM")))
        {
            mItem = (StarNewsModel)intent.getSerializableExtra("CONTENT_ITEM");
            mItemId = mItem.getId();
        }
        else if (intent.hasExtra("CONTENT_ITEM_ID"))
        {
            mItemId = intent.getLongExtra("CONTENT_ITEM_ID", 0);
            cid = intent.getLongExtra("CONTENT_ITEM_CID", 0);
        }
        else
        {
            finish();
        }
        
        // The discussion helper is keyed by the item id with type 3, and its comment count feeds
        // updateCMNum.
        mTaskHelper = new CommonDiscussHelper(mListener, mItemId, 3);
        mHeader = new StarNewsDetailHeader(this);
        // Only the id path forces a fresh load here; a passed model is handled in afterInitView.
        if (intent.hasExtra("CONTENT_ITEM_ID"))
        {
            loadContent(true);
        }
        // cid is set only on the id path. A nonzero value asks TaskHelper to delete that comment.
        if(0!=cid){
    		TaskHelper.deleteComment(this, mListener, cid);
    	}
    }

    @Override
    protected void updateHeaderView(Object obj)
    {
        if (obj != null && obj instanceof StarNewsModel)
        {
            mItem = (StarNewsModel)obj;
            ((StarNewsDetailHeader)mHeader).updateHeaderInfo(mItem);
        }
    }

    @Override
    protected void updateCMNum()
    {
        ((StarNewsDetailHeader)mHeader).updateCMNum(mTaskHelper.getCmNumber());
    }

    @Override
    protected void loadContent(boolean needUpdate)
    {
        // needUpdate true always fetches from the server. false shows the cached item and fetches
        // only on a cache miss.
        if (needUpdate)
        {
            StarDataController.getInstance().loadNewsDetail(this, mListener, mItemId);
        }
        else
        {
            StarNewsModel item = StarDataController.getInstance().getNewsItem(mItemId);
            if (item == null)
            {
                StarDataController.getInstance().loadNewsDetail(this, mListener, mItemId);
            }
            else
            {
                updateHeaderView(item);
            }
        }

    }

    @Override
    protected void afterInitView()
    {
        super.afterInitView();
        // A passed model is shown at once. If its content is empty and the cache has no copy, the
        // full detail is also fetched.
        if (null != mItem)
        {
            if (Utils.isEmpty(mItem.getContent()))
            {
                StarNewsModel item = StarDataController.getInstance().getNewsItem(mItemId);
                if (item == null)
                {
                    StarDataController.getInstance().loadNewsDetail(this, mListener, mItemId);
                }
            }
            updateHeaderView(mItem);
        }
        else
        {
            // With no model, a positive id fetches only on a cache miss, and the header waits for
            // updateHeaderView to get the result.
            if (mItemId > 0)
            {
                StarNewsModel item = StarDataController.getInstance().getNewsItem(mItemId);
                if (item == null)
                {
                    StarDataController.getInstance().loadNewsDetail(this, mListener, mItemId);
                }
            }
        }
    }

    @Override
    public void gotoEmoticonsList()
    {
        Intent intent = new Intent(this, EmoticonsActivity.class);
        startActivity(intent);
    }

}
