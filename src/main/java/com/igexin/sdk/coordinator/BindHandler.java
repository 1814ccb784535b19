/*
 * Acts on the outcome BindConnection posts, finding the package through the "pkgname" bundle entry
 * and the registry. For what 1, it loads the package's stored client state and issues a fresh
 * seven-day token if the stored one has expired. It then saves the state, sends the token to the
 * bound callback service and unbinds. For what 2, it only unbinds, and other values are ignored.
 */
package com.igexin.sdk.coordinator;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import sdk.push.core.base.data.ClientStateStore;
import sdk.push.core.base.util.TokenUtil;

/**
 * 注册callback
 */
class BindHandler extends Handler {

    final SdkMsgService service;

    BindHandler(SdkMsgService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {

        // Same key BindConnection writes; the entry holds both the remote interface and the
        // connection needed to unbind.
        String packageName = msg.getData().getString("pkgname");
        ServiceBinding serviceBinding = CallbackRegistry.getInstance().get(packageName);

        switch (msg.what) {
            case 1:
                long nowTime = System.currentTimeMillis();
                String token = null;
                long expireTime = 0;

                // 时间校验，过期重新获取
                ClientState clientState = ClientStateStore.getInstance().getClientState(packageName);
                token = clientState.getToken();
                expireTime = clientState.getExpireTime();
                //过期
                if(nowTime > expireTime) {
                    String message = packageName + "-" + nowTime;
                    token = TokenUtil.createToken(message);
                    // 1000*3600*24*7 is 604,800,000 ms, or seven days, which fits in int before
                    // being added to the long timestamp.
                    expireTime = nowTime + (1000 * 3600 * 24 * 7);
                    clientState.setToken(token);
                    clientState.setExpireTime(expireTime);
                }

                // Saved on both paths, so a still-valid token is written back unchanged.
                ClientStateStore.getInstance().saveClientState(packageName, clientState);
                try {
                    if (serviceBinding.getService() != null) {
                        // Passes this service's own package and class name along with the token; a
                        // RemoteException from a dead binder is swallowed.
                        serviceBinding.getService().refreshToken(service.packageName, SdkMsgService.class.getName(), token, expireTime);
                    }
                } catch (RemoteException e) {
                }

                // The binding is one-shot: once the token is delivered, the connection is
                // released, and errors from unbindService are ignored.
                try {
                    if (serviceBinding.getService() != null) {
                        service.unbindService(serviceBinding.getConnection());
                    }
                } catch (Exception e) {
                }
                break;
            case 2:
                // Signature check failed or no signature was found, so the binding is dropped
                // without sending a token.
                try {
                    if (serviceBinding.getService() != null) {
                        service.unbindService(serviceBinding.getConnection());
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }
}
