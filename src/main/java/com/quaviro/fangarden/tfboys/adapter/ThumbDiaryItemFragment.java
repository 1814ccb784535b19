/*
 * Shows one diary page inside the pager: a fan count, then either the fan's own feeling text and
 * images or the artist's increase figure, plus an artist image with an optional audio clip.
 * setArtist and setDiary need to be called before the view is created, because onCreateView reads
 * both to decide which sections to show. The hosting activity must implement ChangeTitleListener
 * and be a ThumbDiaryActivity, whose audio helper plays the clip. ctrlPlayStatus switches between
 * the play button and the progress view. It is called on click, on a MEDIA_FINISH broadcast
 * registered while the view is built, and when the page stops being visible, which also stops
 * playback.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaviro.fangarden.multimedia.MyAudioControl;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.ThumbDiaryActivity;
import com.quaviro.fangarden.tfboys.activity.ThumbSignBaseActivity;
import com.quaviro.fangarden.view.NoScrollListView;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.AudioInfo;
import com.quaviro.starapp.entity.EmoticonsList;
import com.quaviro.starapp.entity.ThumbDiaryItem;
import com.quaviro.starapp.entity.ThumbPeriodItem;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class ThumbDiaryItemFragment extends Fragment implements View.OnClickListener {
    /**
     * Implemented by the hosting activity; the fragment casts its context to this type while
     * building the view.
     */
    public interface ChangeTitleListener{
        void changeRight(boolean isFeeling);
    }

    private ThumbDiaryItem mDiary;
    private TextView mFansNum;
    private TextView mFansIncrease;
    private NoScrollListView mImgsListView;
    private LinearLayout mNofeeling;
    private RelativeLayout mFansfeelingBoard;
    private ThumbFeelingImagesAdapter mImgAdapter;
    private boolean isArtist;
    private LinearLayout mFeelingDetail;
    private TextView mFeelingContent;
    private Context mContext;
    /**
     * Set by updateFeeling to true when text or images exist; the host reads it through
     * hasFeeling().
     */
    private boolean hasFeeling = false;
    private ImageView artist_img,audio_play;
    private RelativeLayout mAudioPlayBoard,mAudioProgress;
    private TextView mTimeView;
    private AudioInfo mAudioInfo;
    private ChangeTitleListener mChanTitle;
    /**
     * Taken from the hosting ThumbDiaryActivity in onCreateView and null until then, which
     * setUserVisibleHint checks.
     */
    public MsgAudioItemHelper mMsgAudioItemHelper;
    private MediaFinishReceiver mMediaFinishReceiver;
    private ScrollView scrollView;
    /**
     * Stores the entry, and if the image adapter already exists, points it at the entry's images
     * and refreshes it. When this is called before the view exists, only the field is set and
     * onCreateView reads it later.
     */
    public void setDiary(ThumbDiaryItem thumbDiaryItem) {
        mDiary = thumbDiaryItem;
        if (mDiary.getImgs() != null && mImgAdapter != null) {
            mImgAdapter.setImgs(mDiary.getImgs());
            mImgAdapter.notifyDataSetChanged();
        }
    }

    public void setArtist(boolean artist) {
        isArtist = artist;
    }

    public boolean hasFeeling() {
        return hasFeeling;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.vw_thumbdiary_item, container, false);
        mContext = getActivity();
        // The receiver is registered on the activity context here, and onDestroy unregisters it.
        registerBroadcast();
        // Both casts throw ClassCastException unless the host is a ThumbDiaryActivity that
        // implements ChangeTitleListener.
        mChanTitle = (ChangeTitleListener)mContext;
        mMsgAudioItemHelper = ((ThumbDiaryActivity)mContext).getAudioHelper();
        mFansNum = (TextView) contextView.findViewById(R.id.tv_thumbdiary_fans_number);
        mFansIncrease = (TextView) contextView.findViewById(R.id.tv_thumbdiary_fans_increase);
        mImgsListView = (NoScrollListView) contextView.findViewById(R.id.lv_thumbdiary_feeling_imgs);
        mNofeeling = (LinearLayout) contextView.findViewById(R.id.ll_thumbdiary_no_feeling);
        mFansfeelingBoard = (RelativeLayout) contextView.findViewById(R.id.rl_fans_feeling);
        mImgsListView = (NoScrollListView) contextView.findViewById(R.id.lv_thumbdiary_feeling_imgs);


        View bgView = contextView.findViewById(R.id.iv_thumbdiary_period_bg);
        // The header height keeps a 207:640 ratio to screen width; a 1080 px wide screen gives
        // 207*1080/640 = 349 px after integer division.
        bgView.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWidth(), (207 * Utils.getScreenWidth()) / 640));

        mFeelingDetail = (LinearLayout) contextView.findViewById(R.id.ll_feeling_detail);
        mFeelingContent = (TextView) contextView.findViewById(R.id.tv_feeling_content);
        artist_img = (ImageView)contextView.findViewById(R.id.iv_img);
        audio_play = (ImageView)contextView.findViewById(R.id.iv_audio_play);
        mAudioPlayBoard = (RelativeLayout) contextView.findViewById(R.id.rl_audio_layout);
        mAudioProgress = (RelativeLayout)contextView.findViewById(R.id.rl_audio);
        mTimeView = (TextView) contextView.findViewById(R.id.tv_radio_time);

        if (mDiary != null) {
            // Fans see their feeling section; artists see the increase text, and the fan feeling
            // board is hidden.
            if (!isArtist) {
                mFansIncrease.setVisibility(View.GONE);
                mFansNum.setText(String.format(getResources().getString(R.string.thumbdiary_fans_number), mDiary.getSignNum()));
                updateFeeling(mDiary);
            } else {
                mFansIncrease.setVisibility(View.VISIBLE);
                mFansfeelingBoard.setVisibility(View.GONE);
                mFansNum.setText(String.format(getResources().getString(R.string.thumbdiary_fans_number), mDiary.getSignNum()));
                // Without a compare value the increase view stays visible with whatever text the
                // layout gives it.
                if (mDiary.getCompare() != null) {
                    mFansIncrease.setText(mDiary.getCompare());
                }
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.getScreenWidth(),Utils.getScreenWidth());
            View v = contextView.findViewById(R.id.rl_layout);
            v.setLayoutParams(lp);
            // Audio is set up only when a period exists; without an audio URL mAudioInfo stays
            // null and taps do nothing.
            if (mDiary.getPeriod() != null){
                setAudioInfo(mDiary.getPeriod());
                showAudioMsg(mDiary.getPeriod());
            }

            // showAudioMsg has already loaded the show image when its URL is non-empty; this
            // branch also sizes the view and sets center crop.
            if (mDiary.getPeriod() != null && mDiary.getPeriod().getImgUrl() != null){
                // square artist image, full screen width
                artist_img.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getScreenWidth(), Utils.getScreenWidth()));
                artist_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                FileController.getInstance().loadImage(artist_img,mDiary.getPeriod().getArtistShowImgUrl(),6);
            }
        }

        scrollView = (ScrollView) contextView.findViewById(R.id.sv_thumbdiary);
        // Resets the scroll to the top, both at once and through a smooth scroll, so a rebuilt
        // page opens at its start.
        scrollView.scrollTo(0,0);
        scrollView.smoothScrollTo(0, 0);

        return contextView;
    }

    public void updateFeeling(ThumbDiaryItem mDiaryItem) {
        // Empty text together with a null image list counts as no feeling; a non-null but empty
        // image list still counts as having one.
        if (Utils.isEmpty(mDiaryItem.getContent()) && mDiaryItem.getImgs() == null) {//没有心情
            hasFeeling = false;
            mFeelingDetail.setVisibility(View.GONE);
            mNofeeling.setVisibility(View.VISIBLE);
        } else {
            hasFeeling = true;
            mFeelingDetail.setVisibility(View.VISIBLE);
            mNofeeling.setVisibility(View.GONE);
            LogUtil.i("thumb diary conteng ="+ mDiaryItem.getContent());
            if (mDiaryItem.getContent() != null && !Utils.isEmpty(mDiaryItem.getContent())) {
                LogUtil.i("thumb diary conteng change to span");
                // The content is parsed as HTML first, and then MsgViewHolder processes the text
                // view with the entry's emoticon list.
                ViewUtils.setTextView(mFeelingContent, Utils.parseHtml(mDiaryItem.getContent()));
                EmoticonsList emoticonsList = MsgViewHolder.getEmoticonsList(mDiaryItem.getEmoticons());
                MsgViewHolder.processContent(mFeelingContent,mContext,emoticonsList);
            } else {
                mFeelingContent.setVisibility(View.GONE);
            }
            if (mDiaryItem.getImgs() != null && mDiaryItem.getImgs().size() != 0) {
                // The image adapter is created only when images exist, and setDiary can refresh it
                // only after this has run.
                mImgAdapter = new ThumbFeelingImagesAdapter(mContext, mDiaryItem.getImgs());
                mImgsListView.setAdapter(mImgAdapter);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Builds the clip info from the period's URL and duration; with an empty URL it returns null
     * and leaves any earlier mAudioInfo in place.
     */
    private AudioInfo setAudioInfo(ThumbPeriodItem item) {
        if (!Utils.isEmpty(item.getAudioUrl())) {
            mAudioInfo = new AudioInfo();
            mAudioInfo.setAudioUrl(item.getAudioUrl());
            mAudioInfo.setAudioLength(item.getAudioDuration());
        } else {
            return null;
        }
        return mAudioInfo;
    }

    /**
     * isPlay true shows the progress view and hides the play button; false does the reverse.
     */
    public void ctrlPlayStatus(final boolean isPlay) {
        if (isPlay) {
            ViewUtils.setViewState(mAudioProgress, View.VISIBLE);
            ViewUtils.setViewState(audio_play, View.GONE);
        } else {
            ViewUtils.setViewState(audio_play, View.VISIBLE);
            ViewUtils.setViewState(mAudioProgress, View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager moves away from this page, the button is reset and playback stopped. The
        // helper stays null until onCreateView runs, and the pager may call this earlier.
        if (!isVisibleToUser && mMsgAudioItemHelper != null) {
            ctrlPlayStatus(false);
            mMsgAudioItemHelper.onStop();
        }
    }

    private void showAudioMsg(ThumbPeriodItem item) {
        if (item != null) {
            if (!Utils.isEmpty(item.getArtistShowImgUrl())) {
                FileController.getInstance().loadImage(artist_img, item.getArtistShowImgUrl(), 6);
            }
            if (item.getAudioUrl() != null && !Utils.isEmpty(item.getAudioUrl())) {
                ViewUtils.setViewState(mAudioPlayBoard, View.VISIBLE);
                ViewUtils.setViewState(audio_play, View.VISIBLE);
                ViewUtils.setClickListener(audio_play, this);
                ctrlPlayStatus(false);
                // The duration is multiplied by 1000 before formatting, so 15 becomes 15000 for
                // MyAudioControl.stringForTime.
                ViewUtils.setTextView(mTimeView, MyAudioControl.stringForTime(item.getAudioDuration() * 1000));
            } else {
                ViewUtils.setViewState(mAudioPlayBoard, View.GONE);
                ViewUtils.setViewState(audio_play, View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio_play:
                if (mAudioInfo != null) {
                    ctrlPlayStatus(true);
                    // The button is switched to the playing state first, and then the helper gets
                    // the clip info together with the progress view.
                    mMsgAudioItemHelper.ctrlPlayState(getActivity(), mAudioInfo,mAudioProgress);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver exists, which happens once onCreateView has run.
        if (mMediaFinishReceiver!=null)
            mContext.unregisterReceiver(mMediaFinishReceiver);
    }

    private void registerBroadcast(){
        mMediaFinishReceiver = new MediaFinishReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction(ThumbSignBaseActivity.MEDIA_FINISH);
        mContext.registerReceiver(mMediaFinishReceiver, intent);
    }

    class MediaFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("ThumbDiary -onReceive ");
            // On the finish broadcast the play button comes back, so the next tap can start the
            // clip again.
            if (ThumbSignBaseActivity.MEDIA_FINISH.equals(intent.getAction())) {
                LogUtil.i("ThumbDiary -onReceive MEDIA_FINISH");
                ctrlPlayStatus(false);

            }
        }
    }
}
