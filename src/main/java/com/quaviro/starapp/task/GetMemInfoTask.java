/*
 * Builds a MemberInfo from a server reply that contains a uid key. A reply without uid, or one
 * that parseMemberInfo turns into null, returns false and leaves mResult unchanged.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.MemberInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetMemInfoTask extends BaseHttpTask {

    public GetMemInfoTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        if (data.has("uid")) {
            MemberInfo memberEntity = MemberInfo.parseMemberInfo(data);
            if (memberEntity != null) {
                mResult = memberEntity;
                return true;
            }
        }
        return false;
    }
}
