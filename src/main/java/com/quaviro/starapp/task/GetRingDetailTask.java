/*
 * Parses the ring field of a server reply into ring detail items stored as mResult. A null parse
 * returns false and keeps the previous mResult; otherwise the method returns true.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.RingDetailItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetRingDetailTask extends BaseHttpTask
{

    public GetRingDetailTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        ArrayList<RingDetailItem> itemList = ResultParser.parseDetailList(data, "ring");
        if (itemList == null) {
            return false;
        }
        else {
            mResult = itemList;
        }
        return true;
    }

}
