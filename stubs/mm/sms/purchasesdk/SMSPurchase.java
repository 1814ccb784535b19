// Plain stand-in for the SMS billing SDK (mm.sms.purchasesdk): it sends no SMS and answers every
// order as not paid; only a test's own setPaidForTest(true) makes it answer paid.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	private static final int CODE_PAID = 1001;
	private static final int CODE_NOT_PAID = 1002;
	private static SMSPurchase sInstance;
	private static boolean sPaidForTest = false;

	public static synchronized SMSPurchase getInstance() {
		if (sInstance == null) {
			sInstance = new SMSPurchase();
		}
		return sInstance;
	}

	/** For tests only. */
	public static void setPaidForTest(boolean paid) {
		sPaidForTest = paid;
	}

	/** The stand-in needs no app registration. */
	public void setAppInfo(String appId, String appKey) {
	}

	/** Reports the order's result to the listener at once. */
	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String userData) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		listener.onBillingFinish(sPaidForTest ? CODE_PAID : CODE_NOT_PAID, info);
	}
}
