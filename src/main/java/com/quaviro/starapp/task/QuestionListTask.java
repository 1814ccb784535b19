/*
 * Parses question replies, choosing by mUtils.mUrlType between a list read from the "questions"
 * array and a single QuestionModel.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuestionListTask extends BaseHttpTask
{

    public QuestionListTask(Context mContext, HttpUtils_2 utils)
    {
        super(mContext, utils);
    }

    @Override
    protected boolean processData(JSONObject object)
    {

        // Types 229 to 231, 232 to 234 and 236 to 238 are all parsed the same way: a list from the
        // questions key with the false flag.
        if (mUtils.mUrlType == 229 || mUtils.mUrlType == 231 || mUtils.mUrlType == 230)
        {
            ArrayList<QuestionModel> lsit = ResultParser.parseQuestionList(object, "questions", false);
            mResult = lsit;
        }
        else if (mUtils.mUrlType == 232 || mUtils.mUrlType == 233 || mUtils.mUrlType == 234)
        {
            ArrayList<QuestionModel> lsit = ResultParser.parseQuestionList(object, "questions", false);
            mResult = lsit;
        }
        else if (mUtils.mUrlType == 236 || mUtils.mUrlType == 238 || mUtils.mUrlType == 237)
        {
            ArrayList<QuestionModel> lsit = ResultParser.parseQuestionList(object, "questions", false);
            mResult = lsit;
        }
        else if (mUtils.mUrlType == 240 || mUtils.mUrlType == 220)
        {// 单个问题
            // Types 240 and 220 return one question built directly from the whole reply object.
            QuestionModel mode = QuestionModel.paraseQuestion(object);

            mResult = mode;
        }
        // Any other type leaves mResult unchanged, and true is returned in every case, even when
        // parsing gave null.
        return true;
    }
}
