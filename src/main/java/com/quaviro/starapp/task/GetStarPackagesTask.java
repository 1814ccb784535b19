/*
 * Fetches image packages from the database or a parsed response and shares them through
 * StarDataController. mType is fixed at construction as TYPE_ALL, TYPE_VIDEO or TYPE_IMAGE, and it
 * selects both the cached list and the database slot. URL type 103 yields a single parsed package.
 * Other types parse a "packages" list: 106, 109 and 112 only hand it to the controller with flag
 * true, while the rest pass false and then write the controller's cloned list back to the
 * database.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.ImagePackageModel;
import com.quaviro.starapp.httputils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetStarPackagesTask extends BaseHttpTask {

	public static final int TYPE_ALL = 0;
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_IMAGE = 2;

	/**
	 * Package kind chosen by the caller; the same value keys both the database read in
	 * processLocal and the writes in processData.
	 */
	private int mType;

	public GetStarPackagesTask(Context context, HttpUtils_2 httpUtils, int type) {
		super(context, httpUtils);
		mType = type;
	}

	@Override
	protected boolean processLocal() {
		// Local data is tried only for URL types 104, 107 and 110, and counts only when the stored
		// list for mType is non-empty.
		if (mUtils.mUrlType == 104
				|| mUtils.mUrlType == 107
				|| mUtils.mUrlType == 110) {
			DatabaseManager dm = DatabaseManager.getInstance();
			List<ImagePackageModel> list = dm.getPackageList(mType);
			if (list != null && list.size() > 0) {
				StarDataController.getInstance().setPackageItems(list, false,
						mType);
				this.setListnerResult(true);

				return true;
			}

		}
		return false;
	}

	@Override
	protected boolean processData(JSONObject obj) {

		if (mUtils.mUrlType == 103) {
			ImagePackageModel model = ResultParser.parsePackageModel(obj);

			if (model != null) {
				mResult = model;


				return true;
			}

		} else {
			ArrayList<ImagePackageModel> starList = ResultParser
					.parsePackageList(obj, "packages");
			if (starList != null) {
				// The result is the number of parsed packages, not the list; a response with an
				// empty array still returns true with a result of 0.
				mResult = starList.size();
				if (this.mUtils.mUrlType == 106
						|| this.mUtils.mUrlType == 109
						|| this.mUtils.mUrlType == 112) {
					StarDataController.getInstance().setPackageItems(starList,
							true, mType);
				} else {
					StarDataController.getInstance().setPackageItems(starList,
							false, mType);
					DatabaseManager dm = DatabaseManager.getInstance();
					// The database copy is cloned from the controller after setPackageItems has
					// run, so it reflects the list just set. TYPE_VIDEO clones with false and
					// TYPE_IMAGE with true, and any other mType value writes nothing.
					if (this.mType == TYPE_ALL) {
						dm.insertPackages(StarDataController.getInstance()
								.clonePackageList(), mType);
					} else if (this.mType == TYPE_VIDEO) {
						dm.insertPackages(StarDataController.getInstance()
								.clonePackageList(false), mType);
					} else if (this.mType == TYPE_IMAGE) {
						dm.insertPackages(StarDataController.getInstance()
								.clonePackageList(true), mType);
					}

				}

				return true;
			}
		}

		return false;

	}

}
