/*
 * Uploads one local file, or an image bundled in assets, to the server and reports the outcome to
 * the ITaskListener given to execute. doInBackground hands the listener to processNet. processNet
 * picks an upload type and MIME type from the path, builds multipart RequestParams and queues a
 * POST through HttpRequestHelper, then returns. The result arrives later in
 * MyJsonHttpResponseHandler. The listener is called as onTaskFinish(status, type, result), with
 * status 0 only when a returned id is read and 1 on every failure. mListener and mResult are
 * shared between processNet and the inner handler.
 */
package com.quaviro.starapp.task;

import android.content.Context;
import android.graphics.Rect;

import com.loopj.android.http.RequestParams;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.imagecache.AsyncTask;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class UploadFileTask extends AsyncTask<ITaskListener, Void, Void> {
    /**
     * Upload type passed to HttpUtils_2 and echoed to the listener; processNet sets it before the
     * request is queued, so the handler reports the value that was sent.
     */
    private int         mUploadType;
    private String      mPath;
    private boolean     mIsAudio;
    private Object      mResult;
    private ITaskListener mListener;
    
    private Context mContext;
    private Rect mRect;

    /**
     * A null context is replaced by StarAppMain.mContext, so uploads still have a context for
     * assets and requests as long as that static is set.
     */
    public UploadFileTask(Context context, String local_path, boolean audio) {
        mPath = local_path;
        if(context != null){
        	mContext = context;
        }else{
        	mContext = StarAppMain.mContext;
        }
        mIsAudio = audio;
    }
    
    
    /**
     * The crop rect is read only in the file branch of processNet, so it has no effect when the
     * path names a bundled asset.
     */
    public UploadFileTask(Context context, String local_path, Rect rect) {
    	this(context, local_path, false);
        mRect = rect;
    }

    /**
     * Only the first listener is used, so execute must be given at least one argument.
     */
    @Override
    protected Void doInBackground(ITaskListener... params) {
        processNet(params[0]);
        return null;
    }

    private void processNet(ITaskListener listener) {
        mListener = listener;
        // An empty path does nothing: no request is sent and the listener is never called.
        if (!Utils.isEmpty(mPath)) {
            // A path containing this marker names a background image shipped in assets rather than
            // a file on disk.
            if (mPath.indexOf("user_info_top_bg") != -1) {
                String filename = null;
                if (mPath.equals("user_info_top_bg_1"))
                    filename = "user_info_top_bg_1.jpg";
                else if (mPath.equals("user_info_top_bg_2"))
                    filename = "user_info_top_bg_2.jpg";
                else if (mPath.equals("user_info_top_bg_3"))
                    filename = "user_info_top_bg_3.jpg";

                mUploadType = 42;

                String type = "image/png";
                try {
                    InputStream inStream = mContext.getResources().getAssets().open(filename);

                    RequestParams params = new RequestParams();
                    // The stream is not closed here, because it travels inside params to the
                    // queued request.
                    params.put("file", inStream, filename, type);

                    HttpUtils_2 httpUtils = new HttpUtils_2(2, mUploadType, params);
                    LogUtil.i("uploadFile:" + inStream.available() + "," + httpUtils.toString());

                    HttpRequestHelper.getInstance().addPostRequest(mContext, httpUtils.mUrl, httpUtils.mAuthValue,
                            httpUtils.mParams, new MyJsonHttpResponseHandler());
                } catch (IOException e) {
                    // Opening or reading failed before anything was queued, so the failure is
                    // reported here with the type chosen so far.
                    LogUtil.i(e.getMessage());
                    if (mListener != null) {
                        mListener.onTaskFinish(1, mUploadType, "upload_failed");
                    }
                }
            } else {
                File file = new File(mPath);
                if (file.exists()) {
                    LogUtil.i("UploadFileTask:" + mPath);
                    String type = "";
                    // Images always go as type 42 with image/png. Audio gets type 44 only for .aac
                    // or .amr, matched case-insensitively; for example VOICE.AMR gives audio/amr.
                    if (!mIsAudio) {
                        mUploadType = 42;
                        type = "image/png";
                    } else {
                        if (mPath.toLowerCase().endsWith(".aac")) {
                            mUploadType = 44;
                            type = "audio/aac";
                        } else if (mPath.toLowerCase().endsWith(".amr")) {
                            mUploadType = 44;
                            type = "audio/amr";
                        }
                    }

                    try {
                        InputStream inStream = new FileInputStream(file);
                        RequestParams params = new RequestParams();
                        // A crop rect with positive width overrides the type to 43. For example
                        // left 10, top 20, 100 wide and 50 high sends point "+10+20" and size
                        // "100x50".
                        if(mRect != null && mRect.width() > 0 ){
                        	params.put("point", "+" + mRect.left + "+" + mRect.top);
                        	params.put("size", mRect.width() + "x" + mRect.height());
                        	mUploadType = 43;
                        }
                        params.put("file", inStream, file.getName(), type);

                        HttpUtils_2 httpUtils = new HttpUtils_2(2, mUploadType, params);
                        LogUtil.i("uploadFile:" + inStream.available() + "," + httpUtils.toString());

                        HttpRequestHelper.getInstance().addPostRequest(mContext, httpUtils.mUrl, httpUtils.mAuthValue,
                                httpUtils.mParams, new MyJsonHttpResponseHandler());
                    } catch (IOException e) {
                        LogUtil.i(e.getMessage());
                        if (mListener != null) {
                            mListener.onTaskFinish(1, mUploadType, "upload_failed");
                        }
                    }
                } else if (mListener != null) {
                    // the type the upload would have had, so callers waiting on 42/44 hear of it
                    mListener.onTaskFinish(1, mIsAudio ? 44 : 42, "upload_failed");
                }
            }
        }
    }

    class MyJsonHttpResponseHandler extends BaseJsonHttpHandler {
        /**
         * Nothing is reported when the listener or the response is null. Otherwise the keys pid,
         * audioId, id and error_code are tried in that order and the first present one decides; an
         * id becomes the String result with status 0.
         */
        @Override
        public void onSuccess(JSONObject response) {
            LogUtil.i("onSuccess:" + response.toString());
            if (mListener != null && response != null) {
                if (response.has("pid")) { // 上传照片
                    mResult = response.optString("pid");   
                } else if (response.has("audioId")) { // 上传声音
                    mResult = response.optString("audioId");
                } else if (response.has("id")) {
                    mResult = response.optString("id");
                }else if(response.has("error_code")){
                	ErrorInfo errorInfo = new ErrorInfo();
                	errorInfo.fromJson(response);
                	mResult = errorInfo;
                	mListener.onTaskFinish(1, mUploadType, mResult);
                	return;
                }else{
                	// A response carrying none of the known keys counts as a failed upload.
                	mListener.onTaskFinish(1, mUploadType, "upload_failed");
                	return;
                }
                
                mListener.onTaskFinish(0, mUploadType, mResult);
            }
        }

        /**
         * Reports the same status 1 and "upload_failed" string as the local error paths, so
         * callers see one failure value.
         */
        @Override
        protected void onFailed() {
            if (mListener != null) {
                mListener.onTaskFinish(1, mUploadType, "upload_failed");
            }
        }
    }

}
