package com.quaviro.mobileUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

/**
 * Turns an SMS billing result into a message with what 10001 on the given Handler: code 1001 or
 * 1214 sends the string "9000", any other code sends "9001". Initialization results are ignored.
 */
public class IAPListener implements OnSMSPurchaseListener {
    private final String TAG = "IAPListener";
    private Handler iapHandler;
    private Context context;

    public IAPListener(Context context, Handler iapHandler) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.context = (Activity) context;
        this.iapHandler = iapHandler;
    }

    @Override
    public void onBillingFinish(int code, HashMap arg1) {
    	
        Message message = iapHandler.obtainMessage(10001);
        if (code == 1001||code==1214) {
        	String result="9000";
            message.obj = result;
            message.sendToTarget();
        } else  {
        	String result="9001";
            message.obj = result;
            message.sendToTarget();
        } 
    }

    @Override
    public void onInitFinish(int code) {
    }
    
}
