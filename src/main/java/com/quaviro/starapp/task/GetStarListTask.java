/*
 * Keeps two user lists in step between the database and StarDataController: list 15 for url type
 * 101 and list 14 for every other type. The local step reads the matching list and reports a hit
 * only when it is non-empty. A server reply can arrive as a JSON array or as an object, and both
 * paths write the parsed users to the matching database list and controller. Neither path sets
 * mResult.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStarListTask extends BaseHttpTask {

    public GetStarListTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processLocal() {
        boolean isOK = false;

        DatabaseManager dm = DatabaseManager.getInstance();
        List<UserModel> items;
        // url type 101 uses user list 15 (star items), everything else list 14 (verify items)
        if (mUtils.mUrlType == 101) {
            items = dm.getUserList(15);
        }
        else {
            items = dm.getUserList(14);
        }
        if (items != null && items.size() != 0) {
            if (mUtils.mUrlType == 101) {
                // The database List is copied into a new ArrayList before it is handed to the
                // controller.
                StarDataController.getInstance().setStarItems(new ArrayList<UserModel>(items));
            }
            else {
                StarDataController.getInstance().setVerifyItems(new ArrayList<UserModel>(items));
            }
            setListnerResult(true);
            isOK = true;
        }
        return isOK;
    }

    @Override
    protected boolean processData(JSONArray data) {

        boolean isOK = false;
        // The array form is parsed by parseStarList without a key. A null result returns false and
        // changes nothing.
        ArrayList<UserModel> items = ResultParser.parseStarList(data);
        if (items == null) {
            isOK = false;
        }
        else {
            LogUtil.i("items:" + items.size());
            DatabaseManager dm = DatabaseManager.getInstance();
            // The insert uses the same list number, 15 or 14, that processLocal reads.
            if (mUtils.mUrlType == 101) {
                dm.insertUserList(items, 15);
                StarDataController.getInstance().setStarItems(items);
            }
            else {
                dm.insertUserList(items, 14);
                StarDataController.getInstance().setVerifyItems(items);
            }
            isOK = true;
        }
        return isOK;
    }

    @Override
    protected boolean processData(JSONObject data) {
        boolean isOK = false;
        // The object form reads the users key. Only this form also adds the users to
        // UserDataController, before the list is stored.
        ArrayList<UserModel> items = ResultParser.parseUserList(data, "users");
        if (items == null) {
            isOK = false;
        }
        else {
            LogUtil.i("items:" + items.size());
            UserDataController.getInstance().addUsers(items);
            DatabaseManager dm = DatabaseManager.getInstance();
            if (mUtils.mUrlType == 101) {
                dm.insertUserList(items, 15);
                StarDataController.getInstance().setStarItems(items);
            }
            else {
                dm.insertUserList(items, 14);
                StarDataController.getInstance().setVerifyItems(items);
            }
            isOK = true;
        }
        return isOK;
    }
}
