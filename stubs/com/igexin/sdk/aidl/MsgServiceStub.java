// Plain stand-in for the Getui SDK's message service stub: a local binder only.
package com.igexin.sdk.aidl;

import android.os.Binder;

public abstract class MsgServiceStub extends Binder {
}
