// Plain stand-in for the Baidu map SDK's point-of-interest search result.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {
	private ArrayList<MKPoiInfo> mPoiList;

	/**
	 * The SDK builds results itself; here whoever stands in for the search hands over the list.
	 */
	public MKPoiResult(ArrayList<MKPoiInfo> poiList) {
		mPoiList = poiList;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return mPoiList;
	}
}
