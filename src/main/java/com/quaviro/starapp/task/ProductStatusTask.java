/*
 * Handles replies whose top level is a JSON array, parsing them into a ProductStatusEntity.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ProductStatusEntity;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONArray;

public class ProductStatusTask extends BaseHttpTask
{

    public ProductStatusTask(Context context, HttpUtils_2 mUtils)
    {
        super(context, mUtils);
    }

    /**
     * 处理为JSONArray的回调
     */
    @Override
    protected boolean processData(JSONArray object)
    {
        ProductStatusEntity items = ResultParser.parseProductStatus(object);
        mResult = items;
        // True is returned whatever the parser gives back, since mResult is not checked here.
        return true;
    }
}
