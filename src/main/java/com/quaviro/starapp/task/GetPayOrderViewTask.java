/*
 * Reads the status string of an order from a server reply into mResult. Without a status key the
 * method returns false and mResult keeps its old value.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetPayOrderViewTask extends BaseHttpTask {

    public GetPayOrderViewTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        if (data.has("status")) {
            String status = data.optString("status");
            mResult = status;
            return true;
        }
        return false;
    }
}
