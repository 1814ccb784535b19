/*
 * Turns the users array of a search reply into UserModel items stored as mResult. A null list from
 * the parser returns false, while an empty list still counts as success.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetSearchTask extends BaseHttpTask {

    public GetSearchTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        ArrayList<UserModel> items = ResultParser.parseUserList(data, "users");
        if (items == null) {
            return false;
        }
        else {
            mResult = items;
        }
        return true;
    }
}
