/*
 * Sends playback statistics for one MV to the server, one helper per playback. Every event carries
 * the same id built at construction, so the server can group them. Each send goes through
 * TaskHelper with this class as listener, and its callback discards the reply. Start and finish
 * events go out at most once per instance, the end event once until resetEndState re-arms it, and
 * change events up to ten times.
 */
package com.quaviro.starapp.acthelper;

import com.quaviro.starapp.entity.MVInfo;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

/**
 * 类描述:MV统计信息帮助类
 */
public class MVStatisticsHelper implements ITaskListener{
    private MVInfo mInfo;
    private String mUUID;
    private int bufNum = 0;
    private boolean mHasEnd = false;
    private boolean mHasStart = false;
    private boolean mHasFinish = false;
    public MVStatisticsHelper(MVInfo info) {
        mInfo = info;
        // The device id, the video id and the current time in milliseconds together give each
        // playback its own id.
        mUUID = DeviceInfoUtils.getDeviceId()+mInfo.getVid()+System.currentTimeMillis();

    }

    public void sendOnStart(){
        if(!mHasStart){
            LogUtil.i("sendOnStart");
            mHasStart = true;

            TaskHelper.sendMVStatistics(this, mUUID, "1", mInfo.getVid(), mInfo.getTitle(), mInfo.getUrl(), mInfo.getAppName(), mInfo.getBitrate(),"");
        }
    }

    public void resetEndState(){
        LogUtil.i("resetEndState");
        mHasEnd = false;
    }

    public void sendOnEnd(){
        if(!mHasEnd){
            LogUtil.i("sendOnEnd");
            mHasEnd = true;
            TaskHelper.sendMVStatistics(this, mUUID, "2", mInfo.getVid(), mInfo.getTitle(), mInfo.getUrl(), mInfo.getAppName(), mInfo.getBitrate(),"");
        }
    }

    public void sendOnFinish(){
        if(!mHasFinish){
            LogUtil.i("sendOnFinish");
            mHasFinish = true;

            TaskHelper.sendMVStatistics(this, mUUID, "4" , mInfo.getVid(), mInfo.getTitle(), mInfo.getUrl(), mInfo.getAppName(), mInfo.getBitrate(),"");
        }
    }

    public void sendOnChange(){
        // The counter grows on every call, even past ten, and its current value goes out as the
        // last argument, so the sent values run from 1 to 10.
        bufNum++;
        //最多发送10条
        if(bufNum <= 10){
            LogUtil.i("sendOnChange");
            TaskHelper.sendMVStatistics(this, mUUID, "3", mInfo.getVid(), mInfo.getTitle(), mInfo.getUrl(), mInfo.getAppName(), mInfo.getBitrate(),bufNum+"");
        }
    }

    @Override
    public void onTaskFinish(int result, int request, Object entity) {

    }
}
