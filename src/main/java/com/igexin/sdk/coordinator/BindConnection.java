/*
 * Tracks the binding to another package's callback service. On connect, it stores the remote
 * interface in that package's registry entry and posts a message to the owning service's handler.
 * On disconnect, it clears the interface. The message's what is 1 when the package's first signing
 * certificate passes the client-state store check, and 2 otherwise, so the handler either issues a
 * token or just unbinds.
 */
package com.igexin.sdk.coordinator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.igexin.sdk.aidl.CallbackServiceStub;

import sdk.push.core.base.data.ClientStateStore;

/**
 * 绑定服务
 */
class BindConnection implements ServiceConnection {

    /**
     * Owning service, whose signature lookup and handler this connection uses.
     */
    final SdkMsgService service;

    BindConnection(SdkMsgService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder boundService) {
        // Relies on SdkMsgService.onStart having put the registry entry for this package before
        // calling bindService.
        ServiceBinding serviceBinding = CallbackRegistry.getInstance().get(name.getPackageName());
        serviceBinding.setService(CallbackServiceStub.asInterface(boundService));
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("pkgname", name.getPackageName());
        msg.setData(bundle);
        // Null when the package is not installed or carries no signatures, which goes straight to
        // what 2 below.
        String wrongSign = service.getSignature(name.getPackageName());
        if (wrongSign != null) {
            if (ClientStateStore.getInstance().checkSignature(name.getPackageName(), wrongSign)) {
                msg.what = 1;
                service.handler.sendMessage(msg);
            } else {
                msg.what = 2;
                service.handler.sendMessage(msg);
            }
        } else {
            msg.what = 2;
            service.handler.sendMessage(msg);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ServiceBinding serviceBinding = CallbackRegistry.getInstance().get(name.getPackageName());
        serviceBinding.setService(null);
    }
}
