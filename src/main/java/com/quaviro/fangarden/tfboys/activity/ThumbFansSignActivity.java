/*
 * Shows one thumb-sign period and lets the user sign it and share the result. initView reads the
 * sign status from the launching intent and the period id from ThumbController, then requests the
 * period details. A sign tap sends a request with the coordinates held by LocationHelper. Replies
 * return to processTaskFinish, which picks a branch by reqCode: it fills the content, plays the
 * rotate animation, swaps the bottom panels, and starts a sign-count poll that mSignHandler
 * repeats every 5 seconds until the item reports it has ended. Sharing saves an image through
 * UtilsHelper.cutImgAndSave once, decodes it once, and hands both to one reused OpenShareFragment;
 * onSignDestroy deletes the file and recycles the bitmap.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.ThumbController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.ThumbPeriodItem;
import com.quaviro.starapp.entity.ThumbSignNumItem;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.location.LocationHelper;
import com.quaviro.tools.openshare.OpenShareFragment;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class ThumbFansSignActivity extends ThumbSignBaseActivity implements OpenShareFragment.ShareListener
{
    /**
     * Intent extra key read in initView; when the extra is missing, signEnd stays -1 and the
     * unsigned layout is kept.
     */
    public static final String THUMB_SIGN_STATUS = "thumb_sign_status";

    public int STAR_SIGN_END = 1; // 明星版本签到过
    public int FANS_SIGN_END = 2; // 粉丝版本签到过
    /**
     * -1 means not signed; init and processTaskFinish treat any other value as already signed, and
     * showContent also checks it for STAR_SIGN_END.
     */
    private int signEnd = -1;

    /**
     * Period id from ThumbController; 0 makes initView return before any listener or request is
     * set up.
     */
    private int id;
    private OpenShareFragment mShareFragment;
    private FragmentManager mFragManager;
    /**
     * Path of the saved share image, set on the first share and reused afterwards; onSignDestroy
     * deletes the file.
     */
    private String mPath;
    /**
     * Decoded from mPath on the first share only; onSignDestroy recycles it.
     */
    private Bitmap mBitmap;

    @Override
    protected void initView()
    {
        setContentView(R.layout.act_thumb_fans_sign);
        signEnd = getIntent().getIntExtra(THUMB_SIGN_STATUS, -1);
        id = ThumbController.getInstance().getId();
        // With id 0 the sign button and share link never get click listeners, so the screen stays
        // inert.
        if (0 == id)
        {
            return;
        }
        init();
        TaskHelper.getThumbPeriodDetail(this, mListener, id);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.iv_title_left:
            goBack();
            break;
        case R.id.iv_title_right:
            Intent intent = new Intent(this, ThumbDiaryActivity.class);
            startActivity(intent);
            break;
        case R.id.iv_thumb_sign:
            double latitude = LocationHelper.getInstance().getLatitude();
            double lontitude = LocationHelper.getInstance().getLontitude();
            // A coordinate of exactly 0.0 counts as no fix, so both must be nonzero. Otherwise a
            // warning toast is shown and the loading dialog is not opened.
            if (0.0D != latitude && 0.0D != lontitude)
            {
                TaskHelper.getThumbStarSign(this, mListener, id, latitude, lontitude);
                mLoadingDialog.showDialog();
            }
            else
            {
                StarApp.getMyApplication().showWarnToast(R.string.thumb_not_locationt);
            }
            break;
        case R.id.tv_share:
            share();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag;
        // 4 is KeyEvent.KEYCODE_BACK; back is consumed here and finishes the activity instead of
        // taking the default path.
        if (4 == keyCode)
        {
            goBack();
            flag = true;
        }
        else
        {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void init()
    {
        ((ImageView) findViewById(R.id.iv_title_right)).setImageResource(R.drawable.thumb_diary_btn_selector);
        ViewUtils.setClickListener(findViewById(R.id.iv_thumb_sign), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_share), this);
        // A launch that carries a status shows the signed panel at once and queues the first
        // sign-count request immediately, which starts the polling loop.
        if (-1 != signEnd)
        {
            ViewUtils.setViewState(findViewById(R.id.rl_bottom), View.GONE);
            ViewUtils.setViewState(findViewById(R.id.rl_sign_bottom), View.VISIBLE);
            mSignHandler.sendEmptyMessage(LOOP_REQ_SIGNNUM);
        }
    }

    private void setView()
    {
        ViewUtils.setViewState(findViewById(R.id.rl_bottom), View.GONE);
        ViewUtils.setViewState(findViewById(R.id.rl_sign_bottom), View.VISIBLE);
        // The animation area is as wide as the screen with a 640:268 ratio. For example, a width
        // of 1080 gives 1080*268/640 = 452 px of height after integer division. Multiplying first
        // keeps that precision.
        findViewById(R.id.rl_sign_anim).setLayoutParams(
            new RelativeLayout.LayoutParams(Utils.getScreenWidth(), Utils.getScreenWidth() * 268 / 640));
    }

    private void showContent(ThumbPeriodItem item)
    {
        if (null != item)
        {
            if (!Utils.isEmpty(item.getSignImgUrl()))
            {
                FileController.getInstance().loadImage((ImageView) findViewById(R.id.iv_sign_img), item.getSignImgUrl(),
                    13);
            }
            // The compare text appears only for type 0, a star-signed status and a non-empty
            // compare string; in every other case tv_sign_compare is left as it was.
            if (0 == item.getType() && STAR_SIGN_END == signEnd && !Utils.isEmpty(item.getCompare()))
            {
                ViewUtils.setViewState(findViewById(R.id.tv_sign_compare), View.VISIBLE);
                ViewUtils.setTextView(findViewById(R.id.tv_sign_compare), item.getCompare());
            }
        }
    }

    private void share()
    {
        // The image is saved only on the first share, so later shares reuse the same file even if
        // the screen has changed since.
        if (Utils.isEmpty(mPath))
        {
            mPath = UtilsHelper.cutImgAndSave(this);
        }
        if (null == mFragManager)
        {
            mFragManager = getSupportFragmentManager();
        }
        // The fragment is built once with the Share_Thumb argument; later shares only give it a
        // new entity.
        if (null == mShareFragment)
        {
            mShareFragment = new OpenShareFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("Share_Thumb", true);
            mShareFragment.setArguments(bundle);
        }
        String content = getString(R.string.thumb_sign_fans_share_text);
        // Artist accounts get the star share text; every other user keeps the fan text.
        if (UserDataController.getInstance().getSelfInfo().getIsArtist())
        {
            content = getString(R.string.thumb_sign_star_share_text);
        }
        ShareEntity entity = new ShareEntity(id, "", content, "", mPath, "");
        if (null == mBitmap)
        {
            mBitmap = BitmapFactory.decodeFile(mPath);
        }
        entity.setBitmapPic(mBitmap);
        entity.setShareThumb(true);
        mShareFragment.setShareEntity(entity);
        mShareFragment.setmContext(this);
        FragmentHelper.showOrHideFragment(mFragManager, mShareFragment, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 32973 is forwarded, and only after a share fragment exists.
        if (32973 == requestCode && null != mShareFragment)
        {
            mShareFragment.setWeiboOauth(requestCode, resultCode, data);
        }
    }

    /**
     * Message code for one sign-count request; the loop repeats only because showSignMsg posts it
     * again.
     */
    private static final int LOOP_REQ_SIGNNUM = 0;
    /**
     * Each LOOP_REQ_SIGNNUM message sends exactly one sign-count request for the current id; other
     * codes are ignored.
     */
    Handler mSignHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case LOOP_REQ_SIGNNUM:
                TaskHelper.getThumbSignNum(ThumbFansSignActivity.this, mListener, id);
                break;
            default:
                break;
            }
        }
    };

    /**
     * The heart fades in while the left image turns to -80 degrees and the right to +80 around
     * their centres over 2000 ms. fillAfter keeps the end angle. clearAnimation first lets a
     * second call start again from 0.
     */
    private void showAnim()
    {
        Animation animationBg = AnimationUtils.loadAnimation(this, R.anim.anim_thumb_fading_in);
        findViewById(R.id.iv_heart).startAnimation(animationBg);
        final ImageView viewLeft = (ImageView) findViewById(R.id.iv_anim_sign_left);
        final ImageView viewRight = (ImageView) findViewById(R.id.iv_anim_sign_right);
        int rotate = 80;
        int duration = 2000;
        RotateAnimation myRotate = new RotateAnimation(0, -rotate, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        myRotate.setDuration(duration);
        AnimationSet anim = new AnimationSet(true);
        anim.addAnimation(myRotate);
        anim.setFillAfter(true);
        viewLeft.clearAnimation();
        viewLeft.startAnimation(anim);
        RotateAnimation myRotate2 = new RotateAnimation(0, rotate, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        myRotate2.setDuration(duration);
        AnimationSet anim2 = new AnimationSet(true);
        anim2.addAnimation(myRotate2);
        anim2.setFillAfter(true);
        viewRight.clearAnimation();
        viewRight.startAnimation(anim2);
    }

    private void showSignMsg(ThumbSignNumItem item)
    {
        if (null != item)
        {
            // A count or date of 0 leaves the existing text untouched rather than showing zero.
            if (0 != item.getNum())
            {
                String str = String.format(getString(R.string.thumb_sign_num), item.getNum());
                ViewUtils.setTextView(findViewById(R.id.tv_num), str);
            }
            if (0 != item.getSignDate())
            {
                SimpleDateFormat format = Utils.Format_NEW_MSG;
                // signDate is read as milliseconds since the epoch and formatted with the shared
                // Utils.Format_NEW_MSG formatter.
                Date date = new Date(item.getSignDate());
                String ms = format.format(date);
                ViewUtils.setTextView(findViewById(R.id.tv_time), new StringBuilder(getString(R.string.thumb_sign_time)).append(ms)
                    .toString());
            }
            // A new poll is queued 5000 ms after each reply until isEnd is true; onPause removes
            // any pending poll.
            if (!item.isEnd())
            {
                mSignHandler.sendEmptyMessageDelayed(LOOP_REQ_SIGNNUM, 5000L);
            }
        }
    }

    @Override
    protected void processTaskFinish(int actionId, int reqCode, Object result)
    {
        super.processTaskFinish(actionId, reqCode, result);
        // actionId 0 leads to the result branches. Any other value shows sign_failed for reqCode
        // 249 or an error toast built from result for every other code.
        if (0 == actionId)
        {
            if (244 == reqCode)
            {
                ThumbPeriodItem item = (ThumbPeriodItem) result;
                showContent(item);
                // The animation replays on the detail reply only when the screen was opened
                // already signed.
                if (-1 != signEnd)
                {
                    showAnim();
                }
            }
            else if (249 == reqCode)
            {
                // A successful sign animates, switches to the signed panel, confirms with a toast
                // and starts the count polling.
                showAnim();
                setView();
                StarApp.getMyApplication().showOkToast(R.string.sign_ok);
                mSignHandler.sendEmptyMessage(LOOP_REQ_SIGNNUM);
            }
            else if (245 == reqCode)
            {
                ThumbSignNumItem item = (ThumbSignNumItem) result;
                showSignMsg(item);
            }
        }
        else if (249 == reqCode)
        {
            StarApp.getMyApplication().showWarnToast(R.string.sign_failed);
        }
        else
        {
            StarApp.getMyApplication().showErrorToast(result);
        }
        // The loading dialog is dismissed after every reply, including detail and poll replies,
        // which never opened it.
        if (null != mLoadingDialog)
        {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Removing the pending poll stops the loop while the activity is paused.
        if (null != mSignHandler)
        {
            mSignHandler.removeMessages(LOOP_REQ_SIGNNUM);
            Message msg = mSignHandler.obtainMessage();
            msg.recycle();
        }
        if (null != mShareFragment)
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mShareFragment, false);
        }
    }

    @Override
    protected void onSignDestroy()
    {
        // Deletes the saved share image and releases the decoded bitmap; nulling it makes a later
        // share decode again.
        ViewUtils.delFile(mPath);
        if (null != mBitmap && !mBitmap.isRecycled())
        {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    private void goBack()
    {
        finish();
    }

    @Override
    public void setShareResult(int key)
    {
        // Only key 0 closes the share panel; any other key leaves it showing.
        if (0 == key)
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mShareFragment, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (null != mShareFragment)
        {
            // As in onPause, the share panel is hidden here, before the state is saved.
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mShareFragment, false);
        }
    }
}
