/*
 * Parses a server reply into rows of price strings, stored as a list of string lists in mResult. A
 * null parse reports failure and leaves mResult as it was.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetMealTicketsPriceTask extends BaseHttpTask
{

    public GetMealTicketsPriceTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        ArrayList<ArrayList<String>> items = ResultParser.parseTicketsPrice(data);
        if (items == null) {
            return false;
        }
        else {
            mResult = items;
        }
        return true;
    }

}
