// Plain stand-in for the Baidu map SDK's reverse-geocoding result.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKAddrInfo {
	public String strAddr;
	public String strBusiness;
	public GeoPoint geoPt;
	public ArrayList<MKPoiInfo> poiList;
}
