package com.quaviro.starapp.httputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.quaviro.starapp.StarAppMain;

/**
 * Device info for web pages and the data-plan requests. "as" is the access network: the type name
 * of the active connection ("WIFI", "MOBILE"), empty when offline.
 */
public class DeviceInfoUtilsV1
{
    private static String sAppId = "";
    private static String sChannelId = "";

    public static void getDeviceInfo(String appId, String channelId)
    {
        sAppId = appId;
        sChannelId = channelId;
    }

    /** Query string form: app_id, channel_id, device_id and as, each URL-encoded. */
    public static String getDeviceInfo()
    {
        return "app_id=" + Uri.encode(sAppId) + "&channel_id=" + Uri.encode(sChannelId)
                + "&device_id=" + Uri.encode(DeviceInfoUtils.getDeviceId()) + "&as=" + Uri.encode(getAs());
    }

    public static String getAs()
    {
        ConnectivityManager cm = (ConnectivityManager) StarAppMain.mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
        {
            return "";
        }
        return info.getTypeName();
    }

    /** The ConnectivityManager type of an "as" name: WIFI 1, MOBILE 0, anything else -1. */
    public static int asToInt(String as)
    {
        if ("WIFI".equalsIgnoreCase(as))
        {
            return ConnectivityManager.TYPE_WIFI;
        }
        if ("MOBILE".equalsIgnoreCase(as))
        {
            return ConnectivityManager.TYPE_MOBILE;
        }
        return -1;
    }

    /** The key the server turns into a unikey: this device's id. */
    public static String getUnikey()
    {
        return DeviceInfoUtils.getDeviceId();
    }

    /** True when the SIM's operator code (MCC and MNC) is 46001, 46006 or 46009, that operator's codes. */
    public static boolean isUnicomNetNum()
    {
        TelephonyManager tm = (TelephonyManager) StarAppMain.mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm.getSimOperator();
        return "46001".equals(op) || "46006".equals(op) || "46009".equals(op);
    }
}
