/*
 * Parses topic responses by URL type. Type 174 expects a single topic object with an "id" and
 * builds a TopicItem from it. Any other type reads the "topics" array through ResultParser. Either
 * branch fails when its key is missing.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.TopicItem;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

public class GetTopicListTask extends BaseHttpTask
{

    public GetTopicListTask(Context context, HttpUtils_2 httpUtils)
    {
        super(context, httpUtils);
    }

    @Override
    protected boolean processData(JSONObject obj)
    {
        if (mUtils.mUrlType == 174)
        {
            if (obj.has("id"))
            {
                TopicItem item = new TopicItem().fromJson(obj);

                mResult = item;
                return true;
            }
        }
        else
        {
            // The presence of "topics" alone decides success; whatever parseTopicList returns is
            // stored without a further check.
            if (obj.has("topics"))
            {
                mResult = ResultParser.parseTopicList(obj, "topics");
                return true;
            }
        }

        return false;

    }
}
