/*
 * Parses a server reply into ring items read from its periods key and stores them in mResult. A
 * null result from the parser returns false, and any non-null list, empty or not, returns true.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.RingItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetRingTask extends BaseHttpTask
{

    public GetRingTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        ArrayList<RingItem> itemList = ResultParser.parseRingList(data, "periods");
        if (itemList == null) {
            return false;
        }
        else {
            mResult = itemList;
        }
        return true;
    }

}
