/*
 * Fetches liked messages, which are parsed from the statuses array. For url type 197 the local
 * step reads the cached JSON by mRelatedId and counts a hit only when it yields at least one item.
 * Raw server text goes to the base class first and is then cached for every type except 198.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.MsgLikeModel;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLikeMsgTask extends BaseHttpTask {

    public GetLikeMsgTask(Context context, HttpUtils_2 ua) {
        super(context, ua);
    }

    @Override
    protected boolean processLocal() {

        // Every type other than 197 returns false at once and never reads the cache.
        if (mUtils.mUrlType == 197) {
            // without a cached entry the local step reports a miss
            boolean isOK = false;
            DatabaseManager dm = DatabaseManager.getInstance();
            MsgLikeModel model = dm.getMsgLike(mUtils.mRelatedId);
            if (model != null) {
                try {
                    String strTmp = model.getMsgLikeList();
                    JSONObject dataTmp = new JSONObject(strTmp);
                    ArrayList<MsgItem> items = ResultParser.parseMsgList(dataTmp, "statuses"); //$NON-NLS-1$
                    // mResult is assigned before the checks, so a null or empty cached list still
                    // replaces it even when the step reports a miss.
                    mResult = items;
                    if (items == null) {
                        isOK = false;
                    }
                    else {
                        // An empty cached list counts as a miss, the same as a null one.
                        if (items.size() == 0) {
                            isOK = false;
                        } else {
                            isOK = true;
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    isOK = false;
                }
            }
            if (isOK) {
                setListnerResult(true);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void processData(String strTmp) {
        // The string is cached as received, with no check that it parses or holds statuses.
        super.processData(strTmp);
        if (mUtils.mUrlType != 198) {
            MsgLikeModel model = new MsgLikeModel();
            model.setId(mUtils.mRelatedId);
            model.setMsgLikeList(strTmp);
            DatabaseManager dm = DatabaseManager.getInstance();
            dm.insertMsgLike(model, mUtils.mRelatedId);
        }
    }

    @Override
    protected boolean processData(JSONObject data) {

        // A null parse returns false and keeps the old mResult, while an empty list is accepted.
        ArrayList<MsgItem> items = ResultParser.parseMsgList(data, "statuses"); //$NON-NLS-1$
        if (items == null) {
            return false;
        }
        else {
            mResult = items;
        }
        return true;
    }
}
