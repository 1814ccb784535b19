/*
 * Handles the phone-registration reply. A body with error_code becomes an ErrorInfo in mResult
 * with false; anything else is parsed by ResultParser into a MobileRegisterOkItem.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.MobileRegisterOkItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 手机注册返回
 * 
 */
public class MobileRegisterTask extends BaseHttpTask
{

    public MobileRegisterTask(Context context, HttpUtils_2 mUtils)
    {
        super(context, mUtils);
    }

    @Override
    protected boolean processData(JSONObject object)
    {

        // The ErrorInfo is kept in mResult even though false is returned, so the caller can show
        // the server's error.
        if (object.has("error_code"))
        {
            ErrorInfo info = new ErrorInfo();
            info.fromJson(object);
            mResult = info;
            return false;
        }
        else
        {
            MobileRegisterOkItem item = ResultParser.parseMobileRegisterOkItem(object);
            // A null parse returns false and leaves mResult unset.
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
