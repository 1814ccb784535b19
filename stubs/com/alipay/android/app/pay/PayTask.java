// Plain stand-in for the Alipay payment SDK's PayTask: it needs no set-up and takes no payment.
package com.alipay.android.app.pay;

import android.content.Context;

public class PayTask {
	public static void initialization(Context context, String partner) {
	}
}
