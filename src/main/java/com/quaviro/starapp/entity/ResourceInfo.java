/*
 * Reads a server resource map into four string settings: an admin entry under the key TopMsgHelper
 * defines, the values under UNICOM_PREFT_URL and UNICOM_FREE_TRAFFIC_IP, and a push type.
 */
package com.quaviro.starapp.entity;

import com.quaviro.starapp.acthelper.TopMsgHelper;
import com.quaviro.tools.utils.LogUtil;

import org.json.JSONObject;

public class ResourceInfo {
    private String startAdmin;
    private String freeIp;
    private String freeUploadIp;
    private String pushType;

    public String getStartAdmin() {
        return startAdmin;
    }

    public void setStartAdmin(String startAdmin) {
        this.startAdmin = startAdmin;
    }

    public String getFreeIp() {
        return freeIp;
    }

    public void setFreeIp(String freeIp) {
        this.freeIp = freeIp;
    }

    public String getFreeUploadIp() {
        return freeUploadIp;
    }

    public void setFreeUploadIp(String freeUploadIp) {
        this.freeUploadIp = freeUploadIp;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    /**
     * Logs the raw object, returns null for null input, and otherwise sets each field only when
     * its key is present, so an empty object gives an info with all four fields null.
     * UNICOM_PREFT_URL fills freeUploadIp and UNICOM_FREE_TRAFFIC_IP fills freeIp.
     */
    public static ResourceInfo fromJson(JSONObject object) {
        LogUtil.i("ResourceInfo：" + object);
        if (object != null) {
            ResourceInfo info = new ResourceInfo();
            if (object.has(TopMsgHelper.STARAPP_ADMIN_KEY)) {
                info.setStartAdmin(object.optString(TopMsgHelper.STARAPP_ADMIN_KEY));
            }
            if (object.has("UNICOM_PREFT_URL")) {
                info.setFreeUploadIp(object.optString("UNICOM_PREFT_URL"));
            }
            if (object.has("UNICOM_FREE_TRAFFIC_IP")) {
                info.setFreeIp(object.optString("UNICOM_FREE_TRAFFIC_IP"));
            }
            if (object.has("PUSH_TYPE")) {
                info.setPushType(object.optString("PUSH_TYPE"));
            }
            return info;
        }
        return null;
    }
}
