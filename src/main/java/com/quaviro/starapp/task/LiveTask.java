/*
 * Parses responses by URL type into a LiveItem list (1000), LiveRoomData (1001), LivingInfo (1002)
 * or CommentData (1003). For 1003, a JSON array of events is folded into one CommentData holding
 * the highest eventid, the last timeCode, the comment items and a finish flag. An object response
 * for 1003 carries only eventid and timeCode. Other unlisted types fail.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.CommentData;
import com.quaviro.starapp.entity.CommentItem;
import com.quaviro.starapp.entity.LiveItem;
import com.quaviro.starapp.entity.LiveRoomData;
import com.quaviro.starapp.entity.LivingInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveTask extends BaseHttpTask {

	public LiveTask(Context context, HttpUtils_2 httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected boolean processData(JSONArray obj) {
		// Only URL type 1003 is parsed from an array; a null array or any other type returns
		// false.
		if (mUtils.mUrlType == 1003 && obj != null) {
		    CommentData cData = new CommentData();
		    ArrayList<CommentItem> list = new ArrayList<CommentItem>();
		    // count tracks the largest eventid seen; for example, events 5, 9 and 7 end with count
		    // 9, and with no events it stays 0.
		    int count = 0;
		    // timeCode starts empty and each event carrying one overwrites it, so the last such
		    // event wins.
		    cData.timeCode = "";
		    for(int i = 0;i < obj.length();i ++){
		        JSONObject json = obj.optJSONObject(i);
                LogUtil.i(json+"");
		        if(json != null){
		            if(count < json.optInt("eventid")){
		                count = json.optInt("eventid");
		            }
		            if(json.has("timeCode")){
		                cData.timeCode = json.optString("timeCode");
		            }
		            JSONObject json2 = json.optJSONObject("text");
		            
		            if(json2 != null){
		                // A text object with commentId becomes a comment item. Otherwise, a
		                // "loadPageByStage" command whose params.liveStage exceeds 2, for example
		                // 3, sets liveFinish.
		                if(json2.has("commentId")){
		                    CommentItem item = new CommentItem();
		                    item.fromLiveJson(json2);
		                    list.add(item);
		                }else{
		                    if(json2.has("name")){
		                        if(json2.optString("name").equals("loadPageByStage")){
		                            if(json2.optJSONObject("params") != null){
		                                if(json2.optJSONObject("params").optInt("liveStage") > 2){
		                                    cData.liveFinish = true;
		                                }
		                            }
		                            
		                        }
		                    }
		                }
		                
		            }
		        }
		    }
		    
		    cData.items = list;
		    cData.count = count;
		    mResult = cData;
		    return true;
		}
		
		return false;
	}
	
    @Override
    protected boolean processData(JSONObject obj) {

        if (mUtils.mUrlType == 1000) {
            ArrayList<LiveItem> list = parseLiveList(obj,"lives");
            // An absent or empty "lives" array makes the task fail.
            if(list != null && list.size() > 0){
                mResult = list;
            }else{
                return false;
            }
        }else if(mUtils.mUrlType == 1001){
            LiveRoomData room = new LiveRoomData();
            room = room.fromJson(obj);
            mResult = room;
        }else if(mUtils.mUrlType == 1002){
            LivingInfo info = new LivingInfo();
            info = info.fromJson(obj);
            mResult = info;
        }else if(mUtils.mUrlType == 1003){
            CommentData cData = new CommentData();
            if(obj.has("eventid")){
                cData.count =  obj.optInt("eventid");
            }
            if(obj.has("timeCode")){
                cData.timeCode = obj.optString("timeCode");
            }
            mResult = cData;
        }else if(mUtils.mUrlType == 1004){
            
        }else{
            // URL type 1004 falls through to success without setting a result.
            return false;
        }

        return true;

    }
    
    /**
     * Returns null when the tag is absent, and an empty list when the tag is present but not an
     * array. Each element is built through LiveItem.fromJson, whose returned object replaces the
     * fresh instance.
     */
    private ArrayList<LiveItem> parseLiveList(JSONObject json, String arrayTag){
        ArrayList<LiveItem> mList = null;
        if(json.has(arrayTag)){
            mList = new ArrayList<LiveItem>();
            JSONArray arr = json.optJSONArray(arrayTag);
            if(arr != null){
                for(int i = 0;i < arr.length();i++){
                    LiveItem item = new LiveItem();
                    item = item.fromJson(arr.optJSONObject(i));
                    mList.add(item);
                }
            }
            LogUtil.i("parseLiveList size:"+mList.size());
        }
        return mList;
    }
}
