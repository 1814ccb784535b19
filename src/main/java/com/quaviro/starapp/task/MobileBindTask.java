/*
 * Handles the phone-binding reply. A body with error_code becomes an ErrorInfo result and false;
 * any other body is parsed by ResultParser into a MobileBindItem.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.MobileBindItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 手机绑定返回
 * 
 */
public class MobileBindTask extends BaseHttpTask
{

    public MobileBindTask(Context context, HttpUtils_2 mUtils)
    {
        super(context, mUtils);
    }

    @Override
    protected boolean processData(JSONObject object)
    {

        // Error replies still fill mResult, so a false return does not always mean mResult is
        // empty.
        if (object.has("error_code"))
        {
            ErrorInfo info = new ErrorInfo();
            info.fromJson(object);
            mResult = info;
            return false;
        }
        else
        {
            MobileBindItem item = ResultParser.parseMobileBindItem(object);
            // A null item returns false without touching mResult.
            if (item != null)
            {
                mResult = item;
                return true;
            }
            else
            {
                return false;
            }
        }
    }
}
