/*
 * Bound and started service that coordinates other packages' use of the push SDK. onCreate records
 * the instance, builds the BindHandler and starts SdkMainService, and onBind returns the
 * MsgServiceBinder. A "refreshls" start command registers a ServiceBinding and binds to the named
 * callback class. BindConnection then checks the signature, and BindHandler delivers a token and
 * unbinds. checkStatus gates calls by token expiry and granted actions, and initialize forwards
 * manifest credentials to SdkMainService and sets up the database.
 */
package com.igexin.sdk.coordinator;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.IBinder;

import com.igexin.sdk.DbManager;
import com.igexin.sdk.SdkMainService;

import java.util.List;

import sdk.push.core.base.data.ClientStateStore;
import sdk.push.core.base.data.SdkConfig;

public class SdkMsgService extends Service {

    /**
     * Last created service, assigned in onCreate.
     */
    static SdkMsgService instance;
    /**
     * Created in onCreate; BindConnection posts its results here.
     */
    Handler handler;
    public com.igexin.sdk.aidl.MsgServiceStub binder = new MsgServiceBinder(this);
    /**
     * This app's own package, sent to callbacks in refreshToken.
     */
    String packageName = "";

    /**
     * Returns 0 when allowed, -1 for a null package or an expired token, and -2 when the action is
     * not granted. Example: expiry 1000 and now 2000 gives -1 without looking at actions.
     */
    public int checkStatus(String pkgName, ServiceAction action) {
        int state = 0;
        if(pkgName != null) {
            ClientState clientState = ClientStateStore.getInstance().getClientState(pkgName);
            long expireTime = Long.valueOf(clientState.getExpireTime());
            // 判断是否过期
            if(System.currentTimeMillis() > expireTime) {
                state = -1;
            } else {
                // 判断是否注册过该包名的action
                boolean match = false;
                List<ServiceAction> actions = clientState.getActions();
                for (int i = 0; i < actions.size(); i++) {
                    ServiceAction regAction = actions.get(i);
                    // Enum constants are singletons, so identity comparison is enough.
                    if(regAction == action) {
                        match = true;
                        break;
                    }
                }
                if(!match) {
                    state = -2;
                }
            }
        } else {
            state = -1;
        }
        return state;
    }

    /**
     * Scans every installed package for a name match and returns the first certificate in char
     * form, or null when the package is absent or unsigned.
     */
    public String getSignature(String pname) {
        PackageManager manager = getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for(int i = 0; i < infos.size(); i++) {
            PackageInfo info = infos.get(i);
            if(info.packageName.equals(pname)) {
                Signature[] sig = info.signatures;
                if(sig != null && sig.length > 0) {
                    return sig[0].toCharsString();
                }
            }
        }
        return null;
    }

    /**
     * Sends appid, appsecret, appkey and op_app to SdkMainService only when this app has
     * meta-data; database init runs in every case, even if the package lookup throws.
     */
    public void initialize(Context paramContext, String opApp) {
        try {
			// 获取appid appsecret
			String packageName = paramContext.getApplicationContext().getPackageName();
			ApplicationInfo appInfo = paramContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				String appId = appInfo.metaData.getString("appid");
				String appSecret = appInfo.metaData.getString("appsecret");
				// Read through get and toString so that a non-string meta-data value, such as a
				// number, still yields text where getString would give null.
				String appKey = appInfo.metaData.get("appkey") != null ? appInfo.metaData.get("appkey").toString() : null;
				Intent intent = new Intent(paramContext.getApplicationContext(), SdkMainService.class);
				String actionStr = "com.igexin.sdk.aidl.action." + packageName;
				intent.putExtra("appid", appId);
				intent.putExtra("appsecret", appSecret);
				intent.putExtra("appkey", appKey);
				intent.putExtra("action", "com.igexin.action.initialize");
				intent.putExtra("packageName", packageName);
				intent.putExtra("op_app", opApp);
				paramContext.getApplicationContext().startService(intent);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
    	
        paramContext.getFilesDir();
        DbManager dbManager = new DbManager(paramContext);
        dbManager.init();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        instance = this;
        packageName = getPackageName();
        handler = new BindHandler(this);
        Intent intent = new Intent(this, SdkMainService.class);
        startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind rather than onBind for later clients.
        return true;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Start commands without an action extra are ignored.
        if (intent == null || !intent.hasExtra("action")) return;
        String actionStr = intent.getStringExtra("action");

        if (actionStr.equals("refreshls")) {
            // Coordinator disabled: no binding is registered or attempted.
            if (!SdkConfig.coordinatorEnabled) {
                return;
            }
            String packageName = intent.getStringExtra("callback_pkgname");
            String className = intent.getStringExtra("callback_classname");

            // A fresh binding and connection per request, replacing any earlier entry for the same
            // package.
            ServiceBinding serviceBinding = new ServiceBinding();
            serviceBinding.setPackageName(packageName);
            serviceBinding.setConnection(new BindConnection(this));
            CallbackRegistry.getInstance().put(packageName, serviceBinding);

            try {
                Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName(packageName, className));
                // BIND_AUTO_CREATE starts the target service if needed; exceptions are swallowed,
                // leaving the registry entry with no service set.
                bindService(intent2, serviceBinding.getConnection(), Context.BIND_AUTO_CREATE);
            } catch (Exception e) {}
        }
    }

}
