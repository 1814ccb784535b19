/*
 * Parses payment records from the list array of a server reply into mResult, returning false when
 * there is nothing to show.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.RechargeRecordModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetPaymentRecordsTask extends BaseHttpTask {

    public GetPaymentRecordsTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        ArrayList<RechargeRecordModel> bankAccountInfos = new ArrayList<RechargeRecordModel>();

        // An itemCount of "0" sets the list to null before the parser is called, so an empty
        // record set returns false.
        if (data.optString("itemCount").equals("0")) { //空列表
            bankAccountInfos = null;
        }
        else {
            bankAccountInfos = ResultParser.parsePaymentRecords(data, "list");
        }
        // Null here means either itemCount was "0" or the parser failed. A non-null but empty list
        // returns true and leaves mResult as it was.
        if (bankAccountInfos == null) {
            return false;
        }
        else if (bankAccountInfos.size()==0){

        }else {
            mResult = bankAccountInfos;
        }
        return true;
    }
}
