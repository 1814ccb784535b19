/*
 * Checks only the success flag of the membership recharge reply and sets no result object.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 会员充值的返回结果
 * 
 */
public class RechargeMemberTask extends BaseHttpTask {
    public RechargeMemberTask(Context context, HttpUtils_2 mUtils)
    {
        super(context, mUtils);
    }

    @Override
    protected boolean processData(JSONObject object)
    {
        boolean result = false;
        // Only a present success value that optBoolean reads as true returns true; a missing key
        // or any false value returns false.
        if (object.has("success") && object.optBoolean("success"))
        {
            result = true;
        }
        return result;
    }
}
