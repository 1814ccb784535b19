/*
 * Wraps the reply to an order creation in a PayOrderItem. Only the presence of orderId is checked
 * here; parseJson reads the fields, and the item is stored as mResult with true returned.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.PayOrderItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetPayOrderCreateTask extends BaseHttpTask {

    public GetPayOrderCreateTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        if (data.has("orderId")) {
            PayOrderItem payOrderItem = new PayOrderItem();
            payOrderItem.parseJson(data);
            mResult = payOrderItem;
            return true;
        }
        return false;
    }
}
