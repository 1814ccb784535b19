/*
 * Runs the SMS-code step of mobile registration. It reads the phone number, SMS template and
 * resend interval from the launching Intent, runs a once-a-second countdown on mTimerHandler that
 * keeps the resend button disabled, and fills the code field from messages caught by SMSReceiver
 * through mSMSHandler. Submitting a code of six or more characters calls mobileRegisterNext.
 * processTaskFinish then chains the replies: it saves the returned token, loads the user and opens
 * HomeActivity. The receiver and the timer started in initialize are torn down in onDestroy.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.reciever.PushSdkMsgReceiver;
import com.quaviro.fangarden.tfboys.service.SMSReceiver;
import com.quaviro.fangarden.tfboys.utils.ConfigUtils;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.MobileRegisterOkItem;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 获取手机注册验证码 页面
 * 
 */
public class MobileRegisterVerificationActivity extends BaseFragmentActivity
{
    /**
     * Code input. Its watcher enables nextBtn only while the trimmed text has at least six
     * characters, and mSMSHandler writes intercepted codes into it.
     */
    EditText       mVerificationEdit;

    private Button nextBtn;

    private Button resendBtn;

    private String phoneNum;

    private int    codeValidTime;

    /**
     * Countdown length in seconds, taken from the actionInterval extra (0 if the extra is absent).
     * The timer resets mTime to this value whenever a countdown ends, so each resend starts a full
     * countdown.
     */
    private int    actionInterval;

    /**
     * Seconds left in the current countdown. It is changed only on the main thread, by initialize
     * and by mTimerHandler.
     */
    private int    mTime;

    /**
     * Passed to mobileRegisterCode on resend. initialize replaces this default with the phoneType
     * extra.
     */
    private String phoneType = "register";  //发送短信模版

    /**
     * Trimmed text of mVerificationEdit. The watcher refreshes it on every change, and the done
     * button submits it.
     */
    private String phonecode;

    /**
     * mUid and yytToken are filled from a successful code-submission reply and stored in a
     * YytAuthInfo before the user is loaded.
     */
    private long   mUid;

    private String yytToken;
    
    /* 接收短信广播 */
    SMSReceiver    mSMSReceiver;

    /**
     * Ticks once per second: each message decrements mTime and relabels resendBtn. Example with
     * actionInterval 60: the label shows 59, 58 and so on; at 0, mTime goes back to 60 and the
     * button is re-enabled with the plain label. Any other value queues the next tick. The chain
     * stops only when mTime is exactly 0.
     */
    private Handler mTimerHandler = new Handler() {
                                      @Override
                                      public void handleMessage(
                                              Message msg)
                                      {
                                          super.handleMessage(msg);

                                          mTime--;
                                          resendBtn.setText(mTime + "秒后可重新获取验证码");
                                          if (mTime == 0)
                                          {
                                              mTime = actionInterval;
                                              resendBtn.setEnabled(true);
                                              resendBtn.setBackgroundResource(R.drawable.button_ok_selector);
                                              resendBtn.setText("重新获取验证码");
                                          }
                                          else
                                          {
                                              // Pending ticks are removed before a new one is
                                              // queued, so at most one delayed message is waiting
                                              // and the countdown never runs at double speed.
                                              mTimerHandler.removeMessages(0);
                                              mTimerHandler.sendEmptyMessageDelayed(0, 1000);
                                          }
                                      }
                                  };

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_mobile_register_verification);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid),
                R.drawable.title_mobile_reg_verify);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_right),
                R.drawable.mobile_go_register_selector);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right),
                View.INVISIBLE);
        codeValidTime = getIntent()
                .getIntExtra("codeValidTime", 0);
        actionInterval = getIntent().getIntExtra(
                "actionInterval", 0);
        phoneType = getIntent().getStringExtra("phoneType");
        phoneNum = getIntent().getStringExtra("phoneNum");

        nextBtn = (Button) findViewById(R.id.bt_mobile_register_done);
        nextBtn.setBackgroundResource(R.drawable.button_cancel);
        nextBtn.setEnabled(false);

        resendBtn = (Button) findViewById(R.id.bt_resend_registercode);
        // The first tick is posted with a one-second delay and runs on the main thread after
        // initialize returns, so setting mTime on the next line is early enough.
        mTimerHandler.sendEmptyMessageDelayed(0, 1000);
        mTime = actionInterval;
        resendBtn.setText(mTime + "秒后可重新获取验证码");
        resendBtn.setEnabled(false);
        resendBtn.setBackgroundResource(R.drawable.button_cancel);
        ViewUtils.setClickListener(
                findViewById(R.id.bt_mobile_register_done), this);
        ViewUtils.setClickListener(
                findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(
                findViewById(R.id.bt_resend_registercode), this);
        mVerificationEdit = (EditText) findViewById(R.id.et_mobile_register_mobilecode);

        StarApp.getMyApplication().ctrlInputSoft(
                mVerificationEdit, true);

        mVerificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count)
            {
                phonecode = mVerificationEdit.getText()
                        .toString().trim();
                // Example: " 12345 " trims to five characters and keeps the button disabled;
                // typing a sixth digit enables it.
                if (phonecode.length() >= 6)
                {
                    nextBtn.setEnabled(true);
                    nextBtn.setBackgroundResource(R.drawable.button_ok_selector);
                }
                else
                {
                    nextBtn.setEnabled(false);
                    nextBtn.setBackgroundResource(R.drawable.button_cancel);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }

        });

        // Registers for incoming SMS broadcasts with priority Integer.MAX_VALUE. SMSReceiver
        // reports a found code through mSMSHandler, which is created when the activity is
        // constructed, before initialize runs.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        mSMSReceiver = new SMSReceiver(this, mSMSHandler);
        this.registerReceiver(mSMSReceiver, filter);
        ctrlLoadingView(false);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finish();
                break;
            // Resend disables the button and restarts the tick chain. mTime was reset to
            // actionInterval when the previous countdown ended, so the new countdown runs the full
            // interval.
            case R.id.bt_resend_registercode:
                if (Utils.isNetValid(this))
                {
                    ctrlLoadingView(true);
                    mLoadingDialog.showDialog();
                    resendBtn.setEnabled(false);
                    resendBtn.setBackgroundResource(R.drawable.button_cancel);

                    /*************** 重新设置验证码倒计时 **************/
                    mTimerHandler.removeMessages(0);
                    mTimerHandler.sendEmptyMessageDelayed(0, 1000);

                    TaskHelper.mobileRegisterCode(this, mListener,
                            phoneNum, phoneType);
                }
                else
                {
                    StarApp.getMyApplication().showWarnToast(
                            R.string.no_net);
                }
                break;
            // Sends the phone number and the code last captured by the watcher. The reply is
            // handled in processTaskFinish.
            case R.id.bt_mobile_register_done:
                if (Utils.isNetValid(this))
                {

                    ctrlLoadingView(true);
                    mLoadingDialog.showDialog();

                    // 提交验证码，获取token
                    TaskHelper.mobileRegisterNext(this, mListener,
                            phoneNum, phonecode);
                }
                else
                {
                    StarApp.getMyApplication().showWarnToast(
                            R.string.no_net);
                }
                break;
        }
    }

    /**
     * Dispatches finished requests by their what code. A successful code submission keeps the
     * loading dialog up and starts loadUserInfo, so the dialog stays shown until the user-info
     * reply arrives. Only the failure branches dismiss it.
     */
    @Override
    protected void processTaskFinish(int isSucess, int what,
            Object obj)
    {
        if (what == 186)// 重新发送验证码
        {
            mLoadingDialog.dismiss();
            ctrlLoadingView(false);
            // In every branch, isSucess 0 means success. On failure, obj is cast to ErrorInfo and
            // its display message is toasted when present.
            if (isSucess == 0)
            {
                //弹出toast提示短信已经发送
                StarApp.getMyApplication().showOkToast(
                        "\u77ed\u4fe1\u5df2\u7ecf\u53d1\u9001\u8bf7\u67e5\u6536");
            }
            else
            {
                ErrorInfo item = (ErrorInfo) obj;
                if (item != null)
                {
                    StarApp.getMyApplication().showWarnToast(
                            item.getDisplay_message());
                }
            }
        }
        else if (what == 189)// 提交验证码
        {
            //下一步按钮可以点击
            nextBtn.setEnabled(true);
            nextBtn.setBackgroundResource(R.drawable.button_ok_selector);
            // nextBtn is re-enabled whatever the outcome, so a rejected code can be corrected and
            // sent again.
            if (isSucess == 0)
            {
                MobileRegisterOkItem item = (MobileRegisterOkItem) obj;
                if (item != null)
                {
                    // The uid and access token are marked as a logged-in, bound account with
                    // logType YYT. They are saved both to file and to UserDataController before
                    // loadUserInfo runs, so the user request already has the new token available.
                    mUid = item.getUid();
                    yytToken = item.getAccess_token();
                    YytAuthInfo info = new YytAuthInfo();
                    info.isLogin = true;
                    info.yytToken = yytToken;
                    info.yytUid = mUid;
                    info.isBindYyt = true;
                    info.logType = "YYT";
                    // 保存登录信息
                    FileController.getInstance().saveYytToken(info);
                    UserDataController.getInstance().setYytToken(info);
                    // 去获取用户
                    TaskHelper.loadUserInfo(this, mListener, mUid,
                            false);
                }
            }
            else
            {
                mLoadingDialog.dismiss();
                ErrorInfo item = (ErrorInfo) obj;
                if (item != null)
                {
                    StarApp.getMyApplication().showWarnToast(
                            item.getDisplay_message());
                }
            }
        }
        else if (what == 31)// 获取用户信息
        {
            // On success the steps run in this order: mark the login, broadcast it, bind push for
            // the new account, then open HomeActivity with login_flag true and finish this screen.
            if (isSucess == 0)
            {
                // 标记登录
                getUserInfo(true);

            	//发送登录成功广播
            	sendLoginBroadCast(true);
                // 注册成功，重新绑定push
                cancelApnsBind();
                Intent intent = new Intent(this,
                        HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean(
                        "login_flag", true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
            else
            {
                // On failure the user stays on this screen with the loading views cleared, so the
                // code can be submitted again.
                mLoadingDialog.dismiss();
                ctrlLoadingView(false);
                ErrorInfo item = (ErrorInfo) obj;
                if (item != null)
                {
                    StarApp.getMyApplication().showWarnToast(
                            item.getDisplay_message());
                }
            }
        }
    }

    /**
     * Binds push delivery for the newly registered account. With the GETUI flag it binds the id
     * "gt-" plus the receiver's CLIENTID, and skips this while that id is empty; for example,
     * CLIENTID abc gives gt-abc. With the XMPP flag it binds without an id. If both flags are set,
     * both requests are sent.
     */
    private void cancelApnsBind()
    {

        if (ConfigUtils.PUSH_GETUI)
        {
            if (!Utils.isEmpty(PushSdkMsgReceiver.CLIENTID))
            {
                LogUtil.e("cancelApnsBind:"
                        + PushSdkMsgReceiver.CLIENTID);
                TaskHelper.bindApns(null,
                        mListener,
                        "gt-"
                                + PushSdkMsgReceiver.CLIENTID);
            }
        }
        if (ConfigUtils.PUSH_XMPP)
        {
            TaskHelper.bindApns(null, mListener);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering the receiver and dropping pending ticks stops either handler from touching
        // the views of a destroyed activity.
        this.unregisterReceiver(mSMSReceiver);
        mTimerHandler.removeMessages(0);
        super.onDestroy();
    }

    // 用来接受短信的: the code SMSReceiver found goes into the code field
    private Handler mSMSHandler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg)
                                    {
                                        // Setting the text fires the watcher, so a received
                                        // six-character code also enables nextBtn without any
                                        // typing.
                                        mVerificationEdit.setText((String) msg.obj);
                                    }
                                };
}
