// Plain stand-in for the Getui SDK's callback service interface (in-process only, no AIDL).
package com.igexin.sdk.aidl;

import android.os.RemoteException;

public interface ICallbackService {
	void refreshToken(String pkgName, String className, String token, long expireTime) throws RemoteException;
}
