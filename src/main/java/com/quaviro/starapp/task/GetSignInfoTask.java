/*
 * Reads the sign_code value of a server reply through the parser and stores it as a string in
 * mResult. A null return means failure and leaves mResult untouched.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetSignInfoTask extends BaseHttpTask {

    public GetSignInfoTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        String items = ResultParser.parseSignInfo(data, "sign_code");
        if (items == null) {
            return false;
        }
        else {
            mResult = items;
        }
        return true;
    }
}
