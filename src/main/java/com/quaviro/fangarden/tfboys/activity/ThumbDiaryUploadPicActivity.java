/*
 * Screen for writing a text post with pictures and emoticons for one diary period, then sending
 * it. A text watcher counts the input and keeps a count label and an overflow flag up to date, and
 * the send button checks that flag. The face and emoticon panels insert bracketed or slash keys at
 * the cursor. Pictures live in the shared CapturePhotoControl singleton, which the grid, the count
 * label and the capture fragment all read, and it is cleared whenever the screen finishes. Sending
 * goes through UploadMsgHelper, whose reply arrives in processTaskFinish; back and exit first
 * close any open panel, then ask before discarding.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.CapturePhotoFragment;
import com.quaviro.fangarden.multimedia.CapturePhotoHelper;
import com.quaviro.fangarden.multimedia.EmoticonsHelper;
import com.quaviro.fangarden.multimedia.EmoticonsModeFragment;
import com.quaviro.fangarden.multimedia.FaceModeFragment;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.ThumbDiaryUploadPhotoAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.view.EmoticonsModeView;
import com.quaviro.fangarden.view.FaceModeSelectView;
import com.quaviro.fangarden.view.NoScrollGridView;
import com.quaviro.starapp.acthelper.UploadMsgHelper;
import com.quaviro.starapp.controller.CapturePhotoControl;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.imagecache.ImageCacheUtils;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.Collection;
import java.util.Iterator;

public class ThumbDiaryUploadPicActivity extends BaseFragmentActivity implements CapturePhotoFragment.CaptureListner,
        FaceModeSelectView.FaceModeListener, EmoticonsModeView.EmoticonsModeListener {
    /**
     * Upper limit for the counted length of the text; a longer text sets mOverFlow and blocks
     * sending.
     */
    private static final int MAX_SIZE = 500;
    /**
     * Label pattern for the counter, filled as current count then limit, giving for example
     * "120/500".
     */
    private static final String format_size = "%d/%d";

    private EditText mContentView;
    private ShareAlertDialog mAlertDialog;
    private TextView mSizeView;

    /**
     * True while the rounded-up count is above MAX_SIZE; setRemainChar sets it after each edit.
     */
    private boolean mOverFlow = false;
    /**
     * Text length as measured by Utils.getTextNum; it is a float, so it can be fractional and is
     * rounded up before display.
     */
    private float mCharNum = 0;
    /**
     * Set when a send starts and cleared in processTaskFinish, so a second tap during an upload
     * only shows a warning.
     */
    private boolean mInUploading = false;
    /**
     * Period id read from the launching intent, 0 when absent, and passed along with each send.
     */
    private int mId;

    private EmoticonsModeFragment mEmoticonsFragment;
    private FaceModeFragment mFaceFragment;
    private CapturePhotoFragment.CaptureListner mCaptureListner;
    private CapturePhotoHelper mCapturePhotoHelper;
    private CapturePhotoFragment mPhotoFragment;
    private NoScrollGridView mPhotos;
    private ThumbDiaryUploadPhotoAdapter mAdapter;
    private CapturePhotoControl mController;
    private TextView mPicNumber;
    private EmoticonsHelper mEmoticonsHelper;
    private int mType = 7;
    private UploadMsgHelper mTaskHelper;

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    protected boolean onBackClick() {
        // Closes only the first visible panel, checked in the order photo, audio, face, emoticons;
        // the screen exits only when none of them is showing. Returning true marks the back press
        // as handled.
        if (mPhotoFragment != null && mPhotoFragment.isVisible()) {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
        } else if (mAudioFragment != null && mAudioFragment.isVisible()) {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, false);
        } else if (mFaceFragment != null && mFaceFragment.isVisible()) {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mFaceFragment, false);
        } else if (mEmoticonsFragment != null && mEmoticonsFragment.isVisible()) {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mEmoticonsFragment, false);
        } else {
            onExit();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                onExit();
                overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
                break;
            case R.id.iv_clear_text:
                // Clearing is ignored while the audio panel is recording.
                if (mAudioFragment != null && mAudioFragment.inRecording()) {
                    break;
                }
                // Texts counted above 10 ask for confirmation before being cleared, while shorter
                // ones are cleared at once. Any earlier dialog is dismissed first so only one is
                // shown.
                if (mCharNum > 10) {
                    if (null != mAlertDialog) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                    String hint = getResources().getString(R.string.upload_cancel);
                    mAlertDialog = new ShareAlertDialog(this, new BaseDialog.MyDialogListener() {
                        @Override
                        public boolean onResult(boolean ok) {
                            // The text is cleared only when the dialog reports a false result.
                            if (!ok) {
                                mContentView.setText("");
                            }
                            return true;
                        }
                    }, hint);
                    mAlertDialog.show();
                } else {
                    mContentView.setText("");
                }
                break;
            case R.id.iv_add_facemode:
                // Hides the soft keyboard before showing the emoticon panel so the two don't
                // overlap.
                StarApp.getMyApplication().ctrlInputSoft(mContentView, false);
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mEmoticonsFragment, true);
                break;
            case R.id.iv_title_right:
                // Checks run in this order: overflow, then empty text with no attached info, then
                // an upload already running. Only when all three pass does a send start.
                if (mOverFlow) {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.over_content));
                } else {
                    String content = mContentView.getText().toString().trim();
                    if (Utils.isEmpty(content) && !mTaskHelper.hasInfo()) {
                        StarApp.getMyApplication().showWarnToast(getString(R.string.null_content));
                    } else if (mInUploading) {
                        StarApp.getMyApplication().showWarnToast(getString(R.string.wait_upload));
                    } else {
                        mLoadingDialog.showDialog();
                        // Set before the request goes out, so repeated taps hit the wait_upload
                        // branch until processTaskFinish resets it.
                        mInUploading = true;
                        String ids = null;
                        if (mEmoticonsHelper != null) {
                            // Collects the ids of the big emoticons whose keys appear in the text,
                            // as registered through addItems in selectFace.
                            ids = mEmoticonsHelper.getEmoticonsIds(content);
                        }
                        mTaskHelper.sendThumbFeeling(content, mId, mController.getList(), ids);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void processTaskFinish(int hashcode, int caseId, Object respObj) {
        // For case 252, hashcode 0 means success: the result is set and the screen finishes, then
        // the temporary upload data is removed. Any other hashcode shows respObj as an error. The
        // flag and the loading dialog are reset on both paths.
        if (caseId == 252) {
            if (hashcode == 0) {
                gotoThumbDiary();
                deleteUploadInfo();
            } else {
                StarApp.getMyApplication().showErrorToast(respObj);
            }
            mInUploading = false;
            mLoadingDialog.dismiss();
        }
        // Case 175 with hashcode 1 shows the upload_large warning and also ends the upload state,
        // so the user can send again.
        if (caseId == 175 && hashcode == 1) {
            StarApp.getMyApplication().showWarnToast(R.string.upload_large);
            mInUploading = false;
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void initialize(Bundle bundle) {
        mId = getIntent().getIntExtra(ThumbDiaryActivity.PERIOD_ID, 0);
        LogUtil.i("thumb diary upload feeling mID = " + mId);
        // initViews must run first, since the listeners below attach to mContentView, which it
        // assigns.
        initViews();
        mTaskHelper = new UploadMsgHelper(mListener, this);

        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Turns face keys in the changed range into images. The cursor then moves to the
                // end of the inserted text; after setText, which replaces the whole text, that is
                // the end of the text.
                FaceModeSelectView.processContentFace(ThumbDiaryUploadPicActivity.this, (Spannable) s, start, count);
                mContentView.setSelection(start + count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reset here and recounted in afterTextChanged, so the counter always reflects the
                // full current text.
                mCharNum = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
                mCharNum = Utils.getTextNum(s);
                setRemainChar();
            }
        });

        // Touching the text closes any open panel. Returning false lets the EditText still handle
        // the touch for focus and cursor placement.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mFaceFragment != null && mFaceFragment.isVisible()) {
                    FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mFaceFragment, false);
                }
                if (mEmoticonsFragment != null && mEmoticonsFragment.isVisible()) {
                    FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mEmoticonsFragment, false);
                }
                // No null check is needed here, because initViews always creates mPhotoFragment.
                if (mPhotoFragment.isVisible()) {
                    FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
                }
                return false;
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.act_thumbdiary_upload_pic);

        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.VISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_add_facemode), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_clear_text), this);

        mContentView = (EditText) findViewById(R.id.et_info_content);
        mSizeView = (TextView) findViewById(R.id.tv_valid_size);
        mPicNumber = (TextView) findViewById(R.id.tv_imgs_number);
        mPhotos = (NoScrollGridView) findViewById(R.id.gv_add_more_images);
        mAdapter = new ThumbDiaryUploadPhotoAdapter(this);
        mPhotos.setAdapter(mAdapter);
        // Shared singleton, so the picture list persists across screens until it is cleared in
        // processFinish or deleteUploadInfo.
        mController = CapturePhotoControl.getInstance();
        mPicNumber.setText(String.format(getResources().getString(R.string.upload_pic_number), mController.getDrr()
                .size()));
        mPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // the cell after the last picture is the "add picture" entry
                if (pos == mController.getDrr().size()) {
                    showCapturePhotoFragment();
                }
            }
        });
        mCaptureListner = this;
        // This activity acts as the capture listener for both the helper and the grid adapter, so
        // captures and removals from either path reach setCaptureResult.
        mCapturePhotoHelper = new CapturePhotoHelper(this, mType, mCaptureListner);
        mAdapter.setCaptureListner(mCaptureListner);
        mAdapter.setCapturePhotoHelper(mCapturePhotoHelper);

        mEmoticonsHelper = new EmoticonsHelper(this);
        mEmoticonsFragment = new EmoticonsModeFragment();
        mPhotoFragment = new CapturePhotoFragment();
        Bundle b = new Bundle();
        b.putInt("image_type", 7);
        mPhotoFragment.setArguments(b);

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.title_publish_feeling);
        Utils.initDip2px(this);
        int height = 0;
        // The text area height is chosen by screen class: 140 dp on extra-large screens, 90 dp on
        // large ones and 60 dp otherwise.
        if (Utils.canXLarge()) {
            height = UtilsHelper.dip2px(140);
        } else if (Utils.canLarge()) {
            height = UtilsHelper.dip2px(90);
        } else {
            height = UtilsHelper.dip2px(60);
        }
        if (height != 0) {
            RelativeLayout.LayoutParams paramContent = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            paramContent.addRule(RelativeLayout.BELOW, R.id.ll_layout_top);
            findViewById(R.id.ll_info_content).setLayoutParams(paramContent);
        }
        // The photo and face panels start below the text area, the 40 dp bar and the app's top
        // margin. For example, on a normal screen their top margin is 60 dp + 40 dp + margin, and
        // they stretch to the bottom.
        height += UtilsHelper.dip2px(40) + StarApp.getMyApplication().getMarginTop();
        LogUtil.i("height:" + height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, height, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Both panel containers share one LayoutParams object, so they get identical placement.
        findViewById(R.id.ll_fragment_photo).setLayoutParams(params);
        findViewById(R.id.ll_fragment_facemode).setLayoutParams(params);

        updateUserView();
        ScrollView scv = (ScrollView) findViewById(R.id.scv_upload_thumbdiary_feeling);
        // Scrolls back to the top after layout changes, so the screen opens at its header.
        scv.scrollTo(0, 0);
        scv.smoothScrollTo(0, 0);
    }

    private void onExit() {
        String content = mContentView.getText().toString().trim();
        // With no text and no attached info, the screen closes without asking. Otherwise a
        // confirmation dialog is shown, and the screen finishes only on a false result.
        if (Utils.isEmpty(content) && !mTaskHelper.hasInfo()) {
            processFinish();
        } else {
            if (null != mAlertDialog) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
            String hint = getResources().getString(R.string.upload_cancel);
            mAlertDialog = new ShareAlertDialog(this, new BaseDialog.MyDialogListener() {
                @Override
                public boolean onResult(boolean ok) {
                    if (!ok) {
                        processFinish();
                    }
                    return true;
                }
            }, hint);
            mAlertDialog.show();
        }
    }

    private void processFinish() {
        StarApp.getMyApplication().ctrlInputSoft(mContentView, false);
        // Clears the shared picture list so the next time this screen opens it starts with no
        // pictures.
        CapturePhotoControl.getInstance().getDrr().clear();
        finish();
        overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
    }

    private void gotoThumbDiary() {
        StarApp.getMyApplication().showOkToast(getString(R.string.send_ok));
        LogUtil.i("-goto diary---on activity ok----");
        // Tells the launching ThumbDiaryActivity that the upload succeeded before finishing.
        setResult(ThumbDiaryActivity.UPLOAD_OK);
        processFinish();
    }

    private void showCapturePhotoFragment() {
        // The capture panel opens only when ImageCacheUtils reports a usable SD card; otherwise
        // the user sees a warning.
        if (!ImageCacheUtils.sdCardValid()) {
            StarApp.getMyApplication().showWarnToast(getString(R.string.no_sdcard));
        } else {
            StarApp.getMyApplication().ctrlInputSoft(mContentView, false);
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the view still exists, then releases the upload helper and
        // drops the shared references.
        StarApp.getMyApplication().ctrlInputSoft(mContentView, false);
        super.onDestroy();
        mTaskHelper.release();
        mTaskHelper = null;
        mCapturePhotoHelper = null;
        mController = null;
    }

    private void setRemainChar() {
        // The counter is rounded up before use. For example, 499.5 shows "500/500" and leaves num
        // at 0 with no overflow, while 500.5 shows "501/500", gives num -1 and sets mOverFlow.
        mSizeView.setText(String.format(format_size, (int) Math.ceil(mCharNum), MAX_SIZE));
        int num = (int) (MAX_SIZE - Math.ceil(mCharNum));
        if (num < 0) {
            mOverFlow = true;
        } else {
            mOverFlow = false;
        }
    }

    @Override
    public void selectFace(int resId, String name) {
        // resId 0 is the panel's close signal: it hides the face panel if one exists, otherwise
        // the emoticon panel.
        if (resId == 0) {
            if (mFaceFragment != null) {
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mFaceFragment, false);
            } else if (mEmoticonsFragment != null) {
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mEmoticonsFragment, false);
            }
        } else {
            int start = mContentView.getSelectionStart();
            int end = mContentView.getSelectionEnd();
            String content = mContentView.getText().toString();
            String key = "[" + name + "]";
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Replaces the selected range with "[name]". For example, "abcd" with the cursor at 2
            // and name "x" becomes "ab[x]cd". setText then triggers the watcher, which renders the
            // face and recounts.
            ssb.append(content, 0, start);
            ssb.append(key);
            ssb.append(content, end, content.length());
            mContentView.setText(ssb);
        }
    }

    @Override
    public void deleteFace() {
        Spanned spanned = mContentView.getEditableText();
        int position = mContentView.getSelectionStart();
        // Finds the image spans from the start of the text up to the cursor and deletes the text
        // under the last one returned. When there is none before the cursor, nothing changes.
        ImageSpan[] spans = spanned.getSpans(0, position, ImageSpan.class);
        if (spans != null && spans.length > 0) {
            ImageSpan span = spans[spans.length - 1];
            Editable edit = mContentView.getText();
            edit.delete(spanned.getSpanStart(span), spanned.getSpanEnd(span));
            mContentView.invalidate();
        }
    }

    @Override
    public void selectFace(int resId, String name, boolean bigEmoticons) {
        if (resId == 0) {
            if (mFaceFragment != null) {
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mFaceFragment, false);
            } else if (mEmoticonsFragment != null) {
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mEmoticonsFragment, false);
            }
        } else {
            int start = mContentView.getSelectionStart();
            int end = mContentView.getSelectionEnd();
            String content = mContentView.getText().toString();
            String key;
            // Big emoticons use the key "/name " and are registered with the helper under their
            // resource id, so getEmoticonsIds can find them when sending. Small faces use "[name]"
            // and are not registered.
            if (bigEmoticons) {
                key = "/" + name + " ";
                if (mEmoticonsHelper != null) {
                    mEmoticonsHelper.addItems(resId, key);
                }
            } else {
                key = "[" + name + "]";
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(content, 0, start);
            ssb.append(key);
            ssb.append(content, end, content.length());
            mContentView.setText(ssb);
        }
    }

    @Override
    public void deleteEmoticons() {
        int position = mContentView.getSelectionStart();
        // Deletes one character before the cursor; at position 0 there is nothing to delete.
        if (position > 0) {
            Editable edit = mContentView.getText();
            edit.delete(position - 1, position);
            mContentView.invalidate();
        }
    }

    @Override
    public void gotoEmoticons() {
        Intent intent = new Intent(this, EmoticonsActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getKeyCode();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setCaptureResult(boolean deleted, String path, Bitmap btm, Rect rect) {
        // A deleted result only hides the photo panel. A new picture has its path stored with the
        // upload helper, and the count label and grid are refreshed from the shared list.
        if (deleted) {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
        } else {
            mTaskHelper.setThumbPicPath(path, null);
            mPicNumber.setText(String.format(getResources().getString(R.string.upload_pic_number), mController
                    .getDrr().size()));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setOfficialTheme() {
    }

    @Override
    public void gotoGridImage() {
        Intent intent = new Intent(this, MultiplePicActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid on every return to the foreground, after other screens, such as the one
        // gotoGridImage opens, may have run.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int errorId) {
        StarApp.getMyApplication().showWarnToast(errorId);
    }

    private boolean updateUserView() {
        boolean isLogin = true;
        UserModel user = UserDataController.getInstance().getSelfInfo();
        // Fills in the avatar and nickname from the logged-in user; returns false when there is no
        // user info.
        if (user != null) {
            ImageView avatarView = (ImageView) findViewById(R.id.iv_person_avatar);
            FileController.getInstance().loadImage(avatarView, user.getS_avatar(), 2);
            ViewUtils.setTextView(findViewById(R.id.tv_person_nick), user.getNickName());
        } else {
            isLogin = false;
        }
        return isLogin;
    }

    private void deleteUploadInfo() {
        // Clears the shared picture list, deletes a fixed upload folder under external storage,
        // and recycles every cached bitmap before the maps are cleared. Once recycled, those
        // bitmaps can no longer be drawn.
        CapturePhotoControl.getInstance().getDrr().clear();
        String dirname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yinyuetai/upload";
        UtilsHelper.delFolder(dirname);
        Collection<Bitmap> collection = CapturePhotoControl.getInstance().getBitmapMap().values();
        Iterator<Bitmap> iter = collection.iterator();
        while (iter.hasNext()) {
            iter.next().recycle();
        }
        CapturePhotoControl.getInstance().getBitmapMap().clear();
        CapturePhotoControl.getInstance().getList().clear();
        CapturePhotoControl.getInstance().getMap().clear();
    }
}
