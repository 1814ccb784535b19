package com.quaviro.mobileUtils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the SMS billing result that IAPListener sends as message 10001: obj "9000" is paid, any
 * other value is not.
 */
public class IAPHandler extends Handler {
    public static final int BILL_FINISH = 10001;
    private Activity context;

    public IAPHandler(Activity context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == BILL_FINISH) {
            String text = "9000".equals(msg.obj) ? "Paid" : "Not paid";
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
