/*
 * Runs a recharge screen where the user picks an amount of meal tickets and pays for it by Alipay
 * or by a carrier SMS purchase. initialize asks RechargeHelper for the price lists.
 * processTaskFinish receives results by request type: 184 fills the amount and price arrays and
 * enables the controls, and 181 delivers signed order data that starts the chosen payment. Payment
 * outcomes reach onActivityResult or the handler's message 10001, which compare the status with
 * ALI_SUCCESS, add the amount to totalFee and show a success or retry dialog. judgeRecharge turns
 * the running total into the result handed back to the calling activity on exit.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.pay.PayTask;
import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.mobileUtils.IAPListener;
import com.quaviro.starapp.acthelper.RechargeHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.openshare.ShareHintDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

import mm.sms.purchasesdk.SMSPurchase;

public class RechargeActivity extends BaseActivity
{
    public static final int RAY_PAY = 2;
    /**
     * Request code for startActivityForResult; onActivityResult handles only results carrying this
     * code.
     */
    public static final int ALI_PAY = 1;
    public static final String APP_NAME = "tfboys";
    public static final String ALI_SUCCESS = "9000"; // 支付宝支付成功
    /**
     * Intent extra keys: TICKET is read in initialize into mRemainPrice, and TOTAL_FEE is the key
     * under which judgeRecharge returns totalFee.
     */
    public static final String TICKET = "ticket";
    public static final String TOTAL_FEE = "total_fee";
    public static final String CHINA_MOBILE = "chinamobile";
    public static final String CHINA_UNICOM = "chinaunicome";
    public static final String CHINA_TEL = "chinatelecom";
    public static final int TRADE_NUMBER = 3;
    private ImageView mTitleRightView;
    private TextView mUserIdView;
    private TextView mRechargeAmountView;
    private TextView mRechargeMoneyView;
    private TextView mRechargeConfirmView;
    private RadioGroup mRechargeWayView;
    private RelativeLayout mTicketAmountSelector;
    private RadioButton mAlipayView;
    private RadioButton mMobliepayView;
    public boolean isAlipay;
    /**
     * Static, so these arrays are shared by every instance and outlive the activity.
     * ticketAmount_Local points at whichever per-method label array the radio group last selected,
     * and the amount dialog lists it.
     */
    private static String[] ticketAmount_Local;
    private static String[] ticketAmount_Local_alipay;
    private static String[] ticketAmount_Local_mobilepay;
    private double mTicketFee;
    /**
     * Ticket count sent with each sign request and added to totalFee after a successful payment.
     */
    private int mTicketAmount = 0;
    private String mTradeNo = null;
    private long mUserId;
    private RechargeHelper mTaskHelper;
    private ProgressDialog mProgressDlg;
    private String mSignData;
    private AlertDialog mAlertDialog;
    private String mNickname;
    private boolean isPurchased = false;//判断是否有购买行为
    private boolean hasSimCard = false;//判断是否支持中国移动快捷支付
    private SMSPurchase mPurchase;
    private IAPListener mMobileListner;
    private String mSource;
    private int totalFee = 0;//累计充值的兑换券数量
    private int mTicketIndex = 0;//选定兑换券的行数
    private ArrayList<String> aliPrices = null;
    private ArrayList<String> mobilePrices = null;
    private ArrayList<String> paycodes = null;
    private String mPaycode = "";
    private String mTicketPrice = "";
    private String mMobilePlatform = "";//移动平台
    /**
     * Shortfall passed in by the caller; when it is non-zero it replaces the first price-list
     * entry as the default amount and price.
     */
    private int mRemainPrice;//不足兑换券价格

    /**
     * Message 10001 carries a payment status string in obj and applies the same success and
     * failure handling as onActivityResult.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 10001:
                {
                    if (((String) msg.obj).equals(ALI_SUCCESS))
                    {
                        isPurchased = true;
                        // Successful purchases in one visit add up, e.g. buying 60 and then 30
                        // gives totalFee 90.
                        totalFee += mTicketAmount;
                        showRechargeSuccessDilg();
                    }
                    else
                    {
                        showRechargeFailedDilg();
                    }
                }
                break;
                default:
                break;
            }
        };
    };

    /**
     * The result is set before finish so the caller receives it; the title's left button takes the
     * same path.
     */
    @Override
    public void onBackPressed()
    {
        judgeRecharge();
        finish();
        overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
            {
                judgeRecharge();
                finish();
                overridePendingTransition(R.anim.hold_on, R.anim.exit_right);
            }
            break;
            case R.id.iv_title_right:
            {
                Intent intent = new Intent(RechargeActivity.this, RechargeRecordsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_right, R.anim.hold_on);
            }
            break;
            case R.id.rl_recharge_amountselector:
            {
                if (Utils.isNetValid(RechargeActivity.this))
                {
                    showAliTicketAmountDlg();
                }
                else
                {
                    StarApp.getMyApplication().showWarnToast(R.string.no_net);
                }
            }
            break;
            // 点击确认充值按钮
            case R.id.tv_recharge_confirm:
            {
                if (Utils.isNetValid(RechargeActivity.this))
                {
                    // This progress dialog is dismissed when request 181 returns in
                    // processTaskFinish, whatever its result code.
                    mProgressDlg = ProgressDialog.show(RechargeActivity.this, null, getString(R.string.recharge_loading), true);
                    if (isAlipay)
                    {
                        // The two getSignInfo overloads take their arguments in different orders:
                        // the Alipay call passes a partner ID, and the other passes the carrier
                        // platform.
                        mTaskHelper.getSignInfo(RechargeActivity.this, mTicketAmount, mUserId, "YOUR_APP_ID", mSource, "YOUR_ALIPAY_PARTNER_ID");
                    }
                    else
                    {
                        //AppInfo:app位ID，MPLI:移动平台位ID
                        mTaskHelper.getSignInfo(RechargeActivity.this, "YOUR_APP_ID", mTicketAmount, mUserId, mSource, mMobilePlatform);
                    }
                }
                else
                {
                    StarApp.getMyApplication().showWarnToast(R.string.no_net);
                }
            }
            break;
            default:
                break;
        }
    }

    //设置返回上一级页面时的结果
    private void judgeRecharge()
    {
        // 若有购买操作，返回RESULT_OK，否则为RESULT_CANCELED
        if (isPurchased)
        {
            // With at least one purchase the caller gets RESULT_OK plus the accumulated ticket
            // count, otherwise RESULT_CANCELED with no data.
            Intent intent = new Intent();
            intent.putExtra(TOTAL_FEE, totalFee);
            setResult(Activity.RESULT_OK, intent);
        }
        else
        {
            setResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * For request 184 the object is a list of lists: index 0 holds the Alipay labels and 1 their
     * prices, 2 the mobile labels, 3 the mobile prices and 4 the paycodes. The mobile entries are
     * read only when hasSimCard is set.
     */
    protected void processTaskFinish(int nResultCode, int nRequestType, Object object)
    {
        // 获取兑换券价格列表
        if (nRequestType == 184 && nResultCode == 0)
        {
            aliPrices = (ArrayList<String>) ((ArrayList) object).get(1);
            ArrayList<String> aliCounts = (ArrayList<String>) ((ArrayList) object).get(0);
            ticketAmount_Local_alipay = new String[aliCounts.size()];
            aliCounts.toArray(ticketAmount_Local_alipay);

            if (hasSimCard)
            {
                paycodes = (ArrayList<String>) ((ArrayList) object).get(4);
                mobilePrices = (ArrayList<String>) ((ArrayList) object).get(3);
                ArrayList<String> mobileCounts = (ArrayList<String>) ((ArrayList) object).get(2);
                ticketAmount_Local_mobilepay = new String[mobileCounts.size()];
                mobileCounts.toArray(ticketAmount_Local_mobilepay);
                // The default paycode is the first entry, matching mTicketIndex 0.
                mPaycode = paycodes.get(0);
            }

            // The Alipay labels are shown until the radio group switches to another method.
            ticketAmount_Local = ticketAmount_Local_alipay;

            // Example: a TICKET extra of 25 sets the amount to 25, the price to "25" and the fee
            // to 25.0, so the money view reads "25.0" plus the currency string. mTicketIndex stays
            // 0, so the dialog still preselects the first row.
            if (mRemainPrice != 0)
            {
                mTicketAmount = mRemainPrice;
                mTicketPrice = mRemainPrice+"";
                mTicketFee = mRemainPrice;
                mTicketIndex = 0;
            }
            else
            {
                // Labels are a number followed by the recharge_mealticket string. Removing that
                // suffix leaves the integer amount, and any other leftover text makes parseInt
                // throw.
                mTicketAmount = Integer.parseInt(ticketAmount_Local[0].replace(getString(R.string.recharge_mealticket), ""));
                mTicketPrice = aliPrices.get(0);
                mTicketFee = Double.parseDouble(aliPrices.get(0));
                mTicketIndex = 0;
            }

            ViewUtils.setTextView(mRechargeAmountView, mTicketAmount + getString(R.string.recharge_mealticket));
            ViewUtils.setTextView(mRechargeMoneyView, mTicketFee + getString(R.string.recharge_yuan));
            mRechargeAmountView.invalidate();
            mRechargeMoneyView.invalidate();
            // initViews disables both controls; they are enabled only here, once the arrays they
            // depend on exist.
            mTicketAmountSelector.setClickable(true);
            mRechargeConfirmView.setClickable(true);
        }

        // 获取签名信息
        if (nRequestType == 181)
        {
            // Dismissing before the result code is checked means a failed sign request doesn't
            // leave the spinner on screen.
            mProgressDlg.dismiss();
            if (nResultCode == 0)
            {
                mSignData = (String) object;

                if (isAlipay)
                {
                    // The pay intent is limited to this app's own package; its outcome comes back
                    // to onActivityResult with request code ALI_PAY.
                    Intent intent = new Intent();
                    intent.setPackage(getPackageName());
                    intent.setAction("com.alipay.mobilepay.android");
                    
                    intent.putExtra("order_info", mSignData);
                 
                    startActivityForResult(intent, ALI_PAY);
                }
                else if (CHINA_MOBILE.equals(mMobilePlatform))
                {
                    // The SMS order uses the paycode of the selected row and passes the signed
                    // data as an extra parameter; mMobileListner receives the outcome.
                    mPurchase.smsOrder(RechargeActivity.this, mPaycode, mMobileListner, mSignData);
                }
                else if (CHINA_UNICOM.equals(mMobilePlatform))
                {
                }
                else if (CHINA_TEL.equals(mMobilePlatform))
                {
                }
            }
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        //初始化支付宝，参数为合作者身份ID
        PayTask.initialization(getApplicationContext(), "YOUR_ALIPAY_PARTNER_ID");
        
        // A "source" extra of "home" gives "tfboys_home"; if the extra is absent, Java string
        // concatenation yields "tfboys_null".
        mSource = APP_NAME + "_" + getIntent().getStringExtra("source");
        // 0 is the default and means there is no shortfall to prefill.
        mRemainPrice = getIntent().getIntExtra(TICKET, 0);
        mTaskHelper = new RechargeHelper(mListener);

        // These checks can only clear hasSimCard, for an empty platform and for the two carriers
        // with empty payment branches.
        if ("".equals(mMobilePlatform))
        {
            hasSimCard = false;
        }

        if (CHINA_UNICOM.equals(mMobilePlatform) || CHINA_TEL.equals(mMobilePlatform))
        {
            hasSimCard = false;
        }

        // 请求各类计费方式
        mTaskHelper.getMealTicketsPrice(this, mMobilePlatform, "YOUR_APP_ID");
        // The user ID is read once here and then sent with every sign request.
        mUserId = UserDataController.getInstance().getYytToken().yytUid;

        UserModel user = UserDataController.getInstance().getSelfInfo();
        if (user != null)
        {
            mNickname = user.getNickName();
        }

        // The nickname must be loaded before initViews, which displays it; setContentView also
        // happens inside initViews.
        initViews();
    }

    private void initViews()
    {
        setContentView(R.layout.act_recharge);
        
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.VISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        ViewUtils.setClickListener(findViewById(R.id.rb_mobilepay), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_recharge_confirm), this);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.title_recharge);
        
        mMobliepayView = (RadioButton) findViewById(R.id.rb_mobilepay);

        // Without carrier support the mobile-pay option can't be chosen.
        if (!hasSimCard)
        {
            mMobliepayView.setClickable(false);
        }
        mRechargeConfirmView = (TextView) findViewById(R.id.tv_recharge_confirm);
        mTitleRightView = (ImageView) findViewById(R.id.iv_title_right);
        mTitleRightView.setImageResource(R.drawable.consumer_records_selector);
        mUserIdView = (TextView) findViewById(R.id.tv_recharge_account);
        mRechargeAmountView = (TextView) findViewById(R.id.tv_recharge_amount);
        mRechargeMoneyView = (TextView) findViewById(R.id.tv_recharge_money);
        mRechargeWayView = (RadioGroup) findViewById(R.id.rg_recharge_way);
        mAlipayView = (RadioButton) findViewById(R.id.rb_ali);
        mTicketAmountSelector = (RelativeLayout) findViewById(R.id.rl_recharge_amountselector);
        // Both controls stay inert until request 184 supplies prices.
        mRechargeConfirmView.setClickable(false);
        mTicketAmountSelector.setClickable(false);
        ViewUtils.setClickListener(mTicketAmountSelector, this);

        if (mNickname != null && mNickname != "")
        {
            ViewUtils.setTextView(mUserIdView, mNickname);
        }

        // isAlipay starts from the layout's checked state; after that the change listener below
        // keeps it current.
        if (((RadioButton) findViewById(R.id.rb_ali)).isChecked())
        {
            isAlipay = true;
        }
        else
        {
            isAlipay = false;
        }

        mRechargeWayView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.rb_ali)
                {
                    isAlipay = true;
                    // Switching method swaps only the label array. mTicketIndex, mTicketAmount and
                    // the displayed price keep their old values until the user picks a row again.
                    ticketAmount_Local = ticketAmount_Local_alipay;
                }
                else
                {
                    isAlipay = false;
                    ticketAmount_Local = ticketAmount_Local_mobilepay;
                }
            }
        });
    }

    /**
     * Shows ticketAmount_Local with the current row preselected. Prices always come from
     * aliPrices, whatever the payment method.
     */
    private void showAliTicketAmountDlg()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);
        builder.setSingleChoiceItems(ticketAmount_Local, mTicketIndex, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int pos)
            {
                // Tapping the row that is already selected only closes the dialog.
                if (mTicketIndex != pos)
                {
                    mTicketIndex = pos;
                    mTicketPrice = aliPrices.get(pos);
                    mTicketAmount = Integer.parseInt(ticketAmount_Local[pos].replace(getString(R.string.recharge_mealticket), ""));

                    if (hasSimCard)
                    {
                        // Example: with three paycodes, picking row 3 disables mobile pay because
                        // that row has no code, while picking row 1 enables it and uses
                        // paycodes[1].
                        if (pos > (paycodes.size() - 1))
                        {
                            mMobliepayView.setClickable(false);
                        }
                        else
                        {
                            mMobliepayView.setClickable(true);
                            mPaycode = paycodes.get(mTicketIndex);
                        }
                    }

                    ViewUtils.setTextView(mRechargeAmountView, ticketAmount_Local[pos]);
                    ViewUtils.setTextView(mRechargeMoneyView, new StringBuilder().append(aliPrices.get(pos)).append(getString(R.string.recharge_yuan)).toString());
                }
                // Closes the dialog after any tap, whether or not the selection changed.
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    //跳出充值失败的提示，确认后重新请求签名信息
    private void showRechargeFailedDilg()
    {
        // Confirming the failure dialog repeats the sign request with the same amount and method
        // as the confirm button, so request 181 restarts the payment. Cancelling just closes the
        // dialog.
        ShareAlertDialog failedDlg = new ShareAlertDialog(RechargeActivity.this, new BaseDialog.MyDialogListener()
        {
            public boolean onResult(boolean isCancelled)
            {
                if (!isCancelled)
                {
                    mProgressDlg = ProgressDialog.show(RechargeActivity.this, null, getString(R.string.recharge_loading), true);

                    if (isAlipay)
                    {
                        mTaskHelper.getSignInfo(RechargeActivity.this, mTicketAmount, mUserId, "YOUR_APP_ID", mSource, "YOUR_ALIPAY_PARTNER_ID");
                    }
                    else
                    {
                        mTaskHelper.getSignInfo(RechargeActivity.this, "YOUR_APP_ID", mTicketAmount, mUserId, mSource, mMobilePlatform);
                    }
                }
                return true;
            }
        }, 13, mTicketAmount + getString(R.string.recharge_dialog_failed));

        failedDlg.show();
    }

    //充值成功的弹窗提醒
    private void showRechargeSuccessDilg()
    {
        // The success dialog only informs the user; totalFee and isPurchased are already updated
        // before it is shown.
        ShareHintDialog successDialog = new ShareHintDialog(RechargeActivity.this, new BaseDialog.MyDialogListener()
        {
            public boolean onResult(boolean isCancelled)
            {
                return true;
            }
        }, mTicketAmount + getString(R.string.recharge_dialog_success), null);
        successDialog.show();
    }

    //处理完支付宝支付后，会返回数据到data里
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Reads the status, memo and result extras from the payment activity's returned intent and
        // logs them before deciding the outcome.
        if (requestCode == ALI_PAY)
        {
            String action = data.getAction();
            String resultStatus = data.getStringExtra("resultStatus");
            String memo = data.getStringExtra("memo");
            String resultString = data.getStringExtra("result");
            LogUtil.i("action = [" + action + "], resultStatus = " + resultStatus + ", memo = [" + memo + "], result = [" + resultString + "]");
           
            // Success sets the purchase flag that makes judgeRecharge return RESULT_OK, and adds
            // this amount to the total reported to the caller.
            if (resultStatus.equals(ALI_SUCCESS))
            {
                isPurchased = true;
                totalFee += mTicketAmount;
                showRechargeSuccessDilg();
            }
            else
            {
                showRechargeFailedDilg();
            }
        }
        
    }

    @Override
    protected void onDestroy()
    {
        // Drops the handler, listener and Alipay price list on destroy. The static label array is
        // nulled too, because as a static field it would otherwise outlive this instance.
        if (mHandler != null)
        {
            Message msg = mHandler.obtainMessage();
            msg.recycle();
            mHandler = null;
        }
        mListener = null;
        
        if (aliPrices != null)
        {
            aliPrices.clear();
            aliPrices = null;
        }
        
        ticketAmount_Local = null;
        super.onDestroy();
    }
}
