/*
 * Loads the fan club map: the local step succeeds when FileController's initFanclub reports true,
 * and a server reply is parsed into an Integer-to-String map that is handed to FileController.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.HashMap;

import org.json.JSONObject;

public class GetFanclubTask extends BaseHttpTask
{

    public GetFanclubTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processLocal() {
        if (FileController.getInstance().initFanclub()) {
            setListnerResult(true);
            return true;
        }
        return false;
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        // A null map leaves the stored fan club untouched and reports failure.
        HashMap<Integer, String> map = ResultParser.parseFanclub(data);
        if (map != null) {
            FileController.getInstance().setFanclub(map);
            return true;
        }
        return false;
    }

}
