/*
 * Sends a message or a thumb diary feeling in steps: it uploads the attached picture(s) first,
 * then the audio, then the text entry that carries their server ids. sendNewInfo, sendThumbFeeling
 * and sendShakeResult each start only the first pending step. onTaskFinish receives every upload
 * result on this helper, stores the returned id and starts the next step until the entry is
 * posted, and then hands that result to the activity listener. Setters clear stored ids so that a
 * changed file is uploaded again, while ids kept from an earlier attempt let a resend skip files
 * already uploaded. Any failure reaches the listener as type 36 with the failing status.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;
import android.graphics.Rect;

import com.quaviro.starapp.database.UnSyncModel;
import com.quaviro.starapp.entity.LocationInfo;
import com.quaviro.starapp.entity.UploadMsgInfo;
import com.quaviro.starapp.entity.UploadThumbDiaryInfo;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.imagecache.ImageCacheUtils;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/********************************************
 * 功能说明: 发送消息辅助类
 * 
 * 
 *******************************************/
public class UploadMsgHelper implements ITaskListener {
    private ITaskListener mActListener = null;
    private Context mContext = null;
    /**
     * Message being built; a non-empty picId or audioId marks that upload as done, so it is
     * skipped when the message is sent again.
     */
    private UploadMsgInfo mInfo = new UploadMsgInfo();
    /**
     * Thumb diary payload; imgId collects one server id per uploaded picture.
     */
    private UploadThumbDiaryInfo mThumbdiaryInfo = new UploadThumbDiaryInfo();
    /**
     * When true, the file at mPicPath is deleted after the final step succeeds or after any step
     * fails.
     */
    private boolean mNeedDelete = false;

    public UploadMsgHelper(ITaskListener listener, Context context) {
        mActListener = listener;
        mContext = context;
    }

    public UploadMsgHelper(ITaskListener listener, Context context, boolean needDelete) {
        mActListener = listener;
        mContext = context;
        mNeedDelete = needDelete;
    }

    /**
     * Static, so it is shared by every instance; it is reset to 0 when a message completes as type
     * 36.
     */
    public static int AUDIO_TIME = 0;

    private String mPicPath;
    /**
     * Crop region in the coordinates of the picture as picked; sendNewInfo rescales it to the
     * resized copy.
     */
    private Rect mCropRect;

    private String mAudioPath;
    private String mAudioTime;

    /**
     * Cached resize result for mPicPath, reused on a resend so each picture is resized once; the
     * setters discard it when the picture changes.
     */
    ImageCacheUtils.ResizeParams mResizeParams;

    public void setPicPath(String picPath, Rect rect) {
        LogUtil.i("setPicPath:" + picPath);
        mPicPath = picPath;
        // Clearing the stored id makes the next send upload the new picture instead of reusing the
        // previous picture's id.
        mInfo.resetPicId();
        mCropRect = rect;
        // The old resized file is deleted only when hasNew is set; nulling the params makes the
        // next send resize the new picture.
        if (mResizeParams != null && mResizeParams.hasNew) {
            SaveUtils.deleteFile(mResizeParams.path);
        }
        mResizeParams = null;
    }

    /**
     * The path may list several pictures separated by commas, as sendThumbFeeling splits it;
     * nulling imgId forces all of them to upload again.
     */
    public void setThumbPicPath(String picPath, Rect rect) {
        LogUtil.i("setPicPath:" + picPath);
        mPicPath = picPath;
        mThumbdiaryInfo.imgId = null;
        mCropRect = rect;
        if (mResizeParams != null && mResizeParams.hasNew) {
            SaveUtils.deleteFile(mResizeParams.path);
        }
        mResizeParams = null;
    }

    public String getmPicPath() {
        return mPicPath;
    }

    public String getThumbPicPath() {
        return mPicPath;
    }

    public void setAudioInfo(String audioPath, String audioTime) {
        mAudioPath = audioPath;
        mAudioTime = audioTime;
        // Clearing the audio id makes the next send upload the new recording.
        mInfo.resetAudioId();
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    public String getAudioTime() {
        return mAudioTime == null ? "" : mAudioTime;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        if (locationInfo != null) {
            mInfo.mPosInfo = locationInfo.address;
            // The stored integers are scaled down by one million, e.g. 39904200 becomes 39.9042; a
            // null location clears the address and both coordinates.
            mInfo.latitude = locationInfo.latitude / 1e6f;
            mInfo.longitude = locationInfo.longitude / 1e6f;
        } else {
            mInfo.mPosInfo = "";
            mInfo.latitude = 0;
            mInfo.longitude = 0;
        }
    }

    public boolean hasInfo() {
        // Only an attached picture or audio counts; text alone returns false.
        return !Utils.isEmpty(mAudioPath) || !Utils.isEmpty(mPicPath);
    }

    public String getLocation() {
        return mInfo.mPosInfo;
    }

    public void sendNewInfo(String how_about, String alerIdStr, String emoticonsIdStr) {
        LogUtil.e("sendNewInfo:" + how_about + "," + alerIdStr);
        mThumbSend = false;
        mInfo.content = how_about;
        mInfo.alertId = alerIdStr;
        mInfo.emoticonsId = emoticonsIdStr;
        if (!Utils.isEmpty(mPicPath) && Utils.isEmpty(mInfo.picId)) {// 先上传图片
            LogUtil.i("mPicPath:" + mPicPath);
            // The resize into a new media path happens once; a retry after a failed upload reuses
            // mResizeParams.
            if (mResizeParams == null) {
                String newfile = SaveUtils.createMediaPath(1);
                mResizeParams = ImageCacheUtils.resizeImageSize(mPicPath, newfile);
            }
            if (mResizeParams != null) {
                // The crop rect is scaled to match the resized file, because it was chosen on the
                // original picture.
                Rect cropRect = mResizeParams.resizeRect(mCropRect);
                LogUtil.i("sendNewInfo:" + mResizeParams.path + "," + mResizeParams.sampleSize);
                LogUtil.i("sendNewInfo:" + cropRect.toShortString());
                TaskHelper.uploadPicture(mContext, this, mResizeParams.path, cropRect);
            } else {
                // A failed resize is reported like any other failure, as status 1 with type 36,
                // and nothing is uploaded.
                mActListener.onTaskFinish(1, 36, null);
            }
        } else if (!Utils.isEmpty(mAudioPath) && Utils.isEmpty(mInfo.audioId)) {// 上传声音
            TaskHelper.uploadFile(mContext, this, mAudioPath, true);
        } else {
            TaskHelper.uploadNewMsg(mContext, this, mInfo);
        }
    }

    /**
     * listmap must hold one entry per comma-separated path, in the same order, because entry i
     * goes with picture i.
     */
    public void sendThumbFeeling(String how_about, int id, List<Map<String, Integer>>listmap, String emoticonsIdStr) {
        LogUtil.e("sendNewInfo:" + how_about + "," + id);
        mThumbSend = true;
        mThumbdiaryInfo.content = how_about;
        mThumbdiaryInfo.id = id;
        mThumbdiaryInfo.emoticonsId = emoticonsIdStr;
        // Pictures count as pending while fewer ids than mPicCount are held; in that case every
        // picture is uploaded again, because imgId is cleared below.
        if (!Utils.isEmpty(mPicPath)
                && (mThumbdiaryInfo.imgId == null || mThumbdiaryInfo.imgId.size() < mPicCount)) {// 先上传图片
            LogUtil.i("--------------mPicPath:" + mPicPath);
            String[] pathArray = UtilsHelper.strToArray(mPicPath, ",");
            if (pathArray != null &&pathArray.length>0) {
                for (int i = 0; i < pathArray.length; i++) {
                    long size = UtilsHelper.getFileSize(pathArray[i]);
                    // Integer division gives whole megabytes, so any file of 2,097,152 bytes or
                    // more aborts the whole send with type 175 before any upload starts, while
                    // 2,097,151 bytes passes.
                    if ((size / (1024 * 1024)) >= 2) {
                        LogUtil.i("size:" + size + ", position:" + i);
                        mActListener.onTaskFinish(1, 175, null);
                        return ;
                    }
                }
                mThumbdiaryInfo.imgId = null;
                // The id list is emptied and the expected count is set before the uploads start;
                // for example, "a.jpg,b.jpg,c.jpg" sets mPicCount to 3.
                mPicCount = pathArray.length;
                for (int i = 0;i<pathArray.length;i++) {
                    LogUtil.i("uploadPic:");
                    // All picture uploads start at once; each returns separately as a type 251
                    // result.
                    TaskHelper.uploadPic(mContext, this, pathArray[i], listmap.get(i));
                }
            }
        } else if (!Utils.isEmpty(mAudioPath) && Utils.isEmpty(mInfo.audioId)) {// 上传声音
            TaskHelper.uploadFile(mContext, this, mAudioPath, true);
        } else {
            TaskHelper.uploadThumbDiaryFeeling(mContext, this, mThumbdiaryInfo);
        }
    }

    public void sendShakeResult(String how_about, String pic) {
        mInfo.content = how_about;
        mThumbSend = false;
        if (!Utils.isEmpty(pic)) {
            LogUtil.i("mPicPath:" + pic);
            // The shake picture is uploaded as given, without resize or crop; its result continues
            // in onTaskFinish like the picture step of sendNewInfo.
            TaskHelper.uploadPicture(mContext, this, pic, null);
        } else {
            TaskHelper.uploadNewMsg(mContext, this, mInfo);
        }
    }

    /** Synchronized: the pictures upload at once, and each result comes on its request's own thread. */
    @Override
    public synchronized void onTaskFinish(int status, int type, Object param) {
        if (status == 0) {
            switch (type) {
                case 36:// 完成
                    // The final post succeeded, so the picture is deleted here only when the
                    // caller asked for deletion.
                    if(mNeedDelete){
                        SaveUtils.deleteFile(mPicPath);
                    }
                    AUDIO_TIME = 0;
                    mActListener.onTaskFinish(status, type, param);
                    break;
                case 42:// 图片
                case 43:
                    // A picture result is the id string; the chain then uploads audio if still
                    // pending, otherwise it posts the message.
                    mInfo.picId = (String) param;
                    if (!Utils.isEmpty(mAudioPath) && Utils.isEmpty(mInfo.audioId)) {// 上传声音
                        TaskHelper.uploadFile(mContext, this, mAudioPath, true);
                    } else {// 所有文件上传完毕,上传消息
                        TaskHelper.uploadNewMsg(null, this, mInfo);
                    }
                    break;
                case 44:// 声音
                    // Both chains share the audio result type, so mThumbSend decides which payload
                    // receives the id and what is posted next.
                    if (mThumbSend) {
                        mThumbdiaryInfo.audioId = (String) param;
                        TaskHelper.uploadThumbDiaryFeeling(mContext, this, mThumbdiaryInfo);
                        break;
                    }
                    mInfo.audioId = (String) param;
                    // 上传声音成功后,上传消息
                    TaskHelper.uploadNewMsg(null, this, mInfo);
                    break;
                case 251:
                    try {
                        // Each picture result is a list whose first element is the new server id.
                        String picId = ((List<String>) param).get(0);
                        if (mThumbdiaryInfo.imgId == null) {
                            mThumbdiaryInfo.imgId = new ArrayList<String>();
                        }
                        mThumbdiaryInfo.imgId.add(picId);
                        LogUtil.i("mPicCount:" + mPicCount + ",mInfo.picId.size():"
                                + mThumbdiaryInfo.imgId.size());
                        // Only the result that brings the count up to mPicCount continues; for
                        // example, the third of three pictures moves on to audio or to posting the
                        // feeling.
                        if (mThumbdiaryInfo.imgId.size() == mPicCount) {
                            if (!Utils.isEmpty(mAudioPath) && Utils.isEmpty(mThumbdiaryInfo.audioId)) {// 上传声音
                                TaskHelper.uploadFile(mContext, this, mAudioPath, true);
                            } else {
                                TaskHelper.uploadThumbDiaryFeeling(mContext, this, mThumbdiaryInfo);
                            }
                        }
                    } catch (Exception e) {
                        // Any problem reading the result, such as an empty list or a wrong type,
                        // is reported as status 1 with type 36.
                        mActListener.onTaskFinish(1, 36, param);
                    }
                    break;
                case 252:
                    // Type 252 is passed on unchanged; successful types not listed in this switch
                    // are dropped without notifying the listener.
                    mActListener.onTaskFinish(status, type, param);
                    break;
            }
        } else {
            if(mNeedDelete){
                SaveUtils.deleteFile(mPicPath);
            }
            // Every failure is reported as type 36 with its original status, whatever step failed,
            // so the caller handles one failure type.
            mActListener.onTaskFinish(status, 36, param);
        }
    }

    /**
     * Number of picture ids the current thumb send waits for before it moves on.
     */
    private int mPicCount = 0;

    private boolean mThumbSend = false;

    public void release() {
        LogUtil.i("release");
        mContext = null;
    }

    /**
     * 重新上传动态
     * 
     * @param uploadInfo
     */
    private void reUploadInfo(UnSyncModel uploadInfo) {
        mPicPath = uploadInfo.getPicUrl();
        mAudioPath = uploadInfo.getAudioUrl();
        mInfo.setPicId(mPicPath);
        mInfo.setAudioId(mAudioPath);
        boolean uploadmsg = true;
        if (!Utils.isEmpty(mPicPath) && Utils.isEmpty(mInfo.picId)) {// 图片
            uploadmsg = false;
            TaskHelper.uploadFile(null, this, mPicPath, false);
        }
        if (!Utils.isEmpty(mAudioPath) && Utils.isEmpty(mInfo.audioId)) {// 声音
            uploadmsg = false;
            TaskHelper.uploadFile(null, this, mAudioPath, true);
        }
        if (uploadmsg) {// 所有文件上传完毕,上传消息
            TaskHelper.uploadNewMsg(null, this, mInfo);
        }
    }

    /**
     * 生成异常发送消息
     */
    private void generateUnsycMsg() {
        // A stored server id is preferred over the local path, so a record built from it lets a
        // resend skip files that are already uploaded.
        String pic = mPicPath;
        if (!Utils.isEmpty(mInfo.picId)) {
            pic = mInfo.picId;
        }
        String audio = mAudioPath;
        if (!Utils.isEmpty(mInfo.audioId)) {
            audio = mInfo.audioId;
        }
        toUnsyncMsg(mInfo.content, pic, audio);
    }

    /**
     * The record is stamped with the current time and carries the content and the picture and
     * audio references.
     */
    private UnSyncModel toUnsyncMsg(String content, String picId, String audioId) {
        UnSyncModel item = new UnSyncModel();
        item.setCreateTime(new Date());
        item.setContent(content);
        item.setPicUrl(picId);
        item.setAudioUrl(audioId);
        return item;
    }
}
