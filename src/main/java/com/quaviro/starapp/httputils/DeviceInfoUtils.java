package com.quaviro.starapp.httputils;

import android.provider.Settings;
import android.text.TextUtils;

import com.quaviro.starapp.StarAppMain;

import java.util.UUID;

/**
 * The app and device ids sent with requests, and the server clock offset.
 */
public class DeviceInfoUtils
{
    private static String sAppId = "";
    private static String sDeviceId;
    /** Device clock minus server clock, in milliseconds. */
    private static long sTimeDiff = 0;

    /** Keeps the app id and reads the device id; the channel is kept by DeviceInfoUtilsV1. */
    public static void getDeviceInfo(String appId, String channelId)
    {
        sAppId = appId;
        getDeviceId();
    }

    public static String getAppId()
    {
        return sAppId;
    }

    /**
     * The ANDROID_ID of StarAppMain.mContext; without one, a random id kept for the life of the
     * process.
     */
    public static synchronized String getDeviceId()
    {
        if (sDeviceId == null)
        {
            sDeviceId = Settings.Secure.getString(StarAppMain.mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(sDeviceId))
            {
                sDeviceId = UUID.randomUUID().toString().replace("-", "");
            }
        }
        return sDeviceId;
    }

    /** Names this app on this device to the push server: app id followed by device id. */
    public static String getXmppDeviceToken()
    {
        return sAppId + getDeviceId();
    }

    /** Records the server time just read, so getCurrentTime follows the server clock. */
    public static void setTime(long serverMillis)
    {
        sTimeDiff = System.currentTimeMillis() - serverMillis;
    }

    /** The server's current time in milliseconds, as estimated from the last setTime. */
    public static long getCurrentTime()
    {
        return System.currentTimeMillis() - sTimeDiff;
    }
}
