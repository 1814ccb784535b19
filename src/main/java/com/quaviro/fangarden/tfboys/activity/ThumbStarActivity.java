/*
 * Runs an active thumb-sign period. It first loads the period, from the launching intent when the
 * model type is 1 and the extra is present, otherwise from the server. It then polls the sign
 * count every three seconds until a reply reports the period ended. In type 0 mode the period's
 * end time becomes a per-minute countdown that requests the end itself at zero; in other modes the
 * user ends it through a confirmation dialog from the title or back key. Server replies arrive in
 * processTaskFinish, which passes task 244 to the base class too, and a successful end (task 248)
 * moves on to ThumbFansSignActivity.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.view.SmoothProgressDrawable;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.ThumbController;
import com.quaviro.starapp.entity.ThumbPeriodItem;
import com.quaviro.starapp.entity.ThumbSignNumItem;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ThumbStarActivity extends ThumbSignBaseActivity {

    /**
     * Extra key under which ThumbSignLaunchActivity passes the started ThumbPeriodItem.
     */
    public static String SIGN_UPLOAD = "sign_upload";

    private TextView mNumTv;
    private TextView mEndTimeTv;

    private int id = 0;
    private ProgressBar mProgressBar;
    /**
     * Minutes left in the type 0 countdown; showEndTime displays it and then takes one off per
     * tick.
     */
    private int mEndTime = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.act_thumb_star);
        getIntentValue();
        init();
        // Starts the sign-count poll right away; each reply (task 245) schedules the next request
        // until the count reports the period ended.
        mSignHandler.sendEmptyMessage(LOOP_REQ_SIGNNUM);
    }

    private void init() {
        ((ImageView) findViewById(R.id.iv_title_right)).setImageResource(R.drawable.thumb_sign_end_selector);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_buffer);
        mProgressBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(this).interpolator(new AccelerateInterpolator()).build());

        mEndTimeTv = (TextView) findViewById(R.id.tv_sign_end_time);

        // Type 0 shows the countdown and hides the manual end button, because the countdown sends
        // the end request itself at zero.
        if (ThumbController.getInstance().getThumbModel() != null
                && ThumbController.getInstance().getThumbModel().getType() == 0) {
            ViewUtils.setViewState(mEndTimeTv, View.VISIBLE);
            ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.GONE);
        }


        mNumTv = (TextView) findViewById(R.id.tv_num);
        // rl_top keeps a 640:364 shape at full screen width; for a 1080-pixel width the height is
        // 1080 * 364 / 640 = 614 after integer division.
        findViewById(R.id.rl_top).setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWidth(), Utils.getScreenWidth() * 364 / 640));
    }

    private void getIntentValue() {
        id = ThumbController.getInstance().getId();
        if (id != 0) {
            ThumbPeriodItem item = null;
            if (ThumbController.getInstance().getThumbModel() != null
                    && 1 == ThumbController.getInstance().getThumbModel().getType()) {
                Intent intent = getIntent();
                if (intent != null) {
                    item = (ThumbPeriodItem) intent.getSerializableExtra(SIGN_UPLOAD);
                    mListener.onTaskFinish(0, 244, item);
                }
            }
            // Reached outside type 1 mode or when no item came with the intent; the detail request
            // then returns as task 244.
            if (item == null) {
                TaskHelper.getThumbPeriodDetail(this, mListener, id);
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_title_left:

                // There is no break outside this if, so in any mode other than type 0 a title-left
                // tap falls through to iv_title_right and opens the end dialog instead of leaving.
                if (ThumbController.getInstance().getThumbModel() != null
                        && ThumbController.getInstance().getThumbModel().getType() == 0) {
                    finish();
                    break;
                }
            case R.id.iv_title_right:
                showDialog();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = true;
        // Back mirrors the title-left button. Returning true consumes the key, so outside type 0
        // only the dialog decides whether the screen ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ThumbController.getInstance().getThumbModel() != null
                    && ThumbController.getInstance().getThumbModel().getType() == 0) {
                finish();
            } else {
                showDialog();
            }
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }


    private void showDialog() {
        new ShareAlertDialog(this, new BaseDialog.MyDialogListener() {

            @Override
            public boolean onResult(boolean callBack) {
                // When the dialog reports false, polling stops and the end request is sent; its
                // success arrives as task 248.
                if (!callBack) {
                    mSignHandler.removeMessages(LOOP_REQ_SIGNNUM);
                    TaskHelper.getThumbEndSign(ThumbStarActivity.this, mListener, id);
                }
                return true;
            }
        }, getString(R.string.thumb_sign_end_if)).show();
    }

    private void showEndTime() {
        // Clamped so a negative value from getMinute shows 0 and requests the end on the first
        // tick.
        mEndTime = Math.max(mEndTime, 0);
        ViewUtils.setTextView(mEndTimeTv, String.format(getString(R.string.thumb_sign_end_time), mEndTime));
        // Worked example: a value of 2 shows 2 at once, 1 a minute later, and 0 on the third tick,
        // which drops pending ticks and sends the end request.
        if (mEndTime == 0) {
            mSignHandler.removeMessages(SIGN_END_TIME);
            TaskHelper.getThumbEndSign(ThumbStarActivity.this, mListener, id);
        } else {
            mEndTime--;
        }
        // Posts the next tick one minute later, which gives the per-minute countdown.
        mSignHandler.sendEmptyMessageDelayed(SIGN_END_TIME, 60 * 1000l);
    }

    private void showSignMsg(ThumbSignNumItem item) {
        if (item != null) {

            // A count of 0 leaves the previous text and skips the animation.
            if (item.getNum() != 0) {
                ViewUtils.setTextView(mNumTv, item.getNum());
                //播放数字动画
                ScaleAnimation mLitteAnimation = new ScaleAnimation(0.3f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // The text grows around its centre from 30% width and zero height to full size
                // over 800 ms for each new nonzero count.
                mLitteAnimation.setDuration(800);
                mNumTv.startAnimation(mLitteAnimation);
            }

            // While the period is not ended, the next count request is posted three seconds later;
            // once it has ended the loop stops and the progress bar is reset to 0.
            if (!item.isEnd()) {
                mSignHandler.sendEmptyMessageDelayed(LOOP_REQ_SIGNNUM, 3 * 1000l);
            } else {
                mProgressBar.setProgress(0);
            }
        }


    }

    @Override
    protected void processTaskFinish(int what, int taskId, Object response) {
        // Super runs first, so task 244 also updates the base class's image and audio row before
        // the end time is handled below.
        super.processTaskFinish(what, taskId, response);
        if (0 == what) {
            if (taskId == 245) {

                ThumbSignNumItem item = (ThumbSignNumItem) response;
                showSignMsg(item);

            } else if (taskId == 248) {
                // Task 248 is the end-sign reply, whether the dialog or the countdown sent it; the
                // next screen receives thumb_sign_status 1.
                Intent intent = new Intent(this, ThumbFansSignActivity.class);
                intent.putExtra("thumb_sign_status", 1);
                startActivity(intent);
                finish();
            } else if (taskId == 244) {
                ThumbPeriodItem item = (ThumbPeriodItem) response;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
                // An end time of 0 starts no countdown. If getMinute throws, mEndTime keeps its
                // old value and no countdown starts.
                if (item != null && 0 != item.getEndTime()) {
                    Date date = new Date(item.getEndTime());
                    LogUtil.i("endTiem：" + sdf.format(date));
                    try {
                        int time = UtilsHelper.getMinute(item.getEndTime());
                        mEndTime = time;
                        showEndTime();
                    } catch (Exception e) {
                    }

                }


            }

        } else {
            StarApp.getMyApplication().showErrorToast(response);
        }
    }

    /**
     * Message what codes for mSignHandler: the sign-count poll and the minute tick.
     */
    private static final int LOOP_REQ_SIGNNUM = 0;
    private static final int SIGN_END_TIME = 1;

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity,
     * and both loops run on that thread.
     */
    Handler mSignHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOOP_REQ_SIGNNUM:
                    TaskHelper.getThumbSignNum(ThumbStarActivity.this, mListener, id);
                    break;
                // Falls into default, which only breaks, so nothing else runs.
                case SIGN_END_TIME:
                    showEndTime();
                default:
                    break;
            }

        }
    };


    @Override
    protected void onSignDestroy() {
        // Removing both what codes stops the poll and the countdown, so neither loop posts another
        // request after destroy.
        if (mSignHandler != null) {
            mSignHandler.removeMessages(LOOP_REQ_SIGNNUM);
            mSignHandler.removeMessages(SIGN_END_TIME);
            Message msg = mSignHandler.obtainMessage();
            msg.recycle();
        }
    }


}
