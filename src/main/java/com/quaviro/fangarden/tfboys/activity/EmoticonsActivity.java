/*
 * Shows emoticon packs one per page in a ViewPager, with a numbered dot row under it, and lets a
 * member download the pack on the current page, share, or open the emoticon settings screen.
 * initialize wires the views and requests the pack list through TaskHelper, and every reply,
 * including download progress, comes back through processTaskFinish. The first successful reply
 * fills items, builds the adapter, merges saved download state via insert, and then builds the
 * dots. mPos holds the selected page and is shared by onPageSelected, isLoadEmoticons and onClick,
 * so the load button and progress text follow the selected pack. Download state is kept on each
 * EmoticonsItem, and a pack counts as loaded when its unpacked folder exists on external storage.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.EmoticonsAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.EmoticonsController;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.EmoticonsItem;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for page changes to move the dot highlight and refresh the load button, and receives
 * share results so it can hide the share panel.
 */
public class EmoticonsActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, OpenShareFragment.ShareListener
{
    private ViewPager  mViewPager;
    private EmoticonsAdapter mAdapter;
    /**
     * Pack list backing the adapter; an index here is also a page position and a dot index.
     */
    private ArrayList<EmoticonsItem> items;
    private LinearLayout   linearLayout;
    /**
     * One inflated dot view per item, in the same order as items.
     */
    private List<View>     dotsView;
    private TextView mProgressView;
    private ImageView mLoadView;
    
    private OpenShareFragment mShareFragment;
    private FragmentManager   mFragManager;

    /**
     * Index of the selected page, starting at 0 to match the first page.
     */
    private int mPos = 0;

    protected void initialize(Bundle paramBundle)
    {
        setContentView(R.layout.act_emoticons);
        init();
        TaskHelper.getEmoticonsList(this, mListener);
        // A non-null bundle means the activity is being recreated, so the share fragment is
        // created if needed and then hidden.
        if (paramBundle != null)
        {
            if (mShareFragment == null)
            {
                mShareFragment = new OpenShareFragment();
            }

            FragmentHelper.showOrHideFragment(mFragManager, mShareFragment, false);
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        if (mShareFragment != null)
        {
            FragmentHelper.showOrHideFragment(mFragManager, mShareFragment, false);
        }
        
        mAdapter = null;
    }

    @Override
    protected void processTaskFinish(int taskId, int messageType, Object paramObj)
    {
        super.processTaskFinish(taskId, messageType, paramObj);
        // The loading view is hidden on every callback, whatever its outcome.
        ctrlLoadingView(false);
        // taskId 0 carries results and progress; any other id is handled as a failure in the else
        // branch.
        if (taskId == 0)
        {
            if (messageType == 262)
            {
                items = (ArrayList<EmoticonsItem>) paramObj;
                // A null or empty list returns early, leaving the pager without an adapter and no
                // dots drawn.
                if ( items == null || items.size() == 0)
                {
                    return;
                }
                mAdapter = new EmoticonsAdapter(this, items);
                mViewPager.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // insert runs before isLoadEmoticons so that progress and loading flags saved from
                // an earlier visit are shown for the current page.
                insert();
                ctrlRight();
                isLoadEmoticons();
                initDots();
            }else if (messageType == 263)
            {
                // content is "progress;position"
                String content = (String) paramObj;
                if (!Utils.isEmpty(content))
                {
                    String[] strs = content.split(";");
                    if (strs != null && strs.length > 1)
                    {
                        // For content "45%;2" item 2 is marked loading with progress text "45%";
                        // the button only changes if item 2 is the selected page.
                        items.get(Integer.parseInt(strs[1])).setLoading(true);
                        items.get(Integer.parseInt(strs[1])).setProgressStr(strs[0]);
                        LogUtil.i("progress:" + strs[0] + " ,mPos: " + mPos);
                        isLoadEmoticons();
                    }
                }
            }else if (messageType == 264)//解压完成
            {
                String content = (String) paramObj;
                if (!Utils.isEmpty(content))
                {
                    String[] strs = content.split(";");
                    // This message is only logged and leaves item state unchanged.
                    if (strs != null && strs.length > 2)
                    {
                        LogUtil.i("emoticons zip file :" + strs[0] + "\n emoticons file :" + strs[1]);
                    }
                }
            }else if (messageType == 265)
            {
                String content = (String) paramObj;
                if (!Utils.isEmpty(content))
                {
                    String[] strs = content.split(";");
                    if (strs != null && strs.length > 1)
                    {
                        LogUtil.i("emoticons zip file :" + strs[0]);
                        // Clearing the loading flag makes isLoadEmoticons check the unpacked
                        // folder and show the loaded icon if it exists.
                        items.get(Integer.parseInt(strs[1])).setLoading(false);
                        isLoadEmoticons();
                    }
                }
            }
        }else
        {
            if (messageType == 263)//下载状态未完成
            {
                String content = (String) paramObj;
                if (!Utils.isEmpty(content))
                {
                    String[] strs = content.split(";");
                    if (strs != null && strs.length > 1)
                    {
                        // On a failed download the item leaves the loading state so the button can
                        // be tapped again.
                        items.get(Integer.parseInt(strs[1])).setLoading(false);
                        LogUtil.i("progress:" + strs[0] + " ,mPos: " + mPos);
                        isLoadEmoticons();

                        // The toast is posted through mHandler so it runs on that handler's
                        // thread.
                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
                            }
                        });
                    }
                }
            }else
            {
                StarApp.getMyApplication().showErrorToast(paramObj);
            }
        }
    }

    private void init()
    {
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.emoticons_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.GONE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_buy), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_handle), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_share), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_more), this);

        linearLayout = (LinearLayout) findViewById(R.id.ll_vp_point);
        mProgressView = (TextView) findViewById(R.id.tv_handle);
        mLoadView = (ImageView) findViewById(R.id.iv_handle);
        mLoadView.setImageResource(R.drawable.emoticons_load_selector);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(this);
        
        mFragManager = getSupportFragmentManager();
    }

    /**
     * Members see the operate row and non-members see the buy row; this runs once, after the list
     * has loaded.
     */
    private void ctrlRight()
    {
        if(UserDataController.getInstance().isMember()){
            ViewUtils.setViewState(findViewById(R.id.rl_operate), View.VISIBLE);
            ViewUtils.setViewState(findViewById(R.id.ll_buy), View.GONE);
        }else
        {
            ViewUtils.setViewState(findViewById(R.id.rl_operate), View.GONE);
            ViewUtils.setViewState(findViewById(R.id.ll_buy), View.VISIBLE);
        }
    }
    
    /**
     * Rebuilds every dot from scratch; removeAllViews keeps a second call from stacking a
     * duplicate row. Labels are 1-based and the first dot starts selected, matching page 0.
     */
    private void initDots()
    {
        if (items != null)
        {
            if (linearLayout == null)
            {
                linearLayout = (LinearLayout) findViewById(R.id.ll_vp_point);
            }
            ViewUtils.setViewState(linearLayout, View.VISIBLE);
            dotsView = new ArrayList<View>();
            linearLayout.removeAllViews();
            for (int i = 0; i < items.size(); i++)
            {
                View imgView = LayoutInflater.from(this).inflate(R.layout.vw_viewpager_dots, null);
                LinearLayout pointView = (LinearLayout) imgView.findViewById(R.id.ll_points);
                TextView textView = (TextView)imgView.findViewById(R.id.item_text);
                textView.setText(i+1+"");
                if (i == 0)
                {
                    pointView.setBackgroundResource(R.drawable.emoticons_list_point_sel);
                }
                else
                {
                    pointView.setBackgroundResource(R.drawable.emoticons_list_point);
                }
                
                linearLayout.addView(imgView);
                dotsView.add(imgView);
            }
        }
    }
    
    /**
     * Packs with an empty download URL are skipped. While loading, the button image is cleared and
     * the progress text is shown in its place.
     */
    private void isLoadEmoticons()
    {
        if (items != null && items.get(mPos) != null && !Utils.isEmpty(items.get(mPos).getDonwloadUrl()))
        {
            if (items.get(mPos).isLoading())
            {
                mLoadView.setImageResource(0);
                mProgressView.setText(items.get(mPos).getProgressStr());
            }else
            {
                mProgressView.setText("");
                // The folder name is the last URL segment cut at its first dot:
                // ".../packs/cat.zip" gives "cat", checked under external storage plus
                // EMOTICONS_PATH.
                String[] strs = items.get(mPos).getDonwloadUrl().split("/");
                int index = strs[strs.length - 1].indexOf(".");
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + SaveUtils.EMOTICONS_PATH + strs[strs.length - 1].substring(0, index);
                LogUtil.i("emoticons save path" + path);
                File file = new File(path);
                if (file.exists())
                {
                    mLoadView.setImageResource(R.drawable.emoticons_load_already_icon);
                    items.get(mPos).setLoaded(true);
                }else
                {
                    mLoadView.setImageResource(R.drawable.emoticons_load_selector);
                    items.get(mPos).setLoaded(false);
                }
            }
        }
    }
    
    /**
     * When the controller already holds a list of the same size, progress and loading flags are
     * copied onto the new items by index. With a different size nothing is copied, but the new
     * list is still stored in both branches.
     */
    private void insert(){
        if (items != null)
        {
            List<EmoticonsItem> emoticonsItems = EmoticonsController.getInstance().getEmoticonsList();
            if (emoticonsItems == null)
            {
                EmoticonsController.getInstance().insert(items);
            }else
            {
                if (items.size() == emoticonsItems.size())
                {
                    for (int i = 0; i < items.size(); i++)
                    {
                        items.get(i).setProgressStr(emoticonsItems.get(i).getProgressStr());
                        items.get(i).setLoading(emoticonsItems.get(i).isLoading());
                    }
                }
                
                EmoticonsController.getInstance().insert(items);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        if (items == null || dotsView == null)
        {
            return;
        }
        // mPos is updated before the loop so the isLoadEmoticons call at the end reads the newly
        // selected pack.
        mPos = position;
        for (int i = 0; i < items.size(); i++)
        {
            if (dotsView.get(i) == null)
            {
                return;
            }
            
            if (position == i)
            {
                dotsView.get(position).findViewById(R.id.ll_points)
                        .setBackgroundResource(R.drawable.emoticons_list_point_sel);
            }
            else
            {
                dotsView.get(i).findViewById(R.id.ll_points).setBackgroundResource(R.drawable.emoticons_list_point);
            }

        }
        isLoadEmoticons();
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finish();
                overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
                break;
            case R.id.iv_buy:
                StarApp.getMyApplication().showRechargeMemDlg(EmoticonsActivity.this);
                break;
            case R.id.iv_handle:
                    // A download starts only when the pack is neither loaded nor loading and has a
                    // URL. Setting loading right after the call blocks a second tap, and progress
                    // returns through mListener tagged with mPos.
                    if ( !items.get(mPos).isLoaded() && !items.get(mPos).isLoading() && items.get(mPos) != null && !Utils.isEmpty(items.get(mPos).getDonwloadUrl()))
                    {
                        FileController.getInstance().downLoadEmoticons(EmoticonsActivity.this, items.get(mPos).getDonwloadUrl(),mPos, mListener);
                        items.get(mPos).setLoading(true);
                    }
                
                break;
            case R.id.iv_share:
                processShare(getString(R.string.emoticons_share));
                break;
            case R.id.iv_more:
                Intent intent = new Intent(this, EmoticonsSetActivity.class);
                // Request code 0 makes onActivityResult re-read the current pack's state from
                // storage on return.
                startActivityForResult(intent, 0);
                break;
            default:
                break;

        }
    }
    
    /**
     * Puts the given text and a fixed link into the share entity, shows the panel, then hands it
     * this activity as its context.
     */
    private void processShare(String content)
    {
        if (mShareFragment == null)
        {
            mShareFragment = new OpenShareFragment();
        }

        ShareEntity shareEntity = new ShareEntity("", content, null, "http://www.fanapp.example/share");
        mShareFragment.setShareEntity(shareEntity);

        LogUtil.i("processShare");

        FragmentHelper.showOrHideFragment(mFragManager, mShareFragment, true);
        mShareFragment.setmContext(EmoticonsActivity.this);
    }

    @Override
    protected boolean onBackClick()
    {
        boolean isShowing = false;
        // Returns true only when a visible share panel was hidden by this back press.
        if (mShareFragment != null && mShareFragment.isVisible())
        {
            FragmentHelper.showOrHideFragment(mFragManager, mShareFragment, false);
            isShowing = true;
        }
        return isShowing;
    }

    @Override
    public void setShareResult(int shareKey)
    {
        // Only share key 0 hides the panel; any other key leaves it showing.
        if (shareKey == 0)
            FragmentHelper.showOrHideFragment(this.getSupportFragmentManager(), mShareFragment, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0)
        {
            isLoadEmoticons();
        }
    }
}
