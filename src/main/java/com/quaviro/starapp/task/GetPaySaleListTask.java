/*
 * Parses the products array of a server reply into sale items for mResult. A null parse returns
 * false, while an empty list is still accepted and stored.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.PaySaleItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.List;

import org.json.JSONObject;

public class GetPaySaleListTask extends BaseHttpTask {

    public GetPaySaleListTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        List<PaySaleItem> itemList = ResultParser.parseSaleList(data, "products");
        if (itemList == null) {
            return false;
        } else {
            mResult = itemList;
        }
        return true;
    }
}
