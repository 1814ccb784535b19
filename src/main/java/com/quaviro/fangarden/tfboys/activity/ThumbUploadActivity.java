/*
 * Lets the user send a picture, with an optional recorded voice clip, for the current thumb-sign
 * period. The picture path arrives in the intent, is shown as the image background, and is
 * uploaded when the title-right button is tapped. The reply chain then uploads the recording if
 * one exists and finally updates the period with the picture id and audio id. UploadAudioFragment
 * reports recordings through RecordListner, of which only the path-and-duration callback and
 * onError are used here. Both local files are deleted on destroy, and a successful update returns
 * to ThumbSignLaunchActivity.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.BaseAudioFragment;
import com.quaviro.fangarden.multimedia.UploadAudioFragment;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.ThumbController;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class ThumbUploadActivity extends BaseFragmentActivity implements BaseAudioFragment.RecordListner {
    
    /**
     * Intent extra key holding the local file path of the picture to show and upload.
     */
    public static final String PIC_PATH = "path";
    private int id = 0;
    private String mPicPath;
    /**
     * Path of the latest recording, set by setRecordResult(String, int) and deleted in onDestroy.
     * Null means the period is updated without audio.
     */
    private String mAudioPath;
    /**
     * Picture id from the upload reply. It is kept because the final update needs it after the
     * audio upload finishes.
     */
    private String mPicId;
    private UploadAudioFragment mAudioFragment;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_thumb_upload);
        init();
        setViewPos();
        showContent();
    }

    private void init() {
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.thumb_sign_title);
        mAudioFragment = new UploadAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("audio_type", 1);
        mAudioFragment.setArguments(bundle);
        FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, true);
    }

    private void setViewPos() {
        // Square area as wide as the screen, the same shape ThumbSignBaseActivity gives rl_layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(), Utils.getScreenWidth());
        findViewById(R.id.rl_layout).setLayoutParams(layoutParams);

    }

    private void showContent() {
        mPicPath = getIntent().getStringExtra(PIC_PATH);
        id = ThumbController.getInstance().getId();
        // The picture is shown only when both a path and a period id exist. decodeFile returns
        // null for a missing or unreadable file, which leaves the view blank.
        if (!Utils.isEmpty(mPicPath) && id != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(mPicPath);
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                ((ImageView) findViewById(R.id.iv_img)).setBackgroundDrawable(drawable);
            }

        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_title_right:
                // The dialog stays up through tasks 42, 44 and 246, and is dismissed on the final
                // success or on any error.
                mLoadingDialog.showDialog();
                TaskHelper.uploadPicture(this, mListener, mPicPath, null);
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the picture and the recording are removed here, so nothing may need them after the
        // screen closes.
        ViewUtils.delFile(mPicPath);
        ViewUtils.delFile(mAudioPath);
    }

    @Override
    public void setRecordResult(String result) {

    }

    @Override
    public void setRecordResult(String audioFilePath, String id) {

    }

    @Override
    public void onError(String error) {
        StarApp.getMyApplication().showWarnToast(error);
    }

    @Override
    public void onStartRecord() {

    }

    @Override
    public void editChanged(int start, boolean lineEnd) {

    }

    @Override
    public void setRecordResult(String audioFilePath, int duration) {
        // Only this callback stores a recording; a newer recording replaces the stored path.
        mAudioPath = audioFilePath;
    }

    @Override
    protected void processTaskFinish(int what, int taskId, Object response) {
        if (0 == what) {
            // Task 42 is the picture upload. With a recording, the audio is uploaded next (task
            // 44); otherwise the period is updated with a null audio id.
            if (taskId == 42) {
                mPicId = (String) response;
                if (!Utils.isEmpty(mAudioPath)) {
                    TaskHelper.uploadFile(this, mListener, mAudioPath, true);
                } else {
                    TaskHelper.getThumbPeriodUpdate(this, mListener, id, mPicId, null);
                }

            } else if (taskId == 44) {
                String audioId = (String) response;
                TaskHelper.getThumbPeriodUpdate(this, mListener, id, mPicId, audioId);
            } else if (taskId == 246) {
                // Task 246 is the period update and the last step, after which the user returns to
                // the launch screen.
                mLoadingDialog.dismiss();
                StarApp.getMyApplication().showOkToast(getString(R.string.send_ok));
                Intent intent = new Intent(this, ThumbSignLaunchActivity.class);
                startActivity(intent);
                finish();
                mLoadingDialog.dismiss();
            }

        } else {
            // A failed step ends the chain; dismissing the dialog lets the user tap send again.
            mLoadingDialog.dismiss();
            StarApp.getMyApplication().showErrorToast(response);
        }
    }

    @Override
    public void gotoEmoticonsList() {
        Intent intent = new Intent(this, EmoticonsActivity.class);
        startActivity(intent);
    }


}
