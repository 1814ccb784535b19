/*
 * Builds an emoticon panel as a LinearLayout: a ViewPager of emoticon pages, a row of page dots, a
 * category bar and an add/delete control. On construction it reads emoticon groups from
 * EmoticonsHelper and picks a built-in adapter (group id -1) or a downloaded-group adapter. It
 * then posts a message to its Handler, which rebuilds the category bar, the delete button and the
 * dots once the current call returns. Tapping a category swaps the pager adapter and posts again,
 * and page changes move the highlighted dot. destroy() empties the lists and adapters and releases
 * the helper's bitmaps.
 */
package com.quaviro.fangarden.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.fangarden.common.R;
import com.quaviro.fangarden.multimedia.EmoticonsHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.EmoticonsDetailInfo;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情模块
 * 
 */
public class EmoticonsModeView extends LinearLayout implements ViewPager.OnPageChangeListener
{

    private EmoticonsModeAdapter mModeAdapter; // 自带实现的adapter
    private EmoticonsLoadModeAdapter mLoadModeAdapter; // app管理加载的adapter
    /**
     * Emoticon groups from the helper; each index matches the category icon built for it and the
     * index held by mPos.
     */
    private List<EmoticonsDetailInfo> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    private EmoticonsModeListener mListener;
    private ImageView mDeleteView;
    /**
     * Index into mList of the selected category; showToolBar uses it to choose which icon gets the
     * selected background.
     */
    private int mPos = 0;
    private LinearLayout mDotsLayout;
    private List<View> dotsView;
    private LinearLayout mClassfyLayout;// 表情分类布局
    private boolean isLoad = false; // 默认显示自带表情
    /**
     * Message codes for mHandler: EMOTICONS_MODE shows a single default category icon, and
     * EMOTICOND_MODE_LOAD shows one icon per group in mList.
     */
    private static final int EMOTICONS_MODE = 0;// 自带的布局
    private static final int EMOTICOND_MODE_LOAD = 1;
    private EmoticonsHelper mHelper;

    public EmoticonsModeView(Context context)
    {
        super(context);
        initViews();
    }

    public EmoticonsModeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    /**
     * The add button, the delete button and the delete cell of each face page all call back
     * through this listener, so set it before the panel takes taps.
     */
    public void setEmoticonsListener(EmoticonsModeListener listener)
    {
        this.mListener = listener;
    }

    public EmoticonsModeListener getEmoticonsListener()
    {
        return mListener;
    }

    /**
     * Callbacks supplied by the host: deleteEmoticons comes from the delete button, gotoEmoticons
     * from the add button, and deleteFace from the last cell of an EmoticonsSelectAdapter page.
     */
    public interface EmoticonsModeListener
    {
        public void deleteEmoticons();

        public void gotoEmoticons();

        void deleteFace();

        void selectFace(int resoureId, String icon, boolean isLoad);
    }

    /**
     * Releases what the panel holds. Each downloaded-group page adapter is cleared before the list
     * that holds it is emptied, because its references are lost once that list is cleared.
     */
    public void destroy()
    {
        if (mList != null)
        {
            mList.clear();
        }
        if (dotsView != null)
        {
            dotsView.clear();
        }
        if (mModeAdapter != null)
        {
            List<EmoticonsSelectAdapter> mListAdapters = mModeAdapter.getListAdapter();
            if (mListAdapters != null && mListAdapters.size() > 0)
            {
                mListAdapters.clear();
            }
            mModeAdapter.clear();
        }
        if (mLoadModeAdapter != null)
        {
            List<EmoticonsLoadSelectAdapter> mLoadListAdapters = mLoadModeAdapter.getListLoadAdapter();
            if (mLoadListAdapters != null && mLoadListAdapters.size() > 0)
            {
                for (int i = 0; i < mLoadListAdapters.size(); i++)
                {
                    mLoadListAdapters.get(i).clear();
                }
                mLoadListAdapters.clear();
            }
            mLoadModeAdapter.clear();
        }
        if (mHelper != null)
        {
            mHelper.releaseBitmap();
        }
    }

    /**
     * The layout must be inflated into this view before any findViewById call, and mHelper must
     * exist before iniData reads the groups from it.
     */
    private void initViews()
    {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.vw_emoticons_mode, this);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_emoticons);
        mViewPager.setOnPageChangeListener(this);
        mHelper = new EmoticonsHelper(mContext);
        // Only wires the add button's click to the listener; it does not open anything here.
        gotoEmoticons();
        iniData();
    }

    private void gotoEmoticons()
    {
        findViewById(R.id.iv_add).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 跳转到表情管理界面
                mListener.gotoEmoticons();
            }
        });
    }

    /**
     * The group list is used only when it has at least one entry and the self user parses as a VIP
     * member; otherwise the built-in adapter is shown with the single-icon category bar.
     */
    private void iniData()
    {
        mList = mHelper.getEmoticonsData();
        Boolean isVipMember = UserDataController.getInstance().getSelfInfo().getIsVipMember();
        if (mList != null && mList.size() >= 1 && ViewUtils.parseBool(isVipMember))
        {
            // id为-1表示自带表情
            if (-1L == mList.get(0).getId())
            {
                mModeAdapter = new EmoticonsModeAdapter(mContext, this);
                mViewPager.setAdapter(mModeAdapter);
                isLoad = false;
                // The first group is built in, but the full category bar is still requested so the
                // downloaded groups stay selectable.
                mHandler.sendEmptyMessage(EMOTICOND_MODE_LOAD);
            }
            else
            {
                // 加载app下载的Adapter
                mLoadModeAdapter = new EmoticonsLoadModeAdapter(mContext, this);
                mLoadModeAdapter.setData(mList.get(0).getEmoticonsList());
                mViewPager.setAdapter(mLoadModeAdapter);
                isLoad = true;
                mHandler.sendEmptyMessage(EMOTICOND_MODE_LOAD);
            }
        }
        else
        {
            mModeAdapter = new EmoticonsModeAdapter(mContext, this);
            mViewPager.setAdapter(mModeAdapter);
            isLoad = false;
            mHandler.sendEmptyMessage(EMOTICONS_MODE);
        }
        // Returning false consumes nothing, so the pager still handles its own swipes.
        this.mViewPager.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1)
            {
                return false;
            }
        });
    }

    /**
     * Handler() binds to the looper of the thread that builds the view. Posted work therefore runs
     * after the posting method returns, and sees the adapter and mPos values set later in that
     * method.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case EMOTICONS_MODE:
                    showToolBar(true);
                    ctrlDeleteViews();
                    initDots();
                    break;
                case EMOTICOND_MODE_LOAD:
                    showToolBar(false);
                    ctrlDeleteViews();
                    initDots();
                    break;
            }
        }
    };

    /**
     * The delete button is shown and wired only while a downloaded group is active (isLoad); in
     * built-in mode it is GONE.
     */
    private void ctrlDeleteViews()
    {
        if (mDeleteView == null)
        {
            mDeleteView = (ImageView) findViewById(R.id.iv_delete);
        }

        if (isLoad)
        {
            mDeleteView.setVisibility(View.VISIBLE);
            mDeleteView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mListener.deleteEmoticons();
                }
            });
        }
        else
        {
            mDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * 创建表情补充分类界面
     */
    private void showToolBar(boolean isDefault)
    {
        // The bar is cleared on every call so repeated messages do not add duplicate icons.
        if (mClassfyLayout == null)
        {
            mClassfyLayout = (LinearLayout) findViewById(R.id.ll_classfy);
        }
        mClassfyLayout.removeAllViews(); // 清除子view，重新创建
        if (isDefault)
        {
            ImageView imageView = (ImageView) mInflater.inflate(R.layout.vw_emoticons_tool, null);
            imageView.setBackgroundResource(R.drawable.emoticons_bg_sel);
            imageView.setImageResource(R.drawable.face_icon);
            mClassfyLayout.addView(imageView);
        }
        else
        {
            if (mList == null || mList.size() < 1)
            {
                return;
            }
            // Null entries are skipped but keep their index, so listener i still points at
            // mList.get(i). A group with no icon URL gets the default face icon in place of a
            // loaded image.
            for (int i = 0; i < mList.size(); i++)
            {
                ImageView imageView = (ImageView) mInflater.inflate(R.layout.vw_emoticons_tool, null);
                if (i == mPos)
                {
                    imageView.setBackgroundResource(R.drawable.emoticons_bg_sel);
                }
                else
                {
                    imageView.setBackgroundResource(R.drawable.emoticons_bg);
                }

                if (mList.get(i) != null && !Utils.isEmpty(mList.get(i).getIcon()))
                {
                    mHelper.loadImage(imageView, mList.get(i).getIcon());
                    mClassfyLayout.addView(imageView);// 添加到父view中
                    ClickListener listener = new ClickListener(i);
                    imageView.setOnClickListener(listener);
                }
                else if(mList.get(i) != null && Utils.isEmpty(mList.get(i).getIcon())){
                	imageView.setImageResource(R.drawable.face_icon);
                    mClassfyLayout.addView(imageView);// 添加到父view中
                    ClickListener listener = new ClickListener(i);
                    imageView.setOnClickListener(listener);
                }

            }
        }
    }

    /**
     * Holds a category's index in mList. A tap switches the pager to that group's adapter, sets
     * isLoad for the delete button, and records the index as mPos.
     */
    class ClickListener implements OnClickListener
    {
        private int mPostion;

        public ClickListener(int pos)
        {
            this.mPostion = pos;
        }

        @Override
        public void onClick(View v)
        {
            // Only views with the id iv_emoticons_icon act; taps from any other view are ignored.
            if (v == null || v.getId() != R.id.iv_emoticons_icon)
                return;

            if (-1L == mList.get(mPostion).getId())
            {// 普通模式
                isLoad = false;
                // The message is handled after onClick returns. By then the new adapter is set and
                // mPos is updated, so the dots and the highlighted category match the tapped
                // group.
                mHandler.sendEmptyMessage(EMOTICOND_MODE_LOAD);

                mModeAdapter = new EmoticonsModeAdapter(mContext, EmoticonsModeView.this);
                mViewPager.setAdapter(mModeAdapter);
            }
            else
            {// 加载模式
                isLoad = true;
                mHandler.sendEmptyMessage(EMOTICOND_MODE_LOAD);
                mLoadModeAdapter = new EmoticonsLoadModeAdapter(mContext, EmoticonsModeView.this);
                mLoadModeAdapter.setData(mList.get(mPostion).getEmoticonsList());
                mViewPager.setAdapter(mLoadModeAdapter);
            }
            mPos = mPostion;
        }
    }

    /**
     * Counts pages of whichever adapter isLoad selects, or 0 when that adapter does not exist,
     * which leaves the dot row empty.
     */
    private int getCount()
    {
        int count = 0;
        if (isLoad)
        {
            if (mLoadModeAdapter != null)
            {
                count = mLoadModeAdapter.getCount();
            }
            else
            {
                count = 0;
            }
        }
        else
        {
            if (mModeAdapter != null)
            {
                count = mModeAdapter.getCount();
            }
            else
            {
                count = 0;
            }
        }
        return count;
    }

    /**
     * 补充底部圆点
     */
    private void initDots()
    {
        if (mDotsLayout == null)
        {
            mDotsLayout = (LinearLayout) findViewById(R.id.ll_vp_point);
        }
        mDotsLayout.removeAllViews();
        // A new list replaces the old one each time, so dotsView stays parallel to the children of
        // mDotsLayout, with dot 0 selected.
        dotsView = new ArrayList<View>();
        for (int i = 0; i < getCount(); i++)
        {
            final View view = mInflater.inflate(R.layout.vw_viewpager_item_dots, null);
            final ImageView iv = (ImageView) view.findViewById(R.id.item_ic);
            if (i == 0)
            {
                iv.setBackgroundResource(R.drawable.emoticons_point_sel);
            }
            else
            {
                iv.setBackgroundResource(R.drawable.emoticons_point);
            }
            dotsView.add(view);
            mDotsLayout.addView(view);
        }
    }

    // /////////////////////////////////////////////////////////////
    // * OnPageChangeListener
    // /////////////////////////////////////////////////////////////
    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * On any scroll, the face-name popups of every built-in page adapter are dismissed, so a hint
     * shown on touch-down does not stay over a page moving away.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
        if (mModeAdapter != null)
        {
            List<EmoticonsSelectAdapter> mListAdapters = mModeAdapter.getListAdapter();
            if (mListAdapters == null || mListAdapters.size() <= 0)
                return;
            for (int i = 0; i < mListAdapters.size(); i++)
            {
                mListAdapters.get(i).dissmissPop();
            }
        }
        else
        {
            return;
        }
    }

    @Override
    public void onPageSelected(int arg0)
    {
        // Recolors only when dots and pages agree in number. For example, with 4 pages and 3 dots
        // left from the previous adapter, nothing changes until initDots has run.
        if (getCount() == dotsView.size())
        {
            for (int i = 0; i < getCount(); i++)
            {
                if (i == arg0)
                {
                    dotsView.get(i).findViewById(R.id.item_ic).setBackgroundResource(R.drawable.emoticons_point_sel);
                }
                else
                {
                    dotsView.get(i).findViewById(R.id.item_ic).setBackgroundResource(R.drawable.emoticons_point);
                }
            }
        }
    }
    
    class MyThread extends Thread{
    	@Override
    	public void run() {
    		iniData();
    	}
    }
}
