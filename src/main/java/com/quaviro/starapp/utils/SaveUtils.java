/*
 * Builds file paths on external storage for camera media, saved images, wallpapers and a deeply
 * nested hidden folder. initDir lazily creates each directory, and every path builder calls it
 * first, so a directory removed while the app runs is made again on the next call. The URL-based
 * builders keep the text after the last slash as the file name. The media builders name files by a
 * prefix plus a timestamp to the second. Of the builders, only createMediaFile creates a file on
 * disk.
 */
package com.quaviro.starapp.utils;

import android.os.Environment;

import com.quaviro.starapp.StarAppMain;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaveUtils {
    /**
     * Built during class initialization, so StarAppMain.mContext must be set before SaveUtils is
     * first used, or loading the class fails.
     */
    public static final String EMOTICONS_PATH       = "/android/data/" + StarAppMain.mContext.getPackageName() + "/cache/.emoticons/";


    /**
     * Values accepted by createMediaPath; each one picks a file prefix and extension.
     */
    public static final int    MEDIA_TYPE_IMAGE     = 1;
    public static final int    MEDIA_TYPE_AUDIO_AMR = 2;
    public static final int    MEDIA_TYPE_AUDIO_AAC = 3;

    private static final String JPEG_FILE_PREFIX = "img_";
    private static final String MP_FILE_PREFIX   = "amr_";
    private static final String MP_FILE_PREFIX_AAC   = "aac_";
    /**
     * Shared formatter giving names such as img_ plus yyyyMMdd_HHmmss; two calls within the same
     * second produce the same name.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.ENGLISH);

    /**
     * Directories cached by initDir; each is null until initDir first runs.
     */
    private static File mWallPaperDir;
    private static File       mUploadDir;
    private static File       mSaveDir;
    private static File 	  mHiddenDir;
    

    public static void initDir() {
        // Each directory is rebuilt when it is not cached or no longer on disk. A failed mkdirs
        // leaves the cached File pointing at a missing directory, and the next call tries again.
        if(mUploadDir == null || !mUploadDir.exists()){
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            dirPath += "/DCIM/Camera/";
            
            mUploadDir = new File(dirPath);
            if (mUploadDir != null && !mUploadDir.exists())
                mUploadDir.mkdirs();
        }
        
        if (mWallPaperDir == null || !mWallPaperDir.exists()) {
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            dirPath += "/exampleapp/wallpaper/";

            mWallPaperDir = new File(dirPath);
            if (mWallPaperDir != null && !mWallPaperDir.exists()) {
                mWallPaperDir.mkdirs();
            }
        }
        
        if (mSaveDir == null || !mSaveDir.exists()) {
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            dirPath += "/exampleapp/save/";

            mSaveDir = new File(dirPath);
            if (mSaveDir != null && !mSaveDir.exists()) {
                mSaveDir.mkdirs();
            }
        }

        if (mHiddenDir == null || !mHiddenDir.exists()) {
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            dirPath += "/exampleapp/.hidden/1/2/3/4/5/6/7/8/9/";

            mHiddenDir = new File(dirPath);
            if (mHiddenDir == null || !mHiddenDir.exists()) {
            	mHiddenDir.mkdirs();
            }
        }
    }

    /**
     * Maps a URL to a file in the save directory by its last path segment; for example a/b/pic.jpg
     * gives save/pic.jpg. Returns null for an empty URL or one with no slash.
     */
    public static File createSavePath(String url) {
    	initDir();
    	File file = null;
    	if(mSaveDir != null && !Utils.isEmpty(url)){
    		int index = url.lastIndexOf("/");
    		if(index != -1){
    			file = new File(mSaveDir, url.substring(index + 1, url.length()));
    		}
    	}
    	return file;
    }
    
    /**
     * Same mapping as createSavePath, but into the hidden directory.
     */
    public static File createHiddenPath(String url) {
    	initDir();
    	File file = null;
    	if(mHiddenDir != null && !Utils.isEmpty(url)){
    		int index = url.lastIndexOf("/");
    		if(index != -1){
    			file = new File(mHiddenDir, url.substring(index + 1, url.length()));
    		}
    	}
    	return file;
    }
    
    /**
     * Same mapping as createSavePath, but into the wallpaper directory.
     */
    public static File createWallPaperPath(String url) {
    	initDir();
    	File file = null;
    	if(mWallPaperDir != null && !Utils.isEmpty(url)){
    		int index = url.lastIndexOf("/");
    		if(index != -1){
    			file = new File(mWallPaperDir, url.substring(index + 1, url.length()));
    		}
    	}
    	return file;
    }
    
    /**
     * 在保存目录下生成一个新的以时间命名的jpg文件路径
     * @return
     */
    public static String createSaveCPPath() {
    	// Returns only the path; nothing is created on disk.
    	initDir();
        if(mSaveDir == null)
            return null;
        
        StringBuffer filepathBuff = new StringBuffer();
        filepathBuff.append(mSaveDir.getAbsolutePath());
        filepathBuff.append(File.separatorChar);
        filepathBuff.append(JPEG_FILE_PREFIX);
        filepathBuff.append(format.format(new Date()));
        filepathBuff.append(".jpg");
        return filepathBuff.toString();
    }
    
    public static String createMediaPath(int type){
    	initDir();
        if(mUploadDir == null)
            return null;
        
        StringBuffer filepathBuff = new StringBuffer();
        filepathBuff.append(mUploadDir.getAbsolutePath());
        filepathBuff.append(File.separatorChar);
        // An unknown type appends no name, so the result is the upload directory path with a
        // trailing separator.
        if(type == SaveUtils.MEDIA_TYPE_IMAGE){
            filepathBuff.append(JPEG_FILE_PREFIX);
            filepathBuff.append(format.format(new Date()));
            filepathBuff.append(".png");
        }else if(type == SaveUtils.MEDIA_TYPE_AUDIO_AMR){
            filepathBuff.append(MP_FILE_PREFIX);
            filepathBuff.append(format.format(new Date()));
            filepathBuff.append(".amr");
        }else if(type == SaveUtils.MEDIA_TYPE_AUDIO_AAC){
        	filepathBuff.append(MP_FILE_PREFIX_AAC);
            filepathBuff.append(format.format(new Date()));
            filepathBuff.append(".aac");
        }
        return filepathBuff.toString();
    }

    /**
     * Creates the empty file and returns it. Returns null when no path can be built or
     * createNewFile throws. If the file already exists, createNewFile returns false and that
     * existing file is returned.
     */
    public static File createMediaFile(int type) {
        String path = createMediaPath(type);
        File file = null;
    	if(path != null){
    		file = new File(path);
    		try {
    		    LogUtil.i("createMediaFile:" + file.getAbsolutePath());
                file.createNewFile();
            } catch (IOException e) {
                LogUtil.e("createMediaFile failed:" + e.getMessage());
                file = null;
            }
    	}
    	    
        return file;
    }

    /**
     * Null, blank or missing paths are ignored, and the result of delete is not checked.
     */
    public static void deleteFile(String path) {
        if (path != null && !path.trim().equals("")) {
            LogUtil.i("deleteFile:"+path);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
