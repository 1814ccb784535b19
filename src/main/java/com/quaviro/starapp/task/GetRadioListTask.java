/*
 * Fills RadioListController with songs. The local step succeeds when loadFromFile reports true. A
 * server reply adds one RadioItem for each element of its songs array.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.RadioListController;
import com.quaviro.starapp.entity.RadioItem;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRadioListTask extends BaseHttpTask {

    public GetRadioListTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processLocal() {
        if (RadioListController.getInstance().loadFromFile()) {
            setListnerResult(true);
            return true;
        }
        return false;
    }

    @Override
    protected boolean processData(JSONObject data) {
        try {
            if (data.has("songs")) {
                JSONArray arrays = data.optJSONArray("songs");
                // Items are added one at a time, so an exception partway through leaves the
                // earlier songs added while the method returns false.
                for (int i = 0; i < arrays.length(); i++) {
                    RadioItem radioItem = new RadioItem();
                    // The fresh item is replaced by what fromJson returns, and that return value
                    // is what gets added.
                    radioItem = radioItem.fromJson(arrays.getJSONObject(i));
                    RadioListController.getInstance().addRadioItem(radioItem);
                }
                return true;
            }
        }
        catch (Exception e) {
            // Any exception is logged and turns into false. For example, a songs value that is not
            // an array gives a null from optJSONArray, and the length call then throws.
            LogUtil.e("parseRadioList error:" + e.getMessage());
        }
        return false;
    }
}
