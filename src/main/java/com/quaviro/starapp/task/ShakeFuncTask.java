/*
 * Parses the replies of the shake features, choosing the entity by mUtils.mUrlType. Type 158 gives
 * a ShakeCPInfo, 159 a ShakePicInfo, 160 one UserModel, 163 and 164 a user list, and 161 and 162 a
 * sticker list. Each branch checks for its key or a non-null parse before setting mResult, and any
 * other type returns false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.ShakeCPInfo;
import com.quaviro.starapp.entity.ShakePicInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 摇一摇相关接口的回调
 * 
 */
public class ShakeFuncTask extends BaseHttpTask
{

    public ShakeFuncTask(Context context, HttpUtils_2 mUtils)
    {
        super(context, mUtils);
    }

    /**
     * 返回为JSONObject类型的回调
     */
    @Override
    protected boolean processData(JSONObject object)
    {
        boolean result = true;
        if (mUtils.mUrlType == 158)
        {
            // Only the presence of success is checked, not its value.
            if (object.has("success"))
            {
                ShakeCPInfo item = new ShakeCPInfo();
                // mResult takes the return value of fromJson rather than the item variable itself.
                mResult = item.fromJson(object);
            }
            else
            {
                result = false;
            }
        }
        else if (mUtils.mUrlType == 159)
        {
            if (object.has("code"))
            {
                ShakePicInfo item = new ShakePicInfo();
                mResult = item.fromJson(object);
            }
            else
            {
                result = false;
            }
        }
        else if (mUtils.mUrlType == 160)
        {
            if (object.has("uid"))
            {
                // The uid key is the sole gate; the parsed UserModel is stored without a null
                // check.
                UserModel user = ResultParser.parseUserModel(object);
                mResult = user;
            }
            else
            {
                result = false;
            }
        }
        else if (mUtils.mUrlType == 163
                || mUtils.mUrlType == 164)
        {// 获取用户列表
            ArrayList<UserModel> userList = ResultParser.parseUserList(object, "users");
            if (userList != null)
            {
                mResult = userList;
            }
            else
            {
                result = false;
            }
        }
        else if (mUtils.mUrlType == 161 || mUtils.mUrlType == 162)
        {// 获取贴图列表

            // An absent totalCount counts as 0. For example, {totalCount:0} with no stickers key
            // gives an empty list and true without calling the parser, while a reply that has
            // stickers is always parsed, even when totalCount is 0.
            int totalCount = object.optInt("totalCount", 0);
            if (totalCount == 0 && !object.has("stickers"))
            {
                ArrayList<ShakePicInfo> list = new ArrayList<ShakePicInfo>();
                mResult = list;
            }
            else
            {
                ArrayList<ShakePicInfo> picList = ResultParser.parseShakePicList(object, "stickers");
                // A null list from the parser is the only failure in this branch; an empty list
                // still succeeds.
                if (picList != null)
                {
                    mResult = picList;
                }
                else
                {
                    result = false;
                }
            }
        }
        else
        {
            result = false;
        }
        return result;
    }
}
