/*
 * Turns the reply to submitting a phone-binding verification code into either an ErrorInfo or a
 * MobileBindOkItem parsed by ResultParser, stored in mResult.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.MobileBindOkItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * 手机绑定验证码提交
 * 
 */
public class MobileBindOKTask extends BaseHttpTask
{

    public MobileBindOKTask(Context context, HttpUtils_2 mUtils)
    {
        super(context, mUtils);
    }

    @Override
    protected boolean processData(JSONObject object)
    {

        // Any error_code key marks failure. The ErrorInfo is still put in mResult, so the caller
        // can read the error while false is returned.
        if (object.has("error_code"))
        {
            ErrorInfo info = new ErrorInfo();
            info.fromJson(object);
            mResult = info;
            return false;
        }
        else
        {
            MobileBindOkItem item = ResultParser.parseMobileBindOkItem(object);
            // A null from ResultParser means the body could not be parsed, and gives false with
            // mResult left unset.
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
