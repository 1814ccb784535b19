/*
 * Takes the info value of a server reply as a string into mResult. A reply without an info key
 * returns false, and a non-string value is converted by optString.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetPayAlipayInfoTask extends BaseHttpTask {

    public GetPayAlipayInfoTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        if (data.has("info")) {
            String para = data.optString("info");
            mResult = para;
            return true;
        }
        return false;
    }
}
