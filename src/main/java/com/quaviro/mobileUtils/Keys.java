package com.quaviro.mobileUtils;

/**
 * App id and key registered with SMSPurchase and shown in Demo's title.
 */
public class Keys {
    public static final String CM_APPID = "YOUR_CM_APPID";

    public static final String CM_APPKEY = "YOUR_CM_APPKEY";
}
