/*
 * Reports a share to the server so that credit can be added. addShareCredit starts a TaskHelper
 * request with this object as its listener, and onTaskFinish receives the task's outcome.
 */
package com.quaviro.tools.openshare;

import android.content.Context;

import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.task.ITaskListener;

/**
* 视频分享成功后，调用服务端接口统计
*/
public class ShareStatisticsUtil implements ITaskListener {
	private Context mContext;
	public static String SHARE_PLATFORM_SINA = "SINAWEIBO";		//新浪
	public static String SHARE_PLATFORM_TECENT = "TENCENTWEIBO";	//腾讯
	public static String SHARE_PLATFORM_RENREN = "RENREN";			//人人
	public static String SHARE_PLATFORM_WEIXIN = "WEIXIN";			//微信
	public static String SHARE_PLATFORM_WEIXIN_FRIENDGROUP = "PENGYOUQUAN";			//朋友圈
	
	public ShareStatisticsUtil(Context context){
		this.mContext = context;
	}
	
	public void addShareCredit(long dataid){
		// Ids of 0 or below are ignored, and no request is sent.
		if(dataid > 0){
			TaskHelper.shareAddCredit(mContext, this, dataid);
		}
	}
	
	@Override
	public void onTaskFinish(int result, int taskId, Object data) {
		// Only task 150 with result 1 and non-null data is acted on. The data must be a numeric
		// String, or the cast or Long.parseLong throws. Its value starts another shareAddCredit
		// request.
		if(taskId == 150 && result == 1){
			if(data == null){
				return;
			}
			String dataid = (String)data;
			TaskHelper.shareAddCredit(mContext, this, Long.parseLong(dataid));
		}
	}
}
