/*
 * Represents a place as an address plus latitude and longitude in millionths of a degree, stored
 * as E6 integers. Instances come from a Baidu POI, from degree strings, or from the static getList
 * helpers, which turn a reverse-geocode or POI search result into a list. filterList keeps only
 * POIs that have an address and type 0. It relies on equals, which compares addresses only, to
 * drop duplicates.
 */
package com.quaviro.starapp.entity;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String address;
	public int latitude;
	public int longitude;

	public LocationInfo() {

	}

	/**
	 * When the POI has a name, the address becomes the address, a space, then the name; for
	 * example, "Main St" and "Cafe" give "Main St Cafe". Coordinates are copied from the point as
	 * E6 values.
	 */
	public LocationInfo(MKPoiInfo info) {
		address = info.address;
		if (!Utils.isEmpty(info.name)) {
			address = new StringBuilder(String.valueOf(info.address)).append(" ")
					.append(info.name).toString();
		}
		latitude = info.pt.getLatitudeE6();
		longitude = info.pt.getLongitudeE6();
	}

	/**
	 * Degree strings are scaled by 1e6 as floats and truncated. For example, "39.9" gives about
	 * 39900000, and float precision can shift the lowest digits. If parsing fails, the failing
	 * coordinate and any after it stay 0.
	 */
	public LocationInfo(String address, String latitude, String longitude) {
		this.address = address;
		try {
			this.latitude = (int) (Float.parseFloat(latitude) * 1E6f);
			this.longitude = (int) (Float.parseFloat(longitude) * 1E6f);
		} catch (Exception e) {
			if (e != null) {
				LogUtil.e(e.getMessage());
			}
		}
	}
	
	/**
	 * 从百度得到的结果生成列表，
	 */
	public static ArrayList<LocationInfo> getList(MKAddrInfo res){
		// The first entry is the current address, strAddr and strBusiness joined by a space.
		// Filtered POIs follow it.
		ArrayList<LocationInfo> items = new ArrayList<LocationInfo>();
		// 把当前地址放入
		LocationInfo info = new LocationInfo();
		info.address = new StringBuilder(String.valueOf(res.strAddr)).append(" ")
				.append(res.strBusiness).toString();
		info.latitude = res.geoPt.getLatitudeE6();
		info.longitude = res.geoPt.getLongitudeE6();
		items.add(info);
		if (res.poiList == null) {
			return items;
		}
		filterList(res.poiList, items);
		return items;
	}
	
	/**
	 * 把有意义的location放到列表
	 * @param poiList
	 * @param items
	 */
	private static void filterList(ArrayList<MKPoiInfo> poiList, ArrayList<LocationInfo> items){
		if(poiList == null || items == null){
			return;
		}
		// POIs are added in result order. Any whose address equals an entry already in the list,
		// including the current address, is skipped.
		for (MKPoiInfo ms : poiList) {
			if (Utils.isEmpty(ms.address)) {
				continue;
			}
			if (ms.ePoiType != 0) {
				continue;
			}
			LocationInfo location = new LocationInfo(ms);
			if (!items.contains(location)) {
				items.add(location);
			}
		}
	}

	/**
	 * 从百度得到的结果生成列表，
	 */
	public static ArrayList<LocationInfo> getList(MKPoiResult res) {
		// When the search has no POIs, the result is an empty list with no current-address entry.
		ArrayList<LocationInfo> items = new ArrayList<LocationInfo>();
		if (res.getAllPoi() == null) {
			return items;
		}
		filterList(res.getAllPoi(), items);
		return items;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("address:").append(address)
				.append(",").append("latitude:").append(latitude).append(",")
				.append("longitude:").append(longitude).toString();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof LocationInfo) {
			LocationInfo location = (LocationInfo) o;
			if (address.equals(location.address)) {
				return true;
			}
		}
		return false;
	}
}
