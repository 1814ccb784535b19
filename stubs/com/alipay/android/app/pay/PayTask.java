// Plain stand-in for the Alipay payment SDK's PayTask: it needs no set-up, and its pay screen
// (PayActivity) answers every order as not paid; only a test's own setPaidForTest(true) makes it pay.
package com.alipay.android.app.pay;

import android.content.Context;

public class PayTask {
	private static boolean sPaidForTest = false;

	public static void initialization(Context context, String partner) {
	}

	/** For tests only. */
	public static void setPaidForTest(boolean paid) {
		sPaidForTest = paid;
	}

	static boolean isPaidForTest() {
		return sPaidForTest;
	}
}
