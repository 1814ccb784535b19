package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.view.StarRouteDetailHeader;
import com.quaviro.starapp.acthelper.TraceDetailHelper;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.TraceModel;
import com.quaviro.tools.utils.ViewUtils;

/**
 * One trace with its likes, joins and comments, opened with its id in "CONTENT_ITEM_ID". The list
 * also passes the month it shows (TRACE_MOUTH), so the cached trace draws at once; otherwise the
 * trace is fetched.
 */
public class StarRouteDetailActivity extends StarBaseDetailActivity
{
    public static final String TRACE_MOUTH = "trace_mouth";

    private TraceDetailHelper mHelper;

    @Override
    protected void initView()
    {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra(CONTENT_ITEM_ID))
        {
            finish();
        }
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.schedule_detail_title);

        long id = intent.getLongExtra(CONTENT_ITEM_ID, 0);
        String mouth = intent.getStringExtra(TRACE_MOUTH);
        mHelper = new TraceDetailHelper(mListener, id);
        mHelper.setData(StarDataController.getInstance().getTraces(mouth, id), mouth);
        mTaskHelper = mHelper;
        mHeader = new StarRouteDetailHeader(this, mHelper);
    }

    @Override
    protected void afterInitView()
    {
        super.afterInitView();
        if (mHelper.getData() != null)
        {
            updateHeaderView(null);
        }
        else
        {
            loadContent(false);
        }
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity)
    {
        // Like and join answers (97 to 100) redraw the header's counts and marks.
        if (mHeader != null)
        {
            ((StarRouteDetailHeader) mHeader).processTaskFinish(result, request, entity);
        }
        super.processTaskFinish(result, request, entity);
    }

    @Override
    protected void updateHeaderView(Object entity)
    {
        // The helper has already parsed the answer; the header reads it from there.
        ((StarRouteDetailHeader) mHeader).updateView();
    }

    @Override
    protected void updateCMNum()
    {
        ((StarRouteDetailHeader) mHeader).updateCMNum(mTaskHelper.getCmNumber());
    }

    @Override
    protected void loadContent(boolean bShowLoading)
    {
        mHelper.processShow(this);
    }

    @Override
    public void gotoEmoticonsList()
    {
        Intent intent = new Intent(this, EmoticonsActivity.class);
        startActivity(intent);
    }
}
