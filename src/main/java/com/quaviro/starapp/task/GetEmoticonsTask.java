/*
 * Reads the cached package JSON for mRelatedId and parses it with the same processData(JSONObject)
 * used for server replies, so only a non-null parsed list becomes mResult. Raw server text is
 * written to the cache only when it is a JSON object holding a packages key, and it is then handed
 * to the base class.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.EmoticonsMsgModel;
import com.quaviro.starapp.entity.EmoticonsItem;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads emoticon packages for mUtils.mRelatedId. The cached JSON in the database is served first,
 * and each server response that carries a package list is written back to that cache.
 */
public class GetEmoticonsTask extends BaseHttpTask
{

    public GetEmoticonsTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processLocal()
    {
        boolean result = false;

        DatabaseManager dm = DatabaseManager.getInstance();
        // A null model means nothing is cached for this id, so the method returns false without
        // touching the listener result.
        EmoticonsMsgModel model = dm.getEmoticonsList(mUtils.mRelatedId);
        if (model != null) {
            String json = model.getEnoticonsMsgList();
            try {
                JSONObject data = new JSONObject(json);
                // The listener result is set only when the cached JSON yields a non-null list; a
                // malformed cache string lands in the catch and returns false.
                if (processData(data)) {
                    setListnerResult(true);
                    result = true;
                }
                else {
                    result = false;
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                result = false;
            }
        }
        else {
            result = false;
        }
        return result;
    }

    @Override
    protected boolean processData(JSONObject data)
    {
        if (data.has("packages")) {
            List<EmoticonsItem> itemList = ResultParser.parseEmoticons(data.optJSONArray("packages"));
            if (itemList == null) {
                return false;
            }
            else {
                mResult = itemList;
            }
            return true;
        }

        return false;
    }

    @Override
    protected void processData(String strTmp) {

        // An empty string skips both the cache write and the base class call.
        if (!Utils.isEmpty(strTmp))
        {
            // Checking for the key first keeps a reply without packages from overwriting the
            // cached list.
            if (hasPackages(strTmp)) {
                EmoticonsMsgModel model = new EmoticonsMsgModel();
                model.setId(mUtils.mRelatedId);
                model.setEnoticonsMsgList(strTmp);
                DatabaseManager dm = DatabaseManager.getInstance();
                dm.insertEmoticonsList(model, mUtils.mRelatedId);
            }

            super.processData(strTmp);
        }
    }

    /**
     * Text that is not a JSON object, such as an array or plain text, gives false instead of
     * throwing.
     */
    private static boolean hasPackages(String strTmp) {
        try {
            return new JSONObject(strTmp).has("packages");
        }
        catch (JSONException e) {
            return false;
        }
    }

}
