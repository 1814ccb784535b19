// Plain stand-in for the Baidu map SDK's point-of-interest record.
package com.baidu.mapapi;

public class MKPoiInfo {
	public String name;
	public String address;
	public GeoPoint pt;
	public int ePoiType;
}
