/*
 * Parses the periods array of a server reply into interview period items. mResult is set only for
 * url types 223, 224 and 225, with the same list in each case, and the method returns true for
 * every reply.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.InterviewPeriodMode;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetInterviewPeriodsTask extends BaseHttpTask
{

    public GetInterviewPeriodsTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        ArrayList<InterviewPeriodMode> itemList = ResultParser.parsePeriodList(data, "periods");
        if (mUtils.mUrlType == 223) {
            mResult = itemList;
        } else if (mUtils.mUrlType == 224) {
            mResult = itemList;
        } else if (mUtils.mUrlType == 225) {
            mResult = itemList;
        }
        return true;
    }

}
