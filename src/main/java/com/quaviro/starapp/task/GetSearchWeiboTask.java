/*
 * Parses the users array of a search reply into OpenUserModel items for mResult, and returns false
 * only when the parser yields null.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.OpenUserModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetSearchWeiboTask extends BaseHttpTask {

    public GetSearchWeiboTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        ArrayList<OpenUserModel> items = ResultParser.parseOpenUserList(data, "users");
        if (items == null) {
            return false;
        }
        else {
            mResult = items;
        }
        return true;
    }

    @Override
    protected boolean processLocal() {
        // The override only defers to the base local step, so the behaviour matches having no
        // override.
        return super.processLocal();
    }
}
