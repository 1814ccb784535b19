/*
 * Reads a live event's stage and room list from JSON and adds the online count of every room into
 * joinNum.
 */
package com.quaviro.starapp.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomData {
	private String statues;
	private long joinNum;
	private ArrayList<LiveRoomItem> roomItems;

	public String getStatues() {
		return statues;
	}

	public long getJoinNum() {
		return joinNum;
	}

	public ArrayList<LiveRoomItem> getRoomItems() {
		return roomItems;
	}

	public LiveRoomData fromJson(JSONObject json) {
		if (json != null) {
			// joinNum is reset before summing, so repeated calls do not accumulate. roomItems is
			// replaced only when "rooms" exists; otherwise it keeps its old list, which starts as
			// null. A null element still adds a room with count 0.
			joinNum = 0;
			statues = json.optString("stage");
			if(json.has("rooms")){
				roomItems = new ArrayList<LiveRoomItem>();
				JSONArray rooms = json.optJSONArray("rooms");
				if(rooms != null){
					for (int i = 0; i < rooms.length(); i++) {
						LiveRoomItem item = new LiveRoomItem().fromJson(rooms.optJSONObject(i));
						roomItems.add(item);
						joinNum += item.getJoinNum();
					}
				}	
			}
		}
		return this;
	}
}
