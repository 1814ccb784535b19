/*
 * Callback Activity for the WeChat open SDK: onCreate builds the IWXAPI and passes it the
 * launching intent, which the SDK dispatches to onReq or onResp. onReq only logs the request type.
 * onResp maps the result code to a toast message, credits the id carried in the transaction
 * through ShareStatisticsUtil on code 0, then finishes.
 */
package com.quaviro.fangarden.tfboys.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.tools.openshare.ShareStatisticsUtil;
import com.quaviro.tools.utils.LogUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI          api;

    // 计数用
    private ShareStatisticsUtil mShareStatistics;

    @Override
    protected void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        // If the SDK calls back from inside handleIntent, mShareStatistics is still null at that
        // point, which is why onResp creates it on demand.
        api.handleIntent(getIntent(), this);
        mShareStatistics = new ShareStatisticsUtil(this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case 3:
                Log.e("test", "COMMAND_GETMESSAGE_FROM_WX");
                break;
            case 4:
                Log.e("test", "COMMAND_SHOWMESSAGE_FROM_WX");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        int result;
        switch (resp.errCode) {
            case 0:
                result = R.string.weixin_errcode_success;
                // E.g. "share_12345" splits into two parts and calls addShareCredit(12345); with
                // no "_" nothing is credited, and a non-numeric part is caught and logged so the
                // toast still shows.
                String[] dataArray = resp.transaction.split("_");
                if (dataArray.length > 1) {
                    try {
                        String msgid = dataArray[1];
                        if (null == mShareStatistics) {
                            mShareStatistics = new ShareStatisticsUtil(this);
                        }
                        mShareStatistics.addShareCredit(Long.parseLong(msgid));
                    } catch (Exception e) {
                        LogUtil.e("Exception:" + e.getMessage());
                    }
                }
                break;
            case -2:
                result = R.string.weixin_errcode_cancel;
                break;
            case -4:
                result = R.string.weixin_errcode_deny;
                break;
            default:
                result = R.string.weixin_errcode_unknown;
                break;
        }
        // Every code ends with one long toast and finish().
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();
    }
}
