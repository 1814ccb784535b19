/*
 * Loads star news from the local database or from a parsed server response and passes it to the
 * StarDataController singleton. processLocal serves cached news only for URL type 121. processData
 * parses one news item for type 122 and a "news" list for any other type. Type 124 passes the list
 * to the controller with the flag true, while every other list type writes it to the database and
 * passes false.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.StarNewsModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetStarNewsTask extends BaseHttpTask {

	public GetStarNewsTask(Context context, HttpUtils_2 httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected boolean processLocal() {
		// Only URL type 121 may be answered from the database; a null or empty cached list falls
		// through to false, so there is no local result.
		if (mUtils.mUrlType == 121) {
			DatabaseManager dm = DatabaseManager.getInstance();
			List<StarNewsModel> list = dm.getNewsList();
			if (list != null && list.size() > 0) {
				StarDataController.getInstance().setNewsItems(list, false);
				this.setListnerResult(true);

				return true;
			}

		}
		return false;
	}

	@Override
	protected boolean processData(JSONObject obj) {

		if (mUtils.mUrlType == 122) {
			StarNewsModel model = ResultParser.parseNewsModel(obj);

			// A null model means parsing failed, so nothing is cached or stored and the method
			// returns false.
			if (model != null) {
				mResult = model;
				StarDataController.getInstance().updateNewsItem(model);			//更新新闻数据
				DatabaseManager dm = DatabaseManager.getInstance();
				
				dm.insertNewsItem(model);
				
				return true;
			}

		} else {
			ArrayList<StarNewsModel> starList = ResultParser.parseNewsList(obj,
					"news");
			if (starList != null) {
				mResult = starList;
				// Type 124 skips the database entirely; the other list types store the list first
				// and then hand it over with the flag false.
				if (this.mUtils.mUrlType == 124) {
					StarDataController.getInstance().setNewsItems(starList,
							true);
				} else {
					/* 显示全部，每次都更新数据库 */
					DatabaseManager dm = DatabaseManager.getInstance();
					dm.insertNews(starList);
					StarDataController.getInstance().setNewsItems(starList,
							false);
				}

				return true;
			}
		}

		return false;

	}

}
