/*
 * Lists thumb-sign periods and keeps the list current. onStart sets isReq, queues a load through
 * ThumbPeriodsHelper and restarts Baidu location updates. Each successful reply schedules the next
 * load 3 seconds later while isReq holds, and onStop clears the flag and the handler queue, which
 * ends the loop. Each location fix is written to the LocationHelper singleton, where
 * ThumbFansSignActivity reads it when signing. Non-members are sent to CabinetActivity and this
 * screen finishes. Re-signing asks for confirmation, then captures and crops a photo through
 * CapturePhotoHelper, keeping its Uri across recreation, and opens ThumbUploadActivity with the
 * cropped path.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.multimedia.CapturePhotoFragment;
import com.quaviro.fangarden.multimedia.CapturePhotoHelper;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.ThumbPeriodsAdapter;
import com.quaviro.starapp.acthelper.ThumbPeriodsHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.tools.location.LocationHelper;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class ThumbPeriodsActivity extends BaseActivity implements LocationHelper.OnReceiveLocationListener,
    CapturePhotoFragment.CaptureListner
{
    private PullToLoadListView mPullView;
    private ListView mListView;
    private ThumbPeriodsAdapter mAdapter;
    private ThumbPeriodsHelper mHelper;

    /**
     * True only between onStart and onStop, so a reply that arrives after onStop does not restart
     * polling.
     */
    private boolean isReq = false;
    private CapturePhotoHelper mCapturePhotoHelper;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_thumb_periods);
        // Location is started here and again in onStart, so the first launch issues the start call
        // twice.
        location();
        init(savedInstanceState);
        // init and location have already run; only members get the loading view, while
        // checkIsRight finishes the screen for everyone else.
        if (checkIsRight())
        {
            ctrlLoadingView(true);
        }
    }

    private void init(Bundle savedInstanceState)
    {
        ((ImageView) findViewById(R.id.iv_title_mid)).setImageResource(R.drawable.thumb_sign_title);
        ((ImageView) findViewById(R.id.iv_title_right)).setImageResource(R.drawable.thumb_diary_btn_selector);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        mPullView = (PullToLoadListView) findViewById(R.id.listview);
        mListView = mPullView.getRefreshableView();
        // Manual pull refresh is off; the timed loop does the refreshing, and processTaskFinish
        // still resets the refresh state.
        mPullView.setPullToRefreshEnabled(false);
        mCapturePhotoHelper = new CapturePhotoHelper(this, 6, this);
        // Restores the capture Uri saved under "capture" in onSaveInstanceState, so a camera
        // result that arrives after recreation still finds its file.
        if (null != savedInstanceState)
        {
            Uri uri = (Uri) savedInstanceState.getParcelable("capture");
            mCapturePhotoHelper.setmCaptureUri(uri);
        }
        mHelper = new ThumbPeriodsHelper(this, mListener);
        mAdapter = new ThumbPeriodsAdapter(this, mListener, mHandler, mHelper);
        mListView.setAdapter(mAdapter);
    }

    private void location()
    {
        LocationHelper.getInstance().initLocation(ThumbPeriodsActivity.this, this);
        LocationHelper.getInstance().startLocation();
    }

    /**
     * 监听函数 ， 实现接口OnReceiveLocationListener中的方法onReceive(BDLocation location)，location就定位结果的对象，
     * 通过其get～()函数来获取相应的定位信息如用location.getTime()方法来获取定位的时间
     */
    @Override
    public void onReceive(BDLocation location)
    {
        // The text is only logged. The coordinates are stored on every callback, whatever
        // getLocType reports.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        LocationHelper.getInstance().setLatitude(location.getLatitude());
        LocationHelper.getInstance().setLontitude(location.getLongitude());
        // GPS fixes add speed, satellites, address and direction; network fixes add address and
        // operator instead.
        if (location.getLocType() == BDLocation.TypeGpsLocation)
        {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\ndirection : ");
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append(location.getDirection());
        }
        else if (location.getLocType() == BDLocation.TypeNetWorkLocation)
        {
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            // 运营商信息
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
        }
        LogUtil.i("BaiduLocationApiDem" + sb.toString());
    }

    @Override
    protected void onStart()
    {
        // The flag is set before the first message, so the first reply is allowed to schedule the
        // next load.
        isReq = true;
        mHandler.sendEmptyMessage(LOOP_REQ_PERIOD_LIST);
        LocationHelper.getInstance().initLocation(ThumbPeriodsActivity.this, this);
        LocationHelper.getInstance().startLocation();
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        LocationHelper.getInstance().stopLocation();
        isReq = false;
        if (null != mHandler)
        {
            // A null token removes every pending message and callback, not just the period-list
            // loop.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(LOOP_REQ_PERIOD_LIST);
            Message msg = mHandler.obtainMessage();
            msg.recycle();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LocationHelper.getInstance().stopLocation();
        isReq = false;
        if (null != mAdapter)
        {
            // Drops the adapter reference and detaches the refresh listener from the pull view.
            mAdapter = null;
        }
        if (null != mPullView)
        {
            mPullView.setOnRefreshListener(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (null != mCapturePhotoHelper)
        {
            // Saved under the same "capture" key that init reads back.
            outState.putParcelable("capture", mCapturePhotoHelper.getmCaptureUri());
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.iv_title_left:
            // The title back button and the back key (4, KEYCODE_BACK) run the same
            // checkBackDisplay-then-finish path.
            checkBackDisplay(HomeActivity.class);
            finish();
            break;
        case R.id.iv_title_right:
            Intent intent = new Intent(this, ThumbDiaryActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (4 == keyCode)
        {
            checkBackDisplay(HomeActivity.class);
            finish();
        }
        // The back key is still passed on to super after finish.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void processTaskFinish(int actionId, int reqCode, Object result)
    {
        ctrlLoadingView(false);
        if (0 == actionId)
        {
            // Polling continues only after successful replies; a failed reply shows an error and
            // queues nothing, so loading stops until the next onStart.
            if (null != mHandler && isReq)
            {
                mHandler.sendEmptyMessageDelayed(LOOP_REQ_PERIOD_LIST, 3000L);
            }
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            StarApp.getMyApplication().showErrorToast(result);
        }
        if (null != mPullView)
        {
            // The pull view's refresh state is reset after every reply, success or failure.
            mPullView.onRefreshComplete();
        }
    }

    private boolean checkIsRight()
    {
        boolean flag = true;
        if (!UserDataController.getInstance().isMember())
        {
            Intent intent = new Intent(this, CabinetActivity.class);
            intent.putExtra(CabinetActivity.NOT_MEMBER, "not_member");
            startActivity(intent);
            finish();
            flag = false;
        }
        return flag;
    }

    /**
     * 显示重新签到工具窗
     */
    public void showDialog()
    {
        ShareAlertDialog mDialog = new ShareAlertDialog(this, new BaseDialog.MyDialogListener()
        {

            @Override
            public boolean onResult(boolean isCancel)
            {
                // Only a confirmed choice starts the capture; a cancel does nothing further.
                if (!isCancel)
                {
                    setCapture();
                }
                return true;
            }
        }, Gravity.CENTER, getString(R.string.thumb_sign_restart));

        mDialog.show();
    }

    public void setCapture()
    {
        // Storage space is checked first; when it is short, a warning toast is shown and the
        // camera is not opened.
        if (!ViewUtils.checkHasSpace())
        {
            StarApp.getMyApplication().showWarnToast(R.string.no_space);
        }
        else
        {
            if (null != mCapturePhotoHelper)
            {
                mCapturePhotoHelper.capturePic();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 11 passes the returned Uri, or null when no data came
        // back, to cropImageUri with request code 13. Any other result deletes the capture file.
        if (11 == requestCode)
        {
            Uri imageUri = null;
            if (null != mCapturePhotoHelper)
            {
                if (Activity.RESULT_OK == resultCode)
                {
                    if (null != data)
                    {
                        imageUri = data.getData();
                    }
                    mCapturePhotoHelper.cropImageUri(13, imageUri);
                }
                else
                {
                    mCapturePhotoHelper.delFile();
                }
            }
        }
        else if (13 == requestCode)
        {
            if (Activity.RESULT_OK == resultCode)
            {
                String picName = mCapturePhotoHelper.getPicPath();
                if (Utils.isEmpty(picName))
                {
                    StarApp.getMyApplication().showErrorToast(R.string.pic_capture_restart);
                }
                else
                {
                    Intent intent = new Intent(this, ThumbUploadActivity.class);
                    intent.putExtra("path", picName);
                    startActivity(intent);
                }
            }
            else
            {
                mCapturePhotoHelper.delFile();
            }
        }
    }

    /**
     * Message code for one period-list load; processTaskFinish re-posts it to form the loop.
     */
    private static final int LOOP_REQ_PERIOD_LIST = 0;

    /**
     * Each LOOP_REQ_PERIOD_LIST message triggers one loadThumbPeriods call with a fixed argument;
     * other codes are ignored.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case LOOP_REQ_PERIOD_LIST:
                mHelper.loadThumbPeriods("10281004");
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void setCaptureResult(boolean isSuccess, String name, Bitmap iconbg, Rect rectbg)
    {
    }

    @Override
    public void onError(int resId)
    {
        // Capture errors are shown as a warning toast using the given string resource.
        StarApp.getMyApplication().showWarnToast(resId);
    }

    @Override
    public void setOfficialTheme()
    {
    }

    @Override
    public void gotoGridImage()
    {
    }
}
