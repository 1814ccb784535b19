/*
 * Parses the app-update check into an UpdateInfo, taking the currentVersion key as the sign of a
 * valid reply.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.UpdateInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class UpdateAppTask extends BaseHttpTask {

    public UpdateAppTask(Context context, HttpUtils_2 mUtils) {
        super(context, mUtils);
    }

    @Override
    protected boolean processData(JSONObject object) {
        boolean result = false;
        // Without currentVersion, false is returned and mResult is left unset.
        if (object.has("currentVersion")) {
            UpdateInfo update = new UpdateInfo();
            update.fromJson(object);
            mResult = update;
            result = true;
        }
        return result;
    }

}
