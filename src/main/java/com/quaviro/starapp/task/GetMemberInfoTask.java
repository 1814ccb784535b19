/*
 * Fills a new MemberEntity from a reply carrying uid and stores it as mResult. Because the entity
 * comes from new, any reply with a uid key returns true once fromJson completes.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.MemberEntity;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetMemberInfoTask extends BaseHttpTask {

    public GetMemberInfoTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        if (data.has("uid")) {
            MemberEntity memberEntity = new MemberEntity();
            memberEntity.fromJson(data);
            if (memberEntity != null) {
                mResult = memberEntity;
                return true;
            }
        }
        return false;
    }
}
