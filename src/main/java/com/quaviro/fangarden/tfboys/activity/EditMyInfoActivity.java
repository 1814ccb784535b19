/*
 * Shows a user's profile and, when it is the signed-in user's own profile, lets each field be
 * edited. onResume reads the cached UserModel from UserDataController, asks it to load the user
 * again, and rebuilds the screen through initInfo, which fills the views in updateUserInfo. Edits
 * come from dialogs, a date picker, a city picker, a photo fragment or EditDetailActivity. Each
 * change is sent as mTaskHelper.updateUserInfo(code, value): 2 for the avatar path, 4 gender, 5
 * birthday, 6 location, 7 astro, 9 fan club. processTaskFinish then swaps in the new avatar bitmap
 * and repaints from the controller, while the index fields keep each dialog's preselection.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.CapturePhotoFragment;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.fangarden.view.PositionDialog;
import com.quaviro.starapp.acthelper.EditAcountHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EditMyInfoActivity extends BaseFragmentActivity implements CapturePhotoFragment.CaptureListner,
        PositionDialog.MyAlertListener {
    /**
     * Request code for both EditDetailActivity launches; onActivityResult does not check it and
     * tells results apart by the returned edit_type extra instead.
     */
    private static final int REQUEST_EDIT = 0x11;
    public static final String EditInfo = "userInfo";
    private UserModel mUserInfo;
    private TextView mGenderView, mNickView, mLocationView, mIntroView, mAstroView, mBirthView;
    private LinearLayout mStarLayout, mNotStarLayout;
    private ImageView mAvatarView;
    private long mUserId;
    private AlertDialog mAlertDialog;
    private DatePickerDialog mPickerDialog;
    private String mAvatarPath;
    private CapturePhotoFragment mPhotoFragment;
    private UserDataController mController;
    private EditAcountHelper mTaskHelper;
    /**
     * 本地的图片
     */
    private Bitmap mAvatarBmp, mNewAvatarBmp;
    /**
     * Server gender codes in the same order as Gender_Local, so index 0 is "m", 1 is "f", 2 is
     * "n"; index 2 is also the fallback for unknown input.
     */
    private static ArrayList<String> Gender_Net = new ArrayList<String>();
    /**
     * Static tables filled lazily, Gender_Local in parseGender and Astro_Local in
     * initGenderAndAstro, then shared by every instance; they hold the strings of the resources in
     * use when first built.
     */
    private static String[] Gender_Local, Astro_Local;;
    /**
     * Preselected item of the gender and astro dialogs, also compared with a tapped item so an
     * unchanged value is not resent; gender starts at 2, the unknown entry.
     */
    private int mGenderIndex = 2, mAstroIndex = 0;
    /**
     * Birthday last shown from the model or last sent, used to skip sending the same date twice.
     */
    private String mLastBirth;
    private PositionDialog mPosDlg;
    private TextView mFanclubView, mStarNickName, mPhoneNumView;
    private TextView mReputationPc, mReputationPhone;
    /**
     * Fan club names read from FileController; null means the list has not been loaded yet.
     */
    private ArrayList<String> mFanclubs;
    static {
        Gender_Net.add("m");
        Gender_Net.add("f");
        Gender_Net.add("n");
    };

    @Override
    protected void onDestroy() {
        // Dismissing the date picker here keeps a dialog that is still showing from outliving the
        // activity's window.
        mTaskHelper = null;
        releaseBmp();
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;
        }
        super.onDestroy();
    }

    private void releaseBmp() {
        LogUtil.i("releaseBmp");
        // Recycles only a live bitmap; the field is cleared only in that branch, so a recycled but
        // non-null bitmap stays referenced.
        if (mAvatarBmp != null && !mAvatarBmp.isRecycled()) {
            mAvatarBmp.recycle();
            mAvatarBmp = null;
        }
    }

    /**
     * 重置头像
     */
    private void resetAvatar() {
        LogUtil.i("resetAvatar");
        // Only acts when an upload left a pending bitmap: the old bitmap is recycled before the
        // new one is adopted, and clearing mNewAvatarBmp makes a second call do nothing.
        if (mNewAvatarBmp != null) {
            releaseBmp();
            mAvatarBmp = mNewAvatarBmp;
            mNewAvatarBmp = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_title_left:
            finish();
            break;
        // The name row and the star name block both open the editor with edit_type 1 and the
        // current nickname; the intro uses edit_type 3.
        case R.id.rl_person_name:
        case R.id.ll_is_star:
            Intent intent = new Intent(this, EditDetailActivity.class);
            intent.putExtra("edit_type", 1);
            intent.putExtra("edit_last_content", mNickView.getText().toString());
            startActivityForResult(intent, REQUEST_EDIT);
            break;
        case R.id.rl_person_location:
            showCities();
            break;
        case R.id.rl_person_gender:
            showGenderDlg();
            break;
        case R.id.rl_person_birth:
            chooseBirthday();
            break;
        case R.id.rl_person_astro:
            showAstroDlg();
            break;
        case R.id.rl_person_from:
            showFanclubDlg();
            break;
        case R.id.tv_person_intro:
            Intent intent1 = new Intent(this, EditDetailActivity.class);
            intent1.putExtra("edit_type", 3);
            intent1.putExtra("edit_last_content", mIntroView.getText().toString());
            startActivityForResult(intent1, REQUEST_EDIT);
            break;
        case R.id.iv_person_avatar:
            StatService.onEvent(StarApp.getMyApplication().getContext(), "person_head_cl", "pass", 1);
            // Without a usable network the avatar tap does nothing and shows no message.
            if (UtilsHelper.isNetValid()) {
                if (mPhotoFragment != null) {
                    mPhotoFragment = null;
                }
                // A new picker fragment is built on every tap, with image_type 1 passed as its
                // argument.
                mPhotoFragment = new CapturePhotoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("image_type", 1);
                mPhotoFragment.setArguments(bundle);
                FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, true);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached model only decides the boolean flag passed to loadUserInfo. The star flag is
        // false when nothing is cached. initInfo runs on every resume, so setContentView replaces
        // the layout and every view field and click listener is bound again.
        mUserInfo = mController.getUserInfo(mUserId);
        if (mUserInfo != null) {
            mController.loadUserInfo(this, mListener, mUserId, true);
        } else {
            mController.loadUserInfo(this, mListener, mUserId, false);
        }
        boolean isStar = mUserInfo != null && ViewUtils.parseBool(mUserInfo.getIsArtist());
        initInfo(mController.isSelf(mUserId), isStar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on the returned edit_type: 3 sets the intro, 1 sets the nickname and also
        // stores it for the signed-in uid. Any other value, including the -1 default for a missing
        // extra, refreshes user info only when total_fee is non-zero.
        if (resultCode == RESULT_OK && data != null) {
            int type = data.getIntExtra("edit_type", -1);
            String text = data.getStringExtra("edit_last_content");
            if (type == 3) {
                mIntroView.setText(text);
            } else if (type == 1) {
                mNickView.setText(text);
                long uid = UserDataController.getInstance().getYytToken().yytUid;
                FileController.getInstance().putAccount(uid, text);
            } else {
                int fee = data.getIntExtra("total_fee", 0);
                if (fee != 0) {
                    getUserInfo(true);
                }
            }
        }
    }

    @Override
    protected void processTaskFinish(int code, int id, Object entity) {
        // Id 144 answers the fan club list load started in showFanclubDlg, which also opened the
        // loading dialog closed here. On success the list is read from cache again and the dialog
        // reopened, or a warning is shown if it is still null. The return skips the profile
        // refresh below.
        if (id == 144) {
            mLoadingDialog.dismiss();
            if (code == 0) {
                mFanclubs = FileController.getInstance().getFanclubs();
                if (mFanclubs == null) {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                    StarApp.getMyApplication().showWarnToast(getString(R.string.no_funclub));
                } else {
                    showFanclubDlg();
                }
            } else {
                StarApp.getMyApplication().showErrorToast(entity);
            }
            return;
        }
        // Ids 31 and 32 skip the avatar swap and the failure toasts but still reach the refresh at
        // the end. Any other successful task shows a pending avatar bitmap. A failure shows the
        // server error when it is an ErrorInfo, otherwise a generic update-failed warning.
        if (id == 31 || id == 32) {
        } else if (code == 0) {
            LogUtil.i("setImageBitmap");
            if (mAvatarView != null && (mNewAvatarBmp != null)) {
                resetAvatar();
                mAvatarView.setImageBitmap(mAvatarBmp);
            }
        } else {
            if (entity instanceof ErrorInfo) {
                StarApp.getMyApplication().showErrorToast(entity);
            } else {
                StarApp.getMyApplication().showWarnToast(getString(R.string.update_failed));
            }
        }
        // Repaints every field from the controller's model without reloading the avatar image.
        updateUserInfo(false);
    }

    @Override
    public void setCaptureResult(boolean isSuccess, String path, Bitmap bitmap, Rect lucencyRect) {
        // The picker fragment is hidden first, whatever the capture outcome.
        if (mPhotoFragment != null && mPhotoFragment.isVisible()) {
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mPhotoFragment, false);
        }
        // An empty path means nothing was chosen: no toast and no upload.
        if (!Utils.isEmpty(path)) {
            StarApp.getMyApplication().showOkToast(getString(R.string.pic_uploading));
            // The path "retry" resends the previous mAvatarPath and keeps the pending bitmap.
            // Otherwise the new path and bitmap are stored, and the bitmap is shown only after
            // processTaskFinish reports success.
            if (path.equals("retry")) {
                mTaskHelper.updateUserInfo(2, mAvatarPath);
            } else {
                mAvatarPath = path;
                mNewAvatarBmp = bitmap;
                mTaskHelper.updateUserInfo(2, mAvatarPath);
            }
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extra leaves the id at 0.
            mUserId = intent.getLongExtra("person_id", 0L);
        }
        mController = UserDataController.getInstance();
        // The edit helper uses the same mListener as the profile loads.
        mTaskHelper = new EditAcountHelper(this, mListener);
    }

    /**
     * 初始化
     */
    private void initInfo(boolean ifSelf, boolean isStar) {
        setContentView(R.layout.act_edit_info);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        mStarLayout = (LinearLayout) findViewById(R.id.ll_is_star);
        mNotStarLayout = (LinearLayout) findViewById(R.id.ll_not_star);

        // 头像
        mAvatarView = (ImageView) findViewById(R.id.iv_person_avatar);
        // Both name blocks contain a view with id tv_person_name, so each lookup is scoped to its
        // own container.
        mStarNickName = (TextView) mStarLayout.findViewById(R.id.tv_person_name);
        mNickView = (TextView) mNotStarLayout.findViewById(R.id.tv_person_name);
        mIntroView = (TextView) findViewById(R.id.tv_person_intro);

        mGenderView = (TextView) findViewById(R.id.tv_person_gender);
        mLocationView = (TextView) findViewById(R.id.tv_person_location);
        mBirthView = (TextView) findViewById(R.id.tv_person_birth);
        mAstroView = (TextView) findViewById(R.id.tv_person_astro);
        mFanclubView = (TextView) findViewById(R.id.tv_person_from);
        mReputationPc = (TextView) findViewById(R.id.tv_person_reputation_pc);
        mReputationPhone = (TextView) findViewById(R.id.tv_person_reputation_phone);
        mPhoneNumView = (TextView) findViewById(R.id.tv_person_phonenum);
        // Only the user's own profile gets click listeners on the editable rows; for other users
        // the row texts lose their compound drawables and nothing is clickable.
        if (ifSelf) {
            ViewUtils.setClickListener(findViewById(R.id.iv_person_avatar), this);
            ViewUtils.setClickListener(findViewById(R.id.rl_person_gender), this);
            ViewUtils.setClickListener(findViewById(R.id.rl_person_location), this);
            ViewUtils.setClickListener(findViewById(R.id.rl_person_name), this);
            ViewUtils.setClickListener(findViewById(R.id.ll_is_star), this);
            ViewUtils.setClickListener(findViewById(R.id.tv_person_intro), this);
            ViewUtils.setClickListener(findViewById(R.id.rl_person_birth), this);
            ViewUtils.setClickListener(findViewById(R.id.rl_person_astro), this);
            ViewUtils.setClickListener(findViewById(R.id.rl_person_from), this);

            findViewById(R.id.rl_person_reputation).setBackgroundResource(R.drawable.item_mid_bg_selector);
            findViewById(R.id.rl_person_phonenum).setVisibility(View.GONE);

            findViewById(R.id.rl_person_phonenum).setVisibility(View.GONE);
            findViewById(R.id.tv_person_grade_line).setVisibility(View.GONE);
            findViewById(R.id.rl_person_grade).setVisibility(View.GONE);

        } else {
            mNickView.setCompoundDrawables(null, null, null, null);
            mGenderView.setCompoundDrawables(null, null, null, null);
            mLocationView.setCompoundDrawables(null, null, null, null);
            mBirthView.setCompoundDrawables(null, null, null, null);
            mAstroView.setCompoundDrawables(null, null, null, null);
            mIntroView.setCompoundDrawables(null, null, null, null);
            mFanclubView.setCompoundDrawables(null, null, null, null);
            mPhoneNumView.setCompoundDrawables(null, null, null, null);
            findViewById(R.id.rl_person_reputation).setBackgroundResource(R.drawable.item_down_bg_selector);
        }
        // The artist flag decides which of the two name blocks is visible.
        if (!isStar) {
            findViewById(R.id.ll_not_star).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_is_star).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_not_star).setVisibility(View.GONE);
            findViewById(R.id.ll_is_star).setVisibility(View.VISIBLE);
        }
        // First fill after a layout rebuild, so the avatar image is loaded too.
        updateUserInfo(true);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(boolean isFirst) {
        LogUtil.i("updateUserInfo");
        // With no cached model every view keeps its current text.
        UserModel model = mController.getUserInfo(mUserId);
        if (model != null) {
            ViewUtils.setTextView(mNickView, model.getNickName());
            ViewUtils.setTextView(mStarNickName, model.getNickName());
            // The literal unbound label, a null phone and "0" all show the unbound label; any
            // other value is shown as text.
            if ("未绑定".equals(model.getPhone())) {
                ViewUtils.setTextView(mPhoneNumView, "未绑定");
            } else {
                if (model.getPhone() != null && !"0".equals(model.getPhone())) {
                    ViewUtils.setTextView(mPhoneNumView, "" + model.getPhone());
                } else {
                    ViewUtils.setTextView(mPhoneNumView, "未绑定");
                }
            }
            ViewUtils.setTextView(mAstroView, model.getAstro());
            ViewUtils.setTextView(mBirthView, model.getBirthday());
            // Reset from the model on every refresh, so the duplicate-birthday check compares
            // against the server's value.
            mLastBirth = model.getBirthday();
            ViewUtils.setTextView(mGenderView, parseGender(this, model.getGender()));
            ViewUtils.setTextView(mLocationView, model.getLocation());
            ViewUtils.setTextView(mIntroView, Utils.parseHtml(model.getDescription()));
            ViewUtils.setTextView(mFanclubView, model.getFanclub());
            ViewUtils.setTextView(mReputationPc, model.getWebCreditToday());
            ViewUtils.setTextView(mReputationPhone, model.getCreditToday());
            LogUtil.i("电脑声望：" + model.getWebCreditToday());
            LogUtil.i("粉丝声望：" + model.getCreditToday());
            ViewUtils.setTextView(findViewById(R.id.tv_person_reputation_total), model.getWebCredit());
            // Must run after the gender and astro views are filled, because it reads their
            // displayed text back into indexes.
            initGenderAndAstro();
            if (model != null) {
                // The avatar image is loaded only when isFirst is true; later refreshes leave the
                // current bitmap in place.
                if (isFirst) {
                    FileController.getInstance().loadImage(mAvatarView, model.getL_avatar(), 2);
                }
            }
            // The title image follows the model's artist flag.
            if (ViewUtils.parseBool(model.getIsArtist())) {
                ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.user_detail_title);
            } else {
                ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.user_info_title);
            }
        }
    }

    /**
     * 根据性别id获取文本
     **/
    public static String parseGender(Context context, String src) {
        // Maps a server code to display text. For example, "f" gives index 1, the female string.
        // An unknown code such as "x" gives -1, which becomes 2, as does a null or empty code.
        if (Gender_Local == null) {
            Gender_Local =
                    new String[] { context.getString(R.string.person_gender_m),
                            context.getString(R.string.person_gender_f), context.getString(R.string.person_unknown) };
        }
        int index = 2;
        if (!Utils.isEmpty(src)) {
            index = Gender_Net.indexOf(src);
            if (index == -1) {
                index = 2;
            }
        }
        LogUtil.i("src:" + src + ",index:" + index);
        return Gender_Local[index];
    }

    /**
     * Reverse of parseGender, matching displayed text back to an index with 2 as fallback. It
     * relies on Gender_Local already being built, which updateUserInfo ensures by calling
     * parseGender first.
     */
    private int parseGenderIndex(String src) {
        for (int i = 0; i < Gender_Local.length; i++) {
            if (Gender_Local[i].equals(src)) {
                return i;
            }
        }
        return 2;
    }

    /*** 初始化用户的性别和星座：index */
    private void initGenderAndAstro() {
        if (Astro_Local == null) {
            Astro_Local = getResources().getStringArray(R.array.astro);
        }
        String temp = mGenderView.getText().toString();
        mGenderIndex = parseGenderIndex(temp);

        temp = mAstroView.getText().toString();
        // An empty or unmatched astro text leaves mAstroIndex at its previous value rather than
        // resetting it.
        if (!Utils.isEmpty(temp)) {
            for (int i = 0; i < Astro_Local.length; i++) {
                if (Astro_Local[i].equals(temp)) {
                    mAstroIndex = i;
                    break;
                }
            }
        }
    }

    private void showGenderDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Tapping the current item only closes the dialog. A new choice updates the index before
        // the server answers and sends the server code, e.g. which 1 sends "f" under code 4.
        builder.setSingleChoiceItems(Gender_Local, mGenderIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mGenderIndex != which) {
                    mGenderIndex = which;
                    mTaskHelper.updateUserInfo(4, Gender_Net.get(mGenderIndex));
                }
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    private void showAstroDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Unlike gender, the display string itself is sent, under code 7.
        builder.setSingleChoiceItems(Astro_Local, mAstroIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mAstroIndex != which) {
                    mAstroIndex = which;
                    mTaskHelper.updateUserInfo(7, Astro_Local[which]);
                }
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * 显示省份和城市
     */
    private void showCities() {
        if (mPosDlg == null) {
            mPosDlg = new PositionDialog(this);
            mPosDlg.setListener(this);
        }
        // The location is read as province and city separated by a space, e.g. "A B" preselects
        // "A" and "B". A single word or empty text opens the picker with blank preselection.
        String location = mLocationView.getText().toString().trim();
        if (!Utils.isEmpty(location)) {
            String[] temps = location.split(" ");
            if (temps.length > 1) {
                mPosDlg.showDialog(temps[0], temps[1]);
                return;
            }
        }
        mPosDlg.showDialog("", "");
    }

    @Override
    public void onResult(boolean isCancel, Object obj) {
        if (!isCancel) {
            // A picked location is sent under code 6 only when it differs from the text already
            // shown; cancel or null does nothing.
            if (obj != null && !mLocationView.getText().toString().equals(obj.toString())) {
                mTaskHelper.updateUserInfo(6, obj.toString());
            }
        }
    }

    /**
     * 选择出生年月
     */
    private void chooseBirthday() {
        Calendar calendar = Calendar.getInstance();
        String birth = mBirthView.getText().toString();
        // An empty or unparseable birthday leaves the calendar on today; a parse error is only
        // logged.
        if (!Utils.isEmpty(birth)) {
            try {
                Date date = Utils.Format_BIRTH.parse(birth);
                calendar.setTime(date);
            } catch (ParseException e) {
                LogUtil.i(e.getMessage());
            }
        }

        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtil.i("year:" + year + ",monthOfYear:" + monthOfYear + ",dayOfMonth:" + dayOfMonth);
        mPickerDialog = new DatePickerDialog(this, onDateSetListener, year, monthOfYear, dayOfMonth);
        mPickerDialog.show();
    }

    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);
            int curMouth = calendar.get(Calendar.MONTH);
            // Accepts any date not after today: an earlier year, or the current year with an
            // earlier month, or the current month with a day not past today. For example, in the
            // current month a day one past today's day-of-month is rejected with a warning.
            if ((curYear >= year) && ((curYear != year) || (curMouth >= monthOfYear))
                    && ((curYear != year) || (curMouth != monthOfYear) || (calendar.get(Calendar.DAY_OF_MONTH) >= dayOfMonth))) {
                String newBirth = ViewUtils.generBirth(year, monthOfYear, dayOfMonth);
                // A date equal to the shown text or to mLastBirth is not resent. mLastBirth is set
                // before the request, so picking the same date again is skipped even if that
                // request fails.
                if (!mBirthView.getText().toString().equals(newBirth)
                        && !(mLastBirth != null && mLastBirth.equals(newBirth))) {
                    mLastBirth = newBirth;
                    mTaskHelper.updateUserInfo(5, newBirth);
                }
            } else {
                StarApp.getMyApplication().showWarnToast(R.string.birth_not_valid);
            }
        }
    };
    /**
     * Index of the current fan club in mFanclubs, -1 when none matched; it keeps its value between
     * dialogs.
     */
    private int mFanclubIndex = -1;

    /**
     * 显示粉丝团
     */
    private void showFanclubDlg() {
        // With no cached list, the list is requested and a loading dialog shown; the id 144 result
        // calls this method again once loaded.
        mFanclubs = FileController.getInstance().getFanclubs();
        if (mFanclubs != null) {
            String src = mFanclubView.getText().toString();
            if (!Utils.isEmpty(src)) {
                // Matched against the raw list entries. Empty text leaves the previous index in
                // place.
                mFanclubIndex = mFanclubs.indexOf(src);
            }
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
            // One extra "other" item follows the clubs. With 3 clubs there are 4 items, index 3 is
            // "other", and an unmatched index of -1 preselects it.
            String[] listData = new String[mFanclubs.size() + 1];
            for (int i = 0; i < listData.length - 1; i++) {
                listData[i] = mFanclubs.get(i).trim();
            }
            listData[listData.length - 1] = getString(R.string.fanclub_other);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            int fanclubId = mFanclubIndex;
            if (fanclubId == -1) {
                fanclubId = listData.length - 1;
            }
            builder.setSingleChoiceItems(listData, fanclubId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mFanclubIndex != which) {
                        mFanclubIndex = which;
                        String value;
                        // Choosing the trailing "other" item sends an empty string as the code 9
                        // value.
                        if (which == mFanclubs.size()) {
                            value = "";
                        } else {
                            value = mFanclubs.get(which);
                        }
                        mTaskHelper.updateUserInfo(9, value);
                    }
                    mAlertDialog.dismiss();
                }
            });
            mAlertDialog = builder.create();
            mAlertDialog.show();
        } else {
            TaskHelper.loadFanclubList(this, mListener);
            mLoadingDialog.showDialog(getString(R.string.load_fanclub_site));
        }
    }

    @Override
    public void onError(int resId) {
        // Shows the warning text for the given resource id.
        StarApp.getMyApplication().showWarnToast(resId);
    }

    @Override
    public void setOfficialTheme() {

    }

    @Override
    public void gotoGridImage() {
    }
}
