/*
 * Activity that starts an SMS purchase: onCreate titles the screen with the app name and
 * Keys.CM_APPID, gets the SMSPurchase singleton, registers the Keys id and key, and binds the
 * billing button to order. order asks SMSPurchase.smsOrder for the fixed paycode, and the outcome
 * reaches IAPListener, which posts it to an IAPHandler built on this activity. Exceptions from
 * setAppInfo and smsOrder are printed and swallowed, so the screen stays up.
 */
package com.quaviro.mobileUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quaviro.mobile.R;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class Demo extends Activity implements View.OnClickListener
{
    private Button billButton;
    private Context context;

    /**
     * 计费代码
     */
    private static final String LEASE_PAYCODE = "30000801434001";

    public static final int ITEM0 = 0x1;

    private String mPaycode;
    private IAPListener mListener;
    public SMSPurchase purchase;
    private final String TAG = "Demo";
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        String text = getResources().getString(R.string.app_name)
                   + "(APPID:" + Keys.CM_APPID + ")";
        setTitle(text);
      
        context = this;
        IAPHandler iapHandler = new IAPHandler(this);
        mPaycode = LEASE_PAYCODE;
        mListener = new IAPListener(Demo.this, iapHandler);

        purchase = SMSPurchase.getInstance();
        try
        {
            // Must run before smsOrder so the purchase singleton knows which app is billing; if it
            // throws, only a stack trace is printed.
            purchase.setAppInfo(Keys.CM_APPID, Keys.CM_APPKEY);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        billButton = (Button) findViewById(R.id.billing);
        // The button gets its own anonymous listener, so the activity's empty onClick is not
        // reached through it.
        billButton.setOnClickListener( new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
	            order(context, mListener);
			}
       });
    }

    @Override
    public void onClick(View v)
    {
        
    }

   

    /**
     * 发起短信计费，计费结果回调到 mListener
     * @param context 应用程序的Context
     * @param listener 计费回调
     */
    public void order(Context context, OnSMSPurchaseListener listener)
    {
        try
        {
            purchase.smsOrder(context, mPaycode, mListener,
            		"1234567890ABCDE");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
