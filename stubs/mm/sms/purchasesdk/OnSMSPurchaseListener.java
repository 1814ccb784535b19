// Plain stand-in for the SMS billing SDK's result listener (mm.sms.purchasesdk).
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap arg1);

	void onInitFinish(int code);
}
