/*
 * Parses the JSON reply of the account endpoints and picks its handling by mUtils.mUrlType. Types
 * 13 and 12 only check for required keys and hand back the raw JSON text. Type 11 stores the new
 * token and user through UserDataController, and every other type builds a fresh YytAuthInfo as
 * the result. Before the new account is stored, type 11, type 12 and the bound cases of the
 * default branch call UserDataController.logOut to clear the previous account. User profiles are
 * registered both with UserDataController and with DatabaseManager, and types 10 and 14 also reset
 * or save the Sina access token held by FileController and ShareConfig.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.weibo.sdk.android.MyAccessToken;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.openshare.ShareConfig;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import org.json.JSONObject;

/**
 * 登陆的返回结果
 * 
 */
public class LogInTask extends BaseHttpTask {
    public LogInTask(Context context, HttpUtils_2 mUtils)
    {
        super(context, mUtils);
    }

    /**
     * Returns false when a branch's required keys are absent, leaving mResult untouched. Otherwise
     * it returns true, even in the default branch when "user" exists but is not an object, since
     * optJSONObject then gives null.
     */
    @Override
    protected boolean processData(JSONObject object) {
        
        // Type 13 needs both uid and email, and mResult becomes the serialized reply, not a parsed
        // entity.
        if(mUtils.mUrlType == 13){
            if(object.has("uid") && object.has("email")){
                mResult = object.toString();
            }else{
                return false;
            }
        }else if(mUtils.mUrlType == 11){
            if(object.has("access_token") && object.has("user")){
                UserDataController.getInstance().logOut(); // 删除账户信息
                mResult = object.toString();
                // Runs after logOut, so the new token is stored once the old account data has been
                // cleared. getYytToken then returns the object whose login flag and uid are set
                // below.
                UserDataController.getInstance().updateYytToken(object.optString("access_token"));
                YytAuthInfo info = UserDataController.getInstance().getYytToken();
                info.isLogin = true;
                JSONObject userObject = object.optJSONObject("user");
                // A missing or non-object user leaves yytUid and the stored profile as they were,
                // and the method still returns true.
                if (userObject != null)
                {
                    // optInt yields 0 when uid is missing, and that same value becomes the
                    // UserModel uid.
                    info.yytUid = userObject.optInt("uid");
                    UserModel model = new UserModel();
                    model.setUid(info.yytUid);
                    model.setNickName(userObject.optString("nickName"));
                    model.setS_avatar(userObject.optString("smallAvatar"));
                    model.setL_avatar(userObject.optString("largeAvatar"));
                    model.setDescription(userObject.optString("description"));
                    model.setGender(userObject.optString("gender"));
                    model.setBirthday(userObject.optString("birthday"));
                    model.setLocation(userObject.optString("location"));
                    model.setCreatedAt(userObject.optString("createdAt"));
                    UserDataController.getInstance().addUser(model);
                    DatabaseManager.getInstance().insertUser(model);
                }
            }else{
                return false;
            }
        }else if(mUtils.mUrlType == 12){
            // Type 12 only needs uid. The previous account is cleared and the raw reply text is
            // returned.
            if(object.has("uid")){
                UserDataController.getInstance().logOut(); // 删除账户信息
                mResult = object.toString();
            }else{
                return false;
            }
        }
        else
        {
            // Every other type, including 10 and 14, builds a new YytAuthInfo instead of updating
            // the one held by UserDataController, and returns it as mResult.
            if (object.has("access_token") && object.has("user"))
            {
                YytAuthInfo info = new YytAuthInfo();
                info.yytToken = object.optString("access_token");
                JSONObject userObject = object.optJSONObject("user");
                if (userObject != null)
                {
                    info.yytUid = userObject.optInt("uid");
                    UserModel model = new UserModel();
                    model.setUid(info.yytUid);
                    model.setNickName(userObject.optString("nickName"));
                    model.setS_avatar(userObject.optString("smallAvatar"));
                    model.setL_avatar(userObject.optString("largeAvatar"));
                    model.setDescription(userObject.optString("description"));
                    model.setGender(userObject.optString("gender"));
                    model.setBirthday(userObject.optString("birthday"));
                    model.setLocation(userObject.optString("location"));
                    model.setCreatedAt(userObject.optString("createdAt"));
                    UserDataController.getInstance().addUser(model);
                    DatabaseManager.getInstance().insertUser(model);
                    // 没有邮箱和手机时，仅当登陆账号是手机号才视为已绑定
                    if (Utils.isEmpty(userObject.optString("email")) && Utils.isEmpty(userObject.optString("phone")))
                    {
                        if (UtilsHelper.phoneCheck(TaskHelper.login_account))
                        {
                            info.isBindYyt = true;
                            info.isLogin = true;
                            UserDataController.getInstance().logOut(); // 删除账户信息
                        }
                        else
                        {
                            info.isBindYyt = false;
                        }
                    }
                    else
                    {
                        info.isBindYyt = true;
                        info.isLogin = true;
                        UserDataController.getInstance().logOut(); // 删除账户信息
                    }
                }
                // Type 10 marks the login as YYT and writes empty Sina token fields for this uid,
                // then clears the shared token, so no Sina session carries over.
                if (mUtils.mUrlType == 10)
                {
                    info.logType = "YYT";
                    FileController.getInstance().putSinaAccessToken("", "", "", info.yytUid);
                    ShareConfig.setSina_token(null);
                }
                else if (mUtils.mUrlType == 14)
                {
                    // 获取当前登陆的渠道
                    String type = HttpRequestHelper.getValue(mUtils.mParams, "optype");
                    // logType is the optype value sent with the request.
                    info.logType = type;
                    // A Sina token is saved together with the YYT uid only when ShareConfig
                    // already holds one; otherwise nothing is stored.
                    MyAccessToken authToken = ShareConfig.getSina_token();
                    if (authToken != null)
                    {
                        LogUtil.i("expiresIn:" + authToken.getmExpiresIn());
                        LogUtil.i("uid:" + authToken.getUid());
                        FileController.getInstance().putSinaAccessToken(authToken.getToken(),
                                authToken.getmExpiresIn(), authToken.getUid(), info.yytUid);
                        ShareConfig.setSina_token(authToken);
                    }
                }
                // info is returned even when user was not an object; it then has the token and
                // logType but a default uid and default bind flags.
                mResult = info;
            }
            else
            {
                return false;
            }
        }
        return true;
    }
}
