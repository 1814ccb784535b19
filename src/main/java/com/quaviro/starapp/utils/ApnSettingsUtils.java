/*
 * Reads and writes APN rows through the telephony carriers content provider. addAPN inserts a
 * fixed 3gwap row, and changeCurrentAPN marks a row as preferred by its id. currentAPN answers
 * "3gwap" or "3gnet" from the default proxy on JellyBean and later; on older versions it answers
 * with the preferred row's apn column.
 */
package com.quaviro.starapp.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Proxy;
import android.net.Uri;

import com.quaviro.tools.utils.Utils;

public class ApnSettingsUtils {
    public static final Uri APN_TABLE_URI   = Uri.parse("content://telephony/carriers");
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    public static final Uri CURRENT_APN_URI = Uri.parse("content://telephony/carriers/current");
    /**
     * Proxy host of the inserted 3gwap row; currentAPN also matches the default proxy host against
     * it by substring.
     */
    public static final String WAP_PROXY = "10.0.0.172";

    public static void addAPN(Context mContext){
        ContentResolver cr = mContext.getContentResolver(); 
        ContentValues cv = new ContentValues();
        cv.put("name", "ExampleApp 3GWAP设置"); 
        cv.put("apn", "3gwap"); 
        cv.put("numeric", "46001");
        cv.put("mcc", "460");
        cv.put("mnc", "01");
        cv.put("proxy", WAP_PROXY); 
        cv.put("port", "80");
        cv.put("authtype", "PAP"); 
        cv.put("type", "default"); 
        cv.put("current", 1);
        
        // Any exception from the provider is printed and swallowed, so callers can't tell whether
        // the row was added.
        try{
            cr.insert(APN_TABLE_URI, cv);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public static void changeCurrentAPN(Context mContext, String _id){
        ContentResolver cr = mContext.getContentResolver();
        ContentValues cv = new ContentValues();
        // The preferred row is chosen by writing its _id into apn_id on the preferapn URI; errors
        // are swallowed the same way as in addAPN.
        cv.put("apn_id", _id);
        
        try{
            cr.update(PREFERRED_APN_URI, cv, null, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 获取当前APN：JellyBean 及以上按默认代理判断 3gwap / 3gnet，否则读取首选APN的名称
     * @param mContext
     * @return
     */
    public static String currentAPN(Context mContext){
    	String currentApn = "";
    	if(Utils.hasJellyBean()){
        	String apn = Proxy.getDefaultHost();
    		// A null or blank proxy host counts as 3gnet, and any host containing WAP_PROXY counts
    		// as 3gwap.
    		if(apn==null || apn.trim().equals("")){
    			currentApn = "3gnet";
    		}else{
    			apn = apn.trim();
    			if(apn.contains(WAP_PROXY))
    				currentApn = "3gwap";
    			else
    				currentApn = "3gnet";
    		}	
    	}else{
    	     try {
     			Cursor cursor_current = mContext.getContentResolver().query(PREFERRED_APN_URI, null, null,
     					null, null);
     			// Each row overwrites currentApn, so the last row's apn wins; with no rows or a
     			// null cursor the result stays empty.
     			while (cursor_current != null && cursor_current.moveToNext()) {
     				String id = cursor_current.getString(cursor_current.getColumnIndex("_id"));
     				currentApn = cursor_current.getString(cursor_current.getColumnIndex("apn"));
     			}
     			if (cursor_current != null)
     				cursor_current.close();
     		} catch (Exception e) {
     			// A failed query also yields the empty string.
     			currentApn = "";
     		}	
    	}
    	
    	return currentApn;
    }
}
