/*
 * Per-package binding state: the connection used to bind and unbind, and the remote callback
 * interface. BindConnection sets the interface on connect and clears it to null on disconnect, so
 * null means not connected, which BindHandler checks before each call.
 */
package com.igexin.sdk.coordinator;

import android.content.ServiceConnection;

import com.igexin.sdk.aidl.ICallbackService;

public class ServiceBinding {

    private String packageName;
    private ServiceConnection connection;
    private ICallbackService service;

    public ServiceConnection getConnection() {
        return connection;
    }

    public void setConnection(ServiceConnection connection) {
        this.connection = connection;
    }

    public void setService(ICallbackService service) {
        this.service = service;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public ICallbackService getService() {
        return service;
    }
}
