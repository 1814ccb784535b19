/*
 * Shows thumb diary entries as swipeable pages under a tab indicator, and switches between a
 * no-data layout and a paged layout once the entry list arrives. initialize reads whether the
 * signed-in user is an artist, builds the views, shows the loading view and starts an asynchronous
 * load through TaskHelper. processTaskFinish takes the returned list, hands it to the adapter and
 * reselects the page at currentViewPagerIndex. The page listener keeps currentViewPagerIndex and
 * periodId matched to the visible entry, and the right title button passes both to the upload
 * screen. A result of UPLOAD_OK from that screen triggers a reload, and item fragments can swap
 * the button icon through changeRight.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.adapter.MsgAudioItemHelper;
import com.quaviro.fangarden.tfboys.adapter.ThumbDiaryAdapter;
import com.quaviro.fangarden.tfboys.adapter.ThumbDiaryItemFragment;
import com.quaviro.fangarden.tfboys.view.TabPageIndicator;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.ThumbDiaryItem;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class ThumbDiaryActivity extends BaseFragmentActivity implements ThumbDiaryItemFragment.ChangeTitleListener {
    private ArrayList<ThumbDiaryItem>   mDiaryData           = new ArrayList<ThumbDiaryItem>();
    private MsgAudioItemHelper          mMsgAudioItemHelper;

    public static String                PERIOD_ID            = "period_id";
    /**
     * Serves both as the request code when launching the upload screen and as the result code that
     * onActivityResult treats as a finished upload.
     */
    public static int                   UPLOAD_OK            = 110;

    private ImageView                   mRight_editFeeling;

    private ViewPager                   mDiariesViewpager;

    private TabPageIndicator            mThumbdiaryIndicator;

    private LinearLayout                mNoData, mHasData;
    /**
     * Diary id of the entry at currentViewPagerIndex, sent under PERIOD_ID; it stays 0 until a
     * non-empty list has loaded.
     */
    private int                         periodId;

    private ThumbDiaryAdapter           mDiaryAdapter;

    private boolean                     isArtist             = false;
    /**
     * Kept across reloads, so after an upload processTaskFinish reselects the page the user was
     * on.
     */
    private int                         currentViewPagerIndex=0;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
                break;
            case R.id.iv_title_right:
                // The upload screen receives the selected entry's id and its pager position.
                Intent intentUpload = new Intent(this, ThumbDiaryUploadPicActivity.class);
                intentUpload.putExtra(PERIOD_ID, periodId);
				intentUpload.putExtra("position", currentViewPagerIndex);
				startActivityForResult(intentUpload, UPLOAD_OK);
				overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
                break;
        }
    }

    @Override
    protected void processTaskFinish(int code, int taskType, Object resultObj) {
        switch (taskType) {
            // Only task type 253 is handled; a non-zero code just hides the loading view and
            // leaves the current pages as they were.
            case 253:
                ctrlLoadingView(false);
                if (code == 0) {
                    mDiaryData.clear();
                    // resultObj is expected to be an ArrayList of ThumbDiaryItem; the field now
                    // points at that list, which is the one handed to the adapter below.
                    mDiaryData = (ArrayList) resultObj;
                    LogUtil.i("ThumbDiary -- mDiaryData size = " + mDiaryData.size());
                    // An empty list hides the upload button for every user, including non-artists,
                    // and shows the no-data layout.
                    if (mDiaryData.size() == 0) {
                        LogUtil.i("ThumbDiary no data ");
                        mRight_editFeeling.setVisibility(View.GONE);
                        mHasData.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        LogUtil.i("ThumbDiary has data ");
                        if (!isArtist) {
                            mRight_editFeeling.setVisibility(View.VISIBLE);
                        }
                        mHasData.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                        mDiaryAdapter.setDiaryData(mDiaryData);
                        // Refreshes periodId from the remembered index: if the user was on page 2
                        // before uploading, the reloaded entry at index 2 supplies the new id.
                        if(mDiaryData.get(currentViewPagerIndex)!=null){
                            periodId = mDiaryData.get(currentViewPagerIndex).getDiaryId();
                        }
                            // The adapter and the indicator are both notified before selecting the
                            // page, so the tabs match the new pages.
                            mDiaryAdapter.notifyDataSetChanged();
                            mThumbdiaryIndicator.notifyDataSetChanged();
                            mThumbdiaryIndicator.setCurrentItem(currentViewPagerIndex);
                            mDiariesViewpager.setCurrentItem(currentViewPagerIndex, true);
                    }

                }

                break;
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        UserModel mOwnerInfo = UserDataController.getInstance().getSelfInfo();
        // Must run before initViews, because the button visibility and the adapter both read
        // isArtist.
        isArtist = mOwnerInfo.getIsArtist();
        LogUtil.i("ThumbDiary isArtist =  " + isArtist);
        ctrlLoadingView(true);
        initViews();
        TaskHelper.getThumbDiary(this, mListener, 0);
    }

    private void initViews() {
        setContentView(R.layout.act_thumbdiary);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        mRight_editFeeling = (ImageView) findViewById(R.id.iv_title_right);
        mRight_editFeeling.setImageResource(R.drawable.title_upload_selector);
        if (!isArtist) {
            mRight_editFeeling.setVisibility(View.VISIBLE);
            ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        } else {
            mRight_editFeeling.setVisibility(View.GONE);
        }
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.title_thumbdiary);
        // Keeps a 640:306 width-to-height ratio with integer division; a 1080-pixel-wide screen
        // gives 306 * 1080 / 640 = 516.
        int height = (306 * Utils.getScreenWidth()) / 640;
        findViewById(R.id.iv_thumbdiary_nodata)
                .setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWidth(), height));
        mNoData = (LinearLayout) findViewById(R.id.ll_thumbdiary_nodata);
        mHasData = (LinearLayout) findViewById(R.id.ll_thumbdiary_hasdata);
        // 语音
        mMsgAudioItemHelper = new MsgAudioItemHelper(true, 1);

        // The pager starts with this empty list and shows no pages until processTaskFinish
        // supplies data.
        mDiaryData = new ArrayList<>();
        mDiariesViewpager = (ViewPager) findViewById(R.id.vp_thumbdiary);
        mDiaryAdapter = new ThumbDiaryAdapter(getSupportFragmentManager(), mDiaryData, isArtist);
        mDiariesViewpager.setAdapter(mDiaryAdapter);
        mThumbdiaryIndicator = (TabPageIndicator) findViewById(R.id.tpi_thumbdiary_indicator);
        mThumbdiaryIndicator.setViewPager(mDiariesViewpager);
        mThumbdiaryIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Stores the index and entry id so the upload button and later reloads refer to
                // the page now shown.
                currentViewPagerIndex = arg0;
                if(mDiaryData.get(arg0)!=null){
                    ThumbDiaryItem itemData = mDiaryData.get(arg0);
                    periodId = itemData.getDiaryId();
                    LogUtil.i("--content=="+Utils.isEmpty(itemData.getContent())+"img size = "+( itemData.getImgs() == null));
                    // The plain upload icon is used only when the entry has empty content and a
                    // null image list; any text or any image list selects the re-upload icon.
                    if (Utils.isEmpty(itemData.getContent()) && itemData.getImgs() == null) {
                        mRight_editFeeling.setImageResource(R.drawable.title_upload_selector);
                    } else {
                        mRight_editFeeling.setImageResource(R.drawable.title_reupload_selector);
                    }
                    mRight_editFeeling.invalidate();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests resultCode, not requestCode, so any other result, such as a cancelled upload,
        // leaves the list unchanged.
        if (resultCode == UPLOAD_OK) {
            ctrlLoadingView(true);
            TaskHelper.getThumbDiary(this, mListener, 0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the audio helper built in initViews once the activity is destroyed.
        mMsgAudioItemHelper.onStop();
    }

    /**
     * Returns the audio helper created in initViews; it is null before initViews has run.
     */
    public MsgAudioItemHelper getAudioHelper() {
        return mMsgAudioItemHelper;
    }

    @Override
    public void changeRight(boolean hasContent) {
        if (hasContent) {
            mRight_editFeeling.setImageResource(R.drawable.title_reupload_selector);
        } else {
            mRight_editFeeling.setImageResource(R.drawable.title_upload_selector);
        }
        mRight_editFeeling.invalidate();

    }
}
