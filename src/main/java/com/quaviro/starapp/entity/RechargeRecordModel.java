/*
 * Fills one recharge record in place from JSON, where dateCreated, description and fanTicket
 * become the time, content and money strings.
 */
package com.quaviro.starapp.entity;

import org.json.JSONObject;

public class RechargeRecordModel {
    private String rechargeTime;
    private String rechargeContent;
    private String rechargeMoney;

    /**
     * Returns null for null input. A non-null object without dateCreated returns this unchanged,
     * so dateCreated alone decides whether anything is read; once it is present, a missing
     * description or fanTicket reads as an empty string.
     */
    public RechargeRecordModel fromJson(JSONObject object) {
        if (object != null) {
            if (object.has("dateCreated")) {
                this.rechargeTime = object.optString("dateCreated");
                this.rechargeContent = object.optString("description");
                this.rechargeMoney = object.optString("fanTicket");
            }
        } else {
            return null;
        }
        return this;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public String getRechargeContent() {
        return rechargeContent;
    }

    public void setRechargeContent(String rechargeContent) {
        this.rechargeContent = rechargeContent;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

}
