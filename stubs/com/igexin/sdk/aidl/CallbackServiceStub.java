// Plain stand-in for the Getui SDK's callback service stub: a local binder only, no cross-process proxy.
package com.igexin.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;

public abstract class CallbackServiceStub extends Binder implements ICallbackService {

	/** The service itself when the binder is a local one, else null. */
	public static ICallbackService asInterface(IBinder obj) {
		if (obj instanceof ICallbackService) {
			return (ICallbackService) obj;
		}
		return null;
	}
}
