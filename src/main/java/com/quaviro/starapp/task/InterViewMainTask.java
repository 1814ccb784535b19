/*
 * Builds a question list from the response. For URL types 226 and 227, a top question parsed by
 * QuestionModel.paraseTopQuestuon comes first. It is followed by the "questions" array, parsed
 * with the flag true.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;

import org.json.JSONObject;

public class InterViewMainTask extends BaseHttpTask {

	public InterViewMainTask(Context context, HttpUtils_2 httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected boolean processData(JSONObject obj) {
        ArrayList<QuestionModel> mList = new ArrayList<QuestionModel>();

        if(mUtils.mUrlType == 226 || mUtils.mUrlType == 227){
            QuestionModel mode = QuestionModel.paraseTopQuestuon(obj);
            mList.add(mode);
        }

        ArrayList<QuestionModel> mList2 = ResultParser.parseQuestionList(obj, "questions",true);
        mList.addAll(mList2);
		mResult = mList;
		// Success is reported regardless of how many questions were parsed.
		return true;
	}
}
