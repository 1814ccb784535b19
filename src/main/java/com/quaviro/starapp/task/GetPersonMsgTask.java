/*
 * Loads a user's message list for mRelatedId. The local step asks UserDataController to load from
 * the database only for url type 56 and sets the listener result only when that load succeeds.
 * Server replies are parsed from statuses, stored as mResult and added to the controller.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetPersonMsgTask extends BaseHttpTask {

    public GetPersonMsgTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processLocal() {
        if (mUtils.mUrlType == 56) { // 用户个人消息
            if (UserDataController.getInstance().loadMsgFromDB(mUtils.mRelatedId)) {
                setListnerResult(true);
            }
        }
        // The method returns true even when nothing was loaded or the type is not 56.
        return true;
    }

    @Override
    protected boolean processData(JSONObject data) {
        boolean isOK = false;
        ArrayList<MsgItem> items = ResultParser.parseMsgList(data, "statuses"); //$NON-NLS-1$
        if (items != null) {
            mResult = items;
            UserDataController controller = UserDataController.getInstance();
            // Type 57 passes false as the third addMsgs argument, and every other type passes
            // true.
            if (mUtils.mUrlType == 57) {
                controller.addMsgs(items, mUtils.mRelatedId, false);
            }
            else {
                controller.addMsgs(items, mUtils.mRelatedId, true);
            }
            isOK = true;
        }
        return isOK;
    }
}
