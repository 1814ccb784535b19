/*
 * Runs a compose screen for a post made of text, with a live character counter capped at 500, plus
 * an optional photo, audio clip, location, @-mentions, topic tag and emoticons. Panels for photo,
 * audio and emoticons are fragments shown over the form, while location and person picks come back
 * from child activities through onActivityResult (request 16 for a location, 35 for a person).
 * Attachments are held by an UploadMsgHelper, which also sends the post, and the send result
 * returns through processTaskFinish with request code 36. Audio path, duration, location and the
 * static recorder helper are saved in onSaveInstanceState and read back in initialize. The Back
 * key goes through onBackClick, which closes the topmost panel first and falls back to onExit;
 * onExit asks for confirmation before throwing away entered content.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.AtTextHelper;
import com.quaviro.fangarden.multimedia.BaseAudioFragment;
import com.quaviro.fangarden.multimedia.CapturePhotoFragment;
import com.quaviro.fangarden.multimedia.EmoticonsHelper;
import com.quaviro.fangarden.multimedia.EmoticonsModeFragment;
import com.quaviro.fangarden.multimedia.FaceModeFragment;
import com.quaviro.fangarden.multimedia.RecordAudioHelper;
import com.quaviro.fangarden.multimedia.UploadAudioFragment;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.view.EmoticonsModeView;
import com.quaviro.fangarden.view.FaceModeSelectView;
import com.quaviro.starapp.acthelper.UploadMsgHelper;
import com.quaviro.starapp.controller.CapturePhotoControl;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.LocationInfo;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.imagecache.ImageCacheUtils;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/***
 * 
 * UploadMsgActivity
 * 
 * 功能: 上传信息
 * 
 */
public class UploadMsgActivity extends BaseFragmentActivity implements CapturePhotoFragment.CaptureListner,
        BaseAudioFragment.RecordListner, FaceModeSelectView.FaceModeListener, EmoticonsModeView.EmoticonsModeListener
{
    private static final int SHOW_LOACTION = 1;
    /**
     * Upper bound on counted characters; setRemainChar sets mOverFlow once the rounded-up count
     * passes it, and the send button then refuses to send.
     */
    private static final int MAX_SIZE = 500;
    /**
     * Counter text as "count/limit", e.g. 37 counted characters shows "37/500".
     */
    private static final String format_size = "%d/%d";

    /**
     * Holds the pending picture, audio and location and performs the send; it is released and set
     * to null in onDestroy, so nothing may touch it after that.
     */
    private UploadMsgHelper mTaskHelper;
    private CapturePhotoFragment mPhotoFragment;
    private UploadAudioFragment mAudioFragment;
    private FaceModeFragment mFaceFragment;
    private EmoticonsModeFragment mEmoticonsFragment;

    private EditText mContentView;
    private ImageView mUploadPhoto, mUploadAudio, mUploadGps, mUploadFace, mUploadAlert,
            mUploadTopic;
    private TextView mChgInfo;
    private TextView mSizeView;

    /**
     * Character count from Utils.getTextNum, kept as a float; the counter and the limit check both
     * use its ceiling.
     */
    private float mCharNum = 0;
    /**
     * True while the rounded-up count is above MAX_SIZE; checked before sending.
     */
    private boolean mOverFlow = false;
    /**
     * In-layout panel with delete, change and cancel buttons for an existing attachment, shown by
     * showPopupWindow and hidden by DelViewListener or the Back key.
     */
    private View mDelPosView;
    /**
     * Which attachment the panel acts on; deleteInfo and chageInfo only handle 1, the location.
     */
    private int mPopupType;

    /**
     * Static cache of the topic span colour, loaded on first draw; 0 means not loaded yet.
     */
    private static int topic_color;
    /**
     * Guards against a second send while one is running; set just before sendNewInfo and cleared
     * when the request 36 result arrives.
     */
    private boolean mInUploading = false;
    /**
     * At most one confirmation dialog is kept; any previous one is dismissed before a new one is
     * created.
     */
    private ShareAlertDialog mAlertDialog;

    /**
     * Mirror of the location given to mTaskHelper, kept here so onSaveInstanceState can store it;
     * both are updated together.
     */
    private LocationInfo pos;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_upload_msg);

        mUploadPhoto = (ImageView) findViewById(R.id.iv_add_photo);
        mUploadAudio = (ImageView) findViewById(R.id.iv_add_audio);
        mUploadGps = (ImageView) findViewById(R.id.iv_add_gpsinfo);
        mUploadFace = (ImageView) findViewById(R.id.iv_add_facemode);
        mUploadAlert = (ImageView) findViewById(R.id.iv_add_alert);
        mUploadTopic = (ImageView) findViewById(R.id.iv_add_topic);

        ViewUtils.setClickListener(mUploadPhoto, this);
        ViewUtils.setClickListener(mUploadAudio, this);
        ViewUtils.setClickListener(mUploadGps, this);
        ViewUtils.setClickListener(mUploadFace, this);
        ViewUtils.setClickListener(mUploadAlert, this);
        ViewUtils.setClickListener(mUploadTopic, this);

        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_clear_text), this);

        // The helper takes the inherited mListener together with this activity.
        mTaskHelper = new UploadMsgHelper(mListener, this);

        mContentView = (EditText) findViewById(R.id.et_info_content);

        int content_height = 0;

        // Must run before the dip2px calls below.
        Utils.initDip2px(this);

        // Text area height depends on screen size: 140dp on extra-large screens, 90dp on large
        // ones, 60dp otherwise.
        if (Utils.canXLarge())
        {
            content_height = UtilsHelper.dip2px(140f);
        }
        else
        {
            if (Utils.canLarge())
            {
                content_height = UtilsHelper.dip2px(90f);
            }
            else
            {
                content_height = UtilsHelper.dip2px(60f);
            }
        }
        if (0 != content_height)
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    content_height);
            params.addRule(RelativeLayout.BELOW, R.id.ll_layout_top);
            findViewById(R.id.ll_info_content).setLayoutParams(params);
        }

        // Panels start below the text area plus a 40dp strip and the app's top margin; if dip2px
        // gives 120 for 60dp and 80 for 40dp with a top margin of 0, the panels get a 200 px top
        // margin.
        content_height += UtilsHelper.dip2px(40f) + StarApp.getMyApplication().getMarginTop();
        LogUtil.i("height:" + content_height);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params2.setMargins(0, content_height, 0, 0);

        // All three panel containers get the same params object.
        findViewById(R.id.ll_fragment_audio).setLayoutParams(params2);
        findViewById(R.id.ll_fragment_photo).setLayoutParams(params2);
        findViewById(R.id.ll_fragment_facemode).setLayoutParams(params2);

        mContentView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // Turns face codes in the changed range into images; the cast relies on the
                // EditText passing its Spannable content.
                FaceModeSelectView.processContentFace(UploadMsgActivity.this, (Spannable) s,
                        start, count);

                // Puts the caret right after the inserted text; any setText on this field comes
                // back through here.
                mContentView.setSelection(start + count);

                // A single inserted character is the only case checked for "@".
                if (count == 1)
                {
                    String tempStr = mContentView.getText().toString();

                    // The check looks at the last character of the whole text, not at the caret
                    // position.
                    LogUtil.i("onTextChanged  temp:"
                            + tempStr.substring(s.length() - 1, s.length()));
                    // 输入 @ 时打开选择好友界面
                    if ("@".equals(tempStr.substring(s.length() - 1, s.length())))
                    {
                        // Drops the trailing "@" before the picker opens; the chosen person is
                        // inserted as " @name " in onActivityResult.
                        mContentView.setText(tempStr.subSequence(0, s.length() - 1));

                        Intent intent = new Intent(UploadMsgActivity.this,
                                AlertSearchActivity.class);
                        // Request 35 is handled in onActivityResult as a picked person.
                        startActivityForResult(intent, 35);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // The count is rebuilt from scratch in afterTextChanged.
                mCharNum = 0;
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Recounts after every edit and refreshes the counter and the overflow flag.
                mCharNum = Utils.getTextNum(s);
                setRemainChar();
            }
        });
        mContentView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // While audio is recording, touches on the text field are consumed so it cannot be
                // focused or edited.
                if (null != mAudioFragment && mAudioFragment.inRecording())
                {
                    return true;
                }

                return false;
            }
        });

        initPopupWindow();

        mSizeView = (TextView) findViewById(R.id.tv_valid_size);

        // Must come after the mSizeView lookup above, because setRemainChar writes to it.
        setRemainChar();

        updateUserView();

        // Panel fragments are created here and shown or hidden later through FragmentHelper.
        mAudioFragment = new UploadAudioFragment();
        mPhotoFragment = new CapturePhotoFragment();
        mEmoticonsHelper = new EmoticonsHelper(this);
        mEmoticonsFragment = new EmoticonsModeFragment();

        mAtTextHelper = new AtTextHelper();

        // State restore: audio path and duration are stored as strings, the location and recorder
        // helper as Serializable values.
        if (null != savedInstanceState)
        {
            String path1 = savedInstanceState.getString("audiopath");
            String path2 = savedInstanceState.getString("audiotime");
            pos = (LocationInfo) savedInstanceState.getSerializable("location");
            mTaskHelper.setLocationInfo(pos);
            setLocationInfo();

            LogUtil.i("audiopath:" + path1 + "audiotime:" + path2);
            mTaskHelper.setAudioInfo(path1, path2);
            try
            {
                // Duration is kept as a string; if parsing fails, for example when no audio was
                // saved, AUDIO_TIME keeps its old value.
                UploadMsgHelper.AUDIO_TIME = Integer.parseInt(path2);
            }
            catch (Exception e)
            {
            }

            // Static recorder state is put back from the bundle so a recording made before
            // recreation is still known.
            RecordAudioHelper.RECORD_AUDIO_HELPER = (RecordAudioHelper) savedInstanceState
                    .getSerializable("record_audio_helper");

            setAudioInfo();

            // After recreation the audio panel starts hidden.
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, false);

            // Replaces the helper and fragment created a few lines above with new instances.
            mEmoticonsHelper = new EmoticonsHelper(this);
            mEmoticonsFragment = new EmoticonsModeFragment();
        }
        else
        {
            setAudioInfo();
        }
    }

    /**
     * Wires the panel buttons to DelViewListener; ll_content has no case there, so clicking it
     * leaves the panel open.
     */
    private void initPopupWindow()
    {
        mDelPosView = findViewById(R.id.view_delete_upload);
        mChgInfo = (TextView) mDelPosView.findViewById(R.id.btn_change);

        DelViewListener listener = new DelViewListener();

        ViewUtils.setClickListener(mDelPosView.findViewById(R.id.btn_delete), listener);
        ViewUtils.setClickListener(mDelPosView.findViewById(R.id.btn_cancel), listener);
        ViewUtils.setClickListener(mDelPosView.findViewById(R.id.btn_change), listener);
        ViewUtils.setClickListener(mDelPosView.findViewById(R.id.ll_content), listener);
        ViewUtils.setClickListener(mDelPosView.findViewById(R.id.ll_hide_view), listener);
    }

    /**
     * Stores the type first so a later delete or change knows what it applies to; only type 1
     * shows the panel.
     */
    private void showPopupWindow(int type)
    {
        LogUtil.i("showPopupWindow:" + type);
        mPopupType = type;

        if (type == 1)
        {
            mDelPosView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the location in the helper and in pos together, so the saved state matches what will
     * be sent.
     */
    private void deleteInfo()
    {
        LogUtil.i("deleteInfo");
        if (mPopupType == 1)
        {
            mTaskHelper.setLocationInfo(null);
            pos = null;
            setLocationInfo();
        }
    }

    /**
     * Changing a location means opening the picker again; its result replaces the old one in
     * onActivityResult.
     */
    private void chageInfo()
    {
        LogUtil.i("chageInfo");
        if (mPopupType == 1)
        {
            showGPSInfo();
        }
    }

    /**
     * Fills in the avatar and nickname from the signed-in user; returns true only when that user
     * record exists.
     */
    private boolean updateUserView()
    {
        boolean result = false;
        UserModel user = UserDataController.getInstance().getSelfInfo();
        if (null != user)
        {
            ImageView iv_avatar = (ImageView) findViewById(R.id.iv_person_avatar);
            FileController.getInstance().loadImage(iv_avatar, user.getS_avatar(), 2);
            ViewUtils.setTextView(findViewById(R.id.tv_person_nick), user.getNickName());
            result = true;
        }
        return result;
    }

    /**
     * Example: with mCharNum of 500.5 the counter shows "501/500", left is -1 and mOverFlow
     * becomes true.
     */
    private void setRemainChar()
    {
        mSizeView.setText(String.format(format_size, (int) Math.ceil(mCharNum), MAX_SIZE));
        int left = (int) (MAX_SIZE - Math.ceil(mCharNum));
        if (left < 0)
        {
            mOverFlow = true;
        }
        else
        {
            mOverFlow = false;
        }
    }

    private void showInfoView(View view)
    {
        // Plays the fade-in animation on the given view.
        AnimationSet set = new AnimationSet(true);

        set.addAnimation(AnimationUtils.loadAnimation(this, R.anim.upload_fading_in));
        view.startAnimation(set);
    }

    /**
     * The location button's background shows whether a location is attached, and the label is
     * hidden when none is set.
     */
    private void setLocationInfo()
    {
        TextView view = (TextView) findViewById(R.id.tv_upload_location);
        String info = mTaskHelper.getLocation();
        if (!Utils.isEmpty(info))
        {
            showInfoView(view);
            ViewUtils.setViewState(view, View.VISIBLE);
            view.setText(info);
            mUploadGps.setBackgroundResource(R.drawable.edit_location_btn_bg);
        }
        else
        {
            ViewUtils.setViewState(view, View.GONE);
            view.setText("");
            mUploadGps.setBackgroundResource(R.drawable.upload_location_btn_selector);
        }
    }

    /**
     * The audio button's background shows whether a recording path is stored.
     */
    private void setAudioInfo()
    {
        if (!Utils.isEmpty(mTaskHelper.getAudioPath()))
        {
            mUploadAudio.setBackgroundResource(R.drawable.edit_audio_btn_bg);
        }
        else
        {
            mUploadAudio.setBackgroundResource(R.drawable.upload_audio_btn_selector);
        }
    }

    /**
     * On cancel, only the photo panel is hidden and the stored picture is left as it is; otherwise
     * the path and bounds go to the helper even when the path is empty, and the button goes back
     * to its plain look.
     */
    @Override
    public void setCaptureResult(boolean is_cancel, String path, Bitmap thum, Rect bigrect)
    {
        if (is_cancel)
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
        }
        else
        {
            if (!Utils.isEmpty(path))
            {
                mUploadPhoto.setBackgroundResource(R.drawable.edit_photo_btn_bg);
            }
            else
            {
                mUploadPhoto.setBackgroundResource(R.drawable.upload_photo_btn_selector);
            }

            mTaskHelper.setPicPath(path, bigrect);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        LogUtil.i("onConfigurationChanged");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_add_photo:

                // Photo and audio both need external storage, so they stop with a warning when it
                // is unavailable.
                if (!ImageCacheUtils.sdCardValid())
                {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.no_sdcard));
                    return;
                }

                // Hides the soft keyboard before the panel opens.
                StarApp.getMyApplication().ctrlInputSoft(mContentView, false);

                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, true);

                break;

            case R.id.iv_add_audio:

                if (!ImageCacheUtils.sdCardValid())
                {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.no_sdcard));
                    return;
                }

                StarApp.getMyApplication().ctrlInputSoft(mContentView, false);

                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, true);

                break;

            case R.id.iv_add_gpsinfo:

                // If a location is already attached, the edit panel is offered; otherwise the
                // picker opens straight away.
                if (!Utils.isEmpty(mTaskHelper.getLocation()))
                {
                    StarApp.getMyApplication().ctrlInputSoft(mContentView, false);
                    showPopupWindow(1);
                }
                else
                {
                    showGPSInfo();
                }

                break;

            case R.id.iv_add_alert:

                // Same request code as the "@" typed in the text, so both paths insert a mention.
                Intent intent = new Intent(this, AlertSearchActivity.class);
                startActivityForResult(intent, 35);
                break;

            case R.id.iv_add_facemode:

                StarApp.getMyApplication().ctrlInputSoft(mContentView, false);

                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mEmoticonsFragment,
                        true);

                break;

            case R.id.iv_add_topic:

                addTopic();
                break;

            case R.id.iv_title_left:

                onExit();

                break;

            case R.id.iv_title_right:

                // Analytics event is sent on every tap of the send button, before any check.
                StatService.onEvent(this, "wall_edit_cl", "pass", 1);

                // Checks run in this order: recording in progress, text too long, nothing to send
                // (empty trimmed text and no attachment), send already running.
                if (null != mAudioFragment && mAudioFragment.inRecording())
                {
                    break;
                }

                if (mOverFlow)
                {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.over_content));
                    break;
                }

                String text = mContentView.getText().toString().trim();
                if (Utils.isEmpty(text) && !mTaskHelper.hasInfo())
                {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.null_content));
                    break;
                }

                if (mInUploading)
                {
                    StarApp.getMyApplication().showWarnToast(getString(R.string.wait_upload));
                    break;
                }

                mLoadingDialog.showDialog();

                // Set before sending so a second tap is refused until processTaskFinish clears it.
                mInUploading = true;

                // Mention uids and large-emoticon ids are worked out from the final trimmed text;
                // each stays null if its helper is missing.
                String uids = null;
                if (null != mAtTextHelper)
                {
                    uids = mAtTextHelper.getAtUids(text);
                }
                String viewIds = null;
                if (null != mEmoticonsHelper)
                {
                    viewIds = mEmoticonsHelper.getEmoticonsIds(text);
                }

                mTaskHelper.sendNewInfo(text, uids, viewIds);

                break;

            case R.id.iv_clear_text:
                if (null != mAudioFragment && mAudioFragment.inRecording())
                {
                    break;
                }

                // Text longer than 10 counted characters needs confirmation before clearing;
                // shorter text is cleared at once.
                if (mCharNum > 10)
                {
                    if (mAlertDialog != null)
                    {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }

                    String alert = getResources().getString(R.string.upload_cancel);
                    mAlertDialog = new ShareAlertDialog(this, new BaseDialog.MyDialogListener()
                    {
                        @Override
                        public boolean onResult(boolean is_cancel)
                        {
                            if (!is_cancel)
                            {
                                mContentView.setText("");
                            }
                            return true;
                        }
                    }, alert);
                    mAlertDialog.show();
                }
                else
                {
                    mContentView.setText("");
                }

                break;
        }
    }

    /**
     * Does nothing while recording; finishes at once when there is no text and no attachment, and
     * otherwise asks before leaving.
     */
    private void onExit()
    {
        if (null != mAudioFragment && mAudioFragment.inRecording())
        {
            return;
        }

        String content = mContentView.getText().toString().trim();
        if (Utils.isEmpty(content) && !mTaskHelper.hasInfo())
        {
            finish();
        }
        else
        {
            if (null != mAlertDialog)
            {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
            String alert = getResources().getString(R.string.upload_cancel);
            mAlertDialog = new ShareAlertDialog(this, new BaseDialog.MyDialogListener()
            {
                @Override
                public boolean onResult(boolean is_cancel)
                {
                    if (!is_cancel)
                    {
                        processFinish();
                    }
                    return true;
                }
            }, alert);
            mAlertDialog.show();
            // AUDIO_TIME is set to zero as soon as the dialog is shown, whatever the answer.
            UploadMsgHelper.AUDIO_TIME = 0;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Teardown order: reset audio, hide keyboard, base teardown, clear captured photos, then
        // release the helper.
        LogUtil.i("onDestroy");

        if (null != mAudioFragment)
        {
            mAudioFragment.resetAudio();
        }

        StarApp.getMyApplication().ctrlInputSoft(mContentView, false);

        super.onDestroy();
        CapturePhotoControl.getInstance().clear();

        mTaskHelper.release();
        mTaskHelper = null;
    }

    private void showGPSInfo()
    {
        // Request 16 is read in onActivityResult as a chosen location.
        Intent intent = new Intent(this, LocationActivity.class);
        startActivityForResult(intent, 16);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A location is taken only on RESULT_OK with data; a person pick needs only non-null data,
        // whatever the result code.
        if (requestCode == 16)
        {
            if (resultCode == RESULT_OK && null != data)
            {
                mTaskHelper.setLocationInfo((LocationInfo) data.getSerializableExtra("select_pos"));
                pos = (LocationInfo) data.getSerializableExtra("select_pos");
                setLocationInfo();
            }
        }
        else if (requestCode == 35 && data != null)
        {
            Bundle bundle = data.getExtras();
            long uid = bundle.getLong("person_id");
            String name = bundle.getString("person_name");

            // Adds "@" to the name and registers it with the uid so getAtUids can match it again
            // at send time.
            name = "@" + name;

            if (null != mAtTextHelper)
            {
                mAtTextHelper.addItem(uid, name);
            }

            // Replaces the selection with " @name "; e.g. "hi" with the caret at 2 becomes "hi
            // @Ann ", and the TextWatcher then moves the caret to the end of the inserted text.
            int start = mContentView.getSelectionStart();
            int end = mContentView.getSelectionEnd();

            String preText = mContentView.getText().toString();
            String addText = " " + name + " ";

            SpannableStringBuilder sb = new SpannableStringBuilder();

            sb.append(preText, 0, start).append(addText).append(preText, end, preText.length());

            mContentView.setText(sb);
        }
    }

    /**
     * Called after a successful send: shows a toast and returns RESULT_OK to the caller.
     */
    private void gotoWall()
    {
        StarApp.getMyApplication().showOkToast(getString(R.string.send_ok));

        setResult(RESULT_OK);
        processFinish();
    }

    /**
     * Clears stored large-emoticon ids before closing so they don't carry over.
     */
    private void processFinish()
    {
        StarApp.getMyApplication().ctrlInputSoft(mContentView, false);
        if (null != mEmoticonsHelper)
        {
            mEmoticonsHelper.clearEmoticonsIds();
        }
        
        finish();
    }

    @Override
    protected void processTaskFinish(int resCode, int requestCode, Object data)
    {
        // Request 36 is the send; 0 means success. The flag and loading dialog are reset in both
        // cases.
        if (requestCode == 36)
        {
            if (resCode == 0)
            {
                gotoWall();
            }
            else
            {
                StarApp.getMyApplication().showErrorToast(data);
            }
            mInUploading = false;
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void editChanged(int height, boolean change)
    {
    }

    @Override
    public void setRecordResult(String path, int time)
    {
        // -1 removes the recording; a zero duration or empty path only hides the panel; otherwise
        // the path and duration are stored.
        if (time == -1)
        {
            mTaskHelper.setAudioInfo(null, "");
            setAudioInfo();
        }
        else if (time == 0 || Utils.isEmpty(path))
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, false);
        }
        else
        {
            LogUtil.i(path + ":" + time);
            if (!Utils.isEmpty(path))
            {
                mTaskHelper.setAudioInfo(path, String.valueOf(time));
                setAudioInfo();
            }
            else
            {
                FragmentHelper
                        .showOrHideFragment(getSupportFragmentManager(), mAudioFragment, false);
            }
        }
    }

    @Override
    public void setRecordResult(String url)
    {
    }

    @Override
    public void setRecordResult(String text, String emoticonsIds)
    {
    }

    /**
     * Each Back press closes only the first open item in this order (edit panel, photo, audio,
     * face, emoticons) and falls back to onExit; it always reports the press as handled.
     */
    @Override
    protected boolean onBackClick()
    {
        if (mDelPosView.getVisibility() == View.VISIBLE)
        {
            mDelPosView.setVisibility(View.GONE);
        }
        else if (null != mPhotoFragment && mPhotoFragment.isVisible())
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
        }
        else if (null != mAudioFragment && mAudioFragment.isVisible())
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, false);
        }
        else if (null != mFaceFragment && mFaceFragment.isVisible())
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mFaceFragment, false);
        }
        else if (null != mEmoticonsFragment && mEmoticonsFragment.isVisible())
        {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mEmoticonsFragment,
                    false);
        }
        else
        {
            onExit();
        }
        return true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        char uc = (char) event.getUnicodeChar();
        LogUtil.i("我点了---->>>>" + uc);

        boolean isRecording = false;
        // Back is always consumed here; other keys return the base class result.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackClick();

            isRecording = true;

        }
        else
        {
            isRecording = super.onKeyDown(keyCode, event);
        }

        return isRecording;
    }

    /**
     * Handles the edit panel: hide and cancel only close it, while delete and change act on
     * mPopupType first.
     */
    private class DelViewListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.ll_hide_view:
                case R.id.btn_cancel:

                    mDelPosView.setVisibility(View.GONE);

                    break;

                case R.id.btn_delete:

                    deleteInfo();
                    mDelPosView.setVisibility(View.GONE);
                    break;

                case R.id.btn_change:

                    chageInfo();
                    mDelPosView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * resID 0 is the close signal for the face or emoticon panel; otherwise "[key]" replaces the
     * selection, e.g. key "smile" inserts "[smile]", and the TextWatcher turns it into an image.
     */
    @Override
    public void selectFace(int resID, String viewKey)
    {
        if (resID == 0)
        {
            if (null != mFaceFragment)
            {
                FragmentHelper
                        .showOrHideFragment(getSupportFragmentManager(), mFaceFragment, false);
            }
            else if (null != mEmoticonsFragment)
            {
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mEmoticonsFragment,
                        false);
            }
        }
        else
        {
            int start = mContentView.getSelectionStart();
            int end = mContentView.getSelectionEnd();

            String preText = mContentView.getText().toString();
            String addText = "[" + viewKey + "]";

            SpannableStringBuilder sb = new SpannableStringBuilder();

            sb.append(preText, 0, start).append(addText).append(preText, end, preText.length());

            mContentView.setText(sb);
        }
    }

    /**
     * Large pictures are inserted as "/key " and registered with EmoticonsHelper so
     * getEmoticonsIds can find them at send time; small faces use the "[key]" form.
     */
    @Override
    public void selectFace(int resID, String viewKey, boolean isLargePic)
    {
        if (resID == 0)
        {
            if (null != mFaceFragment)
            {
                FragmentHelper
                        .showOrHideFragment(getSupportFragmentManager(), mFaceFragment, false);
            }
            else if (null != mEmoticonsFragment)
            {
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mEmoticonsFragment,
                        false);
            }
        }
        else
        {
            int start = mContentView.getSelectionStart();
            int end = mContentView.getSelectionEnd();

            String preText = mContentView.getText().toString();
            String addText;
            if (isLargePic)
            {
                addText = "/" + viewKey + " ";

                if (null != mEmoticonsHelper)
                {
                    mEmoticonsHelper.addItems(resID, addText);
                }
            }
            else
            {
                addText = "[" + viewKey + "]";
            }

            SpannableStringBuilder sb = new SpannableStringBuilder();

            sb.append(preText, 0, start).append(addText).append(preText, end, preText.length());

            mContentView.setText(sb);
        }
    }

    /**
     * Removes the last ImageSpan in the array returned for the range from the start of the text to
     * the caret; nothing happens when there is none.
     */
    @Override
    public void deleteFace()
    {
        Spanned text = mContentView.getEditableText();
        int start = mContentView.getSelectionStart();
        ImageSpan[] faces = text.getSpans(0, start, ImageSpan.class);
        if (faces != null && faces.length > 0)
        {
            ImageSpan lastFace = faces[faces.length - 1];
            Editable editable = mContentView.getText();
            editable.delete(text.getSpanStart(lastFace), text.getSpanEnd(lastFace));
            mContentView.invalidate();
        }
    }

    /**
     * Nothing is deleted when the caret is at the very start.
     */
    @Override
    public void deleteEmoticons()
    {
        // 删除光标前的一个字符
        int start = mContentView.getSelectionStart();
        if (start > 0)
        {
            Editable editable = mContentView.getText();
            editable.delete(start - 1, start);
            mContentView.invalidate();
        }
    }

    /**
     * Errors from the attached fragments are shown as warning toasts.
     */
    @Override
    public void onError(String text)
    {
        StarApp.getMyApplication().showWarnToast(text);
    }

    @Override
    public void onError(int resid)
    {
        StarApp.getMyApplication().showWarnToast(resid);
    }

    @Override
    public void onStartRecord()
    {
    }

    /**
     * Topic styling span that draws in the message text colour without an underline.
     */
    private class TopicSpan extends ClickableSpan
    {
        @Override
        public void updateDrawState(TextPaint ds)
        { // 重写父类的updateDrawState方法，去掉下划线
            LogUtil.i("updateDrawState:" + ds.getTextSize());
            // The colour is read from resources only once and then kept in the static field.
            if (topic_color == 0)
                topic_color = getResources().getColor(R.color.msg_item_text_color);

            ds.setColor(topic_color);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget)
        {
            LogUtil.i("onClick:" + widget);
            SpannableStringBuilder style = new SpannableStringBuilder(mContentView.getText());
            style.removeSpan(this);
        }
    };

    /**
     * Inserts the topic hint in place of the selection and puts the caret one character before its
     * end, e.g. a two-character hint leaves it between them; setSelection must come after setText,
     * since the TextWatcher moves the caret to the end.
     */
    private void addTopic()
    {
        int start = mContentView.getSelectionStart();
        int end = mContentView.getSelectionEnd();

        String preText = mContentView.getText().toString();
        String addText = getString(R.string.upload_msg_topic_tip);

        SpannableStringBuilder sb = new SpannableStringBuilder();

        sb.append(preText, 0, start).append(addText).append(preText, end, preText.length());

        mContentView.setText(sb);
        mContentView.setSelection(start + addText.length() - 1);
        mContentView.requestFocus();
        // Focuses the field and opens the keyboard so typing starts inside the topic.
        StarApp.getMyApplication().showInputSoft(this, mContentView);
    }

    @Override
    public void setOfficialTheme()
    {

    }

    /**
     * Keys here must match the ones read in initialize: audiopath, audiotime, location and
     * record_audio_helper.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("audiopath", mTaskHelper.getAudioPath());
        outState.putString("audiotime", mTaskHelper.getAudioTime());
        outState.putSerializable("location", pos);
        outState.putSerializable("record_audio_helper", RecordAudioHelper.RECORD_AUDIO_HELPER);
    }

    @Override
    public void gotoGridImage()
    {
    }

    @Override
    public void gotoEmoticons()
    {
        // Opens the emoticon screen without waiting for a result.
        Intent intent = new Intent(this, EmoticonsActivity.class);
        startActivity(intent);
    }

    @Override
    public void gotoEmoticonsList()
    {
    }

    /**
     * Maps inserted large emoticons to ids for the send; cleared in processFinish.
     */
    private EmoticonsHelper mEmoticonsHelper;

    private AtTextHelper mAtTextHelper;
}
