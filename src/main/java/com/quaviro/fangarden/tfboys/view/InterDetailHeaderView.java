/*
 * Binds the header of an interview period detail screen and routes its taps. After inflation,
 * onFinishInflate looks up the child views and registers the two "view all" buttons. setreadyData
 * then binds the period banner and stores periodId and status. setheaderData binds the pinned
 * announcement and the question and answer counts. onClick reads the stored periodId and status,
 * and the audio helper, to start activities or play audio. Both setters need the lookups from
 * onFinishInflate, and periodId stays 0 in every Intent until setreadyData has run.
 */
package com.quaviro.fangarden.tfboys.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.activity.PackageAnnounceListActivity;
import com.quaviro.fangarden.tfboys.activity.QuestionAskActivity;
import com.quaviro.fangarden.tfboys.activity.QuestionListActivity;
import com.quaviro.fangarden.tfboys.adapter.MsgAudioItemHelper;
import com.quaviro.fangarden.tfboys.adapter.MsgViewHolder;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.InterviewPeriodMode;
import com.quaviro.starapp.entity.AudioInfo;
import com.quaviro.starapp.entity.EmoticonsList;
import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.ViewUtils;

@SuppressLint("NewApi")
public class InterDetailHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * Stored by every constructor; used for resources, system services and starting activities.
     */
    Context mContext;

    public InterDetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public InterDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public InterDetailHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Period status copied from the mode in setreadyData: 0 is not started, 1 is in progress, and
     * any other value is ended. onClick also passes it to QuestionAskActivity.
     */
    private int status;
    private RelativeLayout noTop;
    private RelativeLayout hasTop;
    private ImageView photo;
    private ImageView img_status;
    private TextView txt_status;
    private TextView name;
    private TextView time;
    private TextView announce_content;
    private TextView que_num;
    private TextView star_name;
    private TextView star_time;
    private ImageView star_photo;
    private ImageView all_announce;
    private ImageView que_all;
    /**
     * redioLin wraps the audio form of the announcement, and redioPlay is the clickable play bar
     * inside it.
     */
    private LinearLayout redioLin;
    private LinearLayout redioPlay;
    /**
     * Sent as the "periodId" extra by each navigation in onClick.
     */
    private long periodId;

    @Override
    protected void onFinishInflate() {
        // These lookups must finish before setreadyData or setheaderData runs, since both
        // dereference these fields.
        photo = (ImageView) findViewById(R.id.inter_period_photo);
        img_status = (ImageView) findViewById(R.id.inter_period_iv_status);
        time = (TextView) findViewById(R.id.inter_period_list_time);
        txt_status = (TextView) findViewById(R.id.inter_period_list_status);
        name = (TextView) findViewById(R.id.inter_period_list_name);

        star_photo = (ImageView) findViewById(R.id.inter_detail_header_img);
        star_name = (TextView) findViewById(R.id.inter_detail_header_name);
        star_time = (TextView) findViewById(R.id.inter_detail_header_senttime);
        all_announce = (ImageView) findViewById(R.id.inter_detail_header_announce_all);
        announce_content = (TextView) findViewById(R.id.inter_detail_header_announce_content);
        que_num = (TextView) findViewById(R.id.inter_detail_header_que_num);
        que_all = (ImageView) findViewById(R.id.inter_detail_header_que_all);
        noTop = (RelativeLayout) findViewById(R.id.inter_detail_header_noTop);
        hasTop = (RelativeLayout) findViewById(R.id.inter_detail_header_hasTop);
        redioLin = (LinearLayout) findViewById(R.id.inter_detail_header_announce_content_video);
        redioPlay = (LinearLayout) findViewById(R.id.rl_item_audio_play);
        // Only the two "view all" buttons are wired here. The audio play bar gets its listener in
        // setheaderData, and only when the announcement has audio.
        all_announce.setOnClickListener(this);
        que_all.setOnClickListener(this);
        super.onFinishInflate();
    }

    public void setreadyData(InterviewPeriodMode mode) {
        periodId = mode.getId();
        // The cast requires the photo's parent to be a RelativeLayout, or a ClassCastException is
        // thrown.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) photo.getLayoutParams();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // 图片宽度为屏幕宽度减去 8dp，高度按 620:364 的比例
        float SCALE = mContext.getResources().getDisplayMetrics().density;
        // Converts 8dp to pixels, rounding to nearest; at density 2.0 this is 8*2+0.5 = 16.5,
        // truncated to 16 px.
        int valuePixels = (int) (8 * SCALE + 0.5f);
        linearParams.width = wm.getDefaultDisplay().getWidth() - valuePixels;
        // Multiplying before dividing keeps precision. On a 1080 px screen at density 3.0,
        // valuePixels is 24, so the width is 1056 and the height is 1056*364/620 = 619. Dividing
        // first would give 1*364 = 364.
        linearParams.height = (wm.getDefaultDisplay().getWidth() - valuePixels) * 364 / 620;
        photo.setLayoutParams(linearParams);
        status = mode.getStatus();

        ViewHelper.loadImage(photo, mode.getImgUrl(), 15);
        // Values other than 0 and 1, including negatives, all fall through to the ended state.
        if (status == 0) {
            txt_status.setText("未开始");
            img_status.setBackgroundResource(R.drawable.pocket_nostart);
        } else if (status == 1) {
            txt_status.setText("进行中");
            img_status.setBackgroundResource(R.drawable.pocket_continue);
        } else {
            txt_status.setText("已结束");
            img_status.setBackgroundResource(R.drawable.pocket_finish);
        }
        time.setText(mode.getStartTime());
        name.setText(mode.getTitle());
    }

    /**
     * Both are null until setheaderData sees an announcement with audio, so an audio click before
     * then is ignored.
     */
    private MsgAudioItemHelper helper;
    private AudioInfo info;

    /**
     * With hastop, shows the author, time and counts, plus either the audio bar or the
     * emoticon-processed text. A model id of 0 then overrides this with the no-announcement
     * layout. Without hastop, only the counts and text are bound into the noTop layout. The status
     * argument does not touch the field that onClick reads.
     */
    public void setheaderData(QuestionModel model, boolean hastop, int status) {
        LogUtil.i("pocket hastop = " + hastop);
        if (hastop) {
            ViewHelper.loadImage(star_photo, model.getSmallAvatar(), 3);
            star_name.setText(model.getNickName());
            ViewUtils.setTextView(star_time, MsgViewHolder.displayTM(model.getCreatedAt()));
            que_num.setText("共" + model.getQuestionCount() + "个问题，" + model.getAnswerCount() + "个答复");
            // A non-empty audio URL wins over text. Each such call creates a fresh helper,
            // replacing the previous one.
            if (model.getAudioUrl() != null && model.getAudioUrl().length() > 0) {
                announce_content.setVisibility(View.GONE);
                redioLin.setVisibility(View.VISIBLE);
                redioPlay.setOnClickListener(this);
                helper = new MsgAudioItemHelper();
                info = model.getInfo();
            } else {
                // With id 0 and no audio, the text is bound in the id == 0 block below instead.
                if (model.getId() != 0) {
                    announce_content.setVisibility(View.VISIBLE);
                    announce_content.setText(model.getText());
                    LogUtil.i("=====1===" + model.getEmoticons());
                    EmoticonsList emoticonsList = MsgViewHolder.getEmoticonsList(model.getEmoticons());
                    MsgViewHolder.processContent(announce_content, mContext, emoticonsList);
                    redioLin.setVisibility(View.GONE);
                }
            }

            // Runs after the audio/text choice and overrides its visibility. It hides the author
            // fields and the audio bar, and shows noTop with the model's text.
            if (model.getId() == 0) {
                star_photo.setVisibility(View.GONE);
                star_name.setVisibility(View.GONE);
                star_time.setVisibility(View.GONE);
                noTop.setVisibility(View.VISIBLE);
                hasTop.setVisibility(View.GONE);
                redioLin.setVisibility(View.GONE);
                announce_content.setText(model.getText());
                announce_content.setVisibility(View.VISIBLE);
                EmoticonsList emoticonsList = MsgViewHolder.getEmoticonsList(model.getEmoticons());
                MsgViewHolder.processContent(announce_content, mContext, emoticonsList);
                announce_content.invalidate();
            } else {
                star_photo.setVisibility(View.VISIBLE);
                star_name.setVisibility(View.VISIBLE);
                star_time.setVisibility(View.VISIBLE);
            }
        } else {
            // announce_content visibility is left as a previous call set it, and the author fields
            // are not hidden here.
            noTop.setVisibility(View.VISIBLE);
            hasTop.setVisibility(View.GONE);
            redioLin.setVisibility(View.GONE);
            que_num.setText("共" + model.getQuestionCount() + "个问题，" + model.getAnswerCount() + "个答复");
            announce_content.setText(model.getText());
            EmoticonsList emoticonsList = MsgViewHolder.getEmoticonsList(model.getEmoticons());
            MsgViewHolder.processContent(announce_content, mContext, emoticonsList);

        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is filled by whichever case matches; the audio case never starts it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.inter_detail_header_announce_all:
                // Verified users and others reach the same activity. Only the "edit" extra
                // differs: "StarView" or "VipView".
                if (UserDataController.getInstance().getSelfInfo().getIsVerified()) {
                    intent.setClass(mContext, PackageAnnounceListActivity.class);
                    intent.putExtra("periodId", periodId);
                    intent.putExtra("edit", "StarView");
                } else {
                    intent.setClass(mContext, PackageAnnounceListActivity.class);
                    intent.putExtra("periodId", periodId);
                    intent.putExtra("edit", "VipView");
                }
                mContext.startActivity(intent);
                break;
            case R.id.inter_detail_header_que_all:
                // Verified users go to the question list; others go to the ask screen, which also
                // receives the period status.
                if (UserDataController.getInstance().getSelfInfo().getIsVerified()) {
                    intent.setClass(mContext, QuestionListActivity.class);
                    intent.putExtra("periodId", periodId);
                } else {
                    intent.setClass(mContext, QuestionAskActivity.class);
                    intent.putExtra("periodId", periodId);
                    intent.putExtra("status", status);
                }

                mContext.startActivity(intent);
                break;
            case R.id.rl_item_audio_play:
                // Guards against taps before setheaderData has created the helper.
                if (helper != null) {
                    helper.ctrlPlayState(mContext, info, redioPlay);
                }
                break;
            default:
                break;
        }
    }

}
