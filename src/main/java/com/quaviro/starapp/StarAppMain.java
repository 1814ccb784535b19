package com.quaviro.starapp;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.quaviro.starapp.acthelper.AlarmClockHelper;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.starapp.httputils.DeviceInfoUtilsV1;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.elderen.client.XmppConstants;
import com.quaviro.tools.utils.LogUtil;

/**
 * Static entry point whose init must run once before the rest of the library relies on these
 * statics. init keeps the context, derives broadcast and service names from the package name,
 * picks a log directory, then seeds LogUtil, both device info helpers, the HTTP basic header and
 * the test flag from StarAppParams.
 */
public class StarAppMain {

	public static Context mContext;
	public static String PackageName;
	public static boolean IS_TEST = false;

	public static void init(Context context, StarAppParams params) {
		mContext = context;
		PackageName = mContext.getPackageName();
		// For a package named com.example.app the alarm action becomes
		// com.example.app.activity.alarmclock, so the broadcast names stay specific to the host
		// app.
		AlarmClockHelper.ALARMCLOCK_BROADCAST = PackageName + ".activity.alarmclock";
		XmppConstants.ACTION_SHOW_NOTIFICATION = PackageName + ".SHOW_NOTIFICATION";
		XmppConstants.ACTION_NOTIFICATION_CLICKED = PackageName + ".NOTIFICATION_CLICKED";
		XmppConstants.ACTION_NOTIFICATION_CLEARED = PackageName + ".NOTIFICATION_CLEARED";
		XmppConstants.SERVICE_NAME = PackageName + ".NotificationService";
		
		params.isDebugable();

		// 初始化日志库
		String tempPath;
		// With external storage mounted, the log path is appended to the storage root; otherwise
		// logs go to the cache directory itself, without that path.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			tempPath = Environment.getExternalStorageDirectory() + params.getLog_path();
		} else {
			tempPath = context.getCacheDir().getAbsolutePath();
		}
		LogUtil.init(params.getLog_tag(), tempPath, params.isDebugable());

		DeviceInfoUtils.getDeviceInfo(params.getApp_id(), params.getChannel_id());// 初始化设备信息
		DeviceInfoUtilsV1.getDeviceInfo(params.getApp_id(), params.getChannel_id());// 初始化设备信息

		HttpUtils_2.OAUTH_BASIC_HEADER = params.getBasicHeader();

		IS_TEST = params.isIs_test();

		LogUtil.i("StarAppMain init");
		LogUtil.i("AlarmClockHelper.ALARMCLOCK_BROADCAST:" + AlarmClockHelper.ALARMCLOCK_BROADCAST);
	}

	public static void showToast(String msg) {
		// Does nothing until init has stored a context.
		if (mContext != null) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
