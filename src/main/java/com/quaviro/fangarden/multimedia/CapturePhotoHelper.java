/*
 * Drives photo input for either an Activity or a support Fragment host. It starts the camera,
 * writing into a newly created media file, or the system image picker, resolves the returned Uri
 * to a file path, and then opens CropImage with a size taken from the type code. mTempPath holds
 * the working file and mCapturePath the confirmed one; setPathToNew promotes the first to the
 * second. Pictures for multi-image upload live in the shared CapturePhotoControl singleton: a path
 * list plus maps keyed by those paths, which reduceUpload and releseUploadInfo prune.
 */
package com.quaviro.fangarden.multimedia;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.quaviro.fangarden.common.R;
import com.quaviro.fangarden.cropimage.CropImage;
import com.quaviro.starapp.controller.CapturePhotoControl;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.imagecache.BitmapCache;
import com.quaviro.tools.imagecache.ImageResizer;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CapturePhotoHelper {

	/**
	 * Working image path, set by initPath or cropImageUri; delFile, clearFile and onDestroy reset
	 * it to "" rather than null.
	 */
	private String mTempPath;
	// 终选裁剪好的图片路径
	private String mCapturePath;
	/**
	 * Camera target from initPath, passed as EXTRA_OUTPUT and as the crop "output"; for types 2
	 * and 7, cropImageUri replaces it with the picked image.
	 */
	private Uri mCaptureUri;
	/**
	 * Each constructor sets only one of these two fields; the Fragment is checked first wherever
	 * both are tested.
	 */
	private Activity mActivity = null;
	private Fragment mFragment = null;
	private CapturePhotoFragment.CaptureListner mListner;
	private CropParams mParams;
	private ContentResolver mContentResolver;
	private List<String> uploadPath=new ArrayList<String>();
	/**
	 * Shared singleton holding the upload path list and the path-keyed bitmap maps used across
	 * helper instances.
	 */
	private CapturePhotoControl mControl;

	public CapturePhotoHelper(Activity activity, int type,
			CapturePhotoFragment.CaptureListner listner) {
		super();
		mActivity = activity;
		mParams = new CropParams(type);
		mListner = listner;
		if(mControl==null){
			mControl=CapturePhotoControl.getInstance();
		}
	}

	public CapturePhotoHelper(Fragment fragment, int type,
			CapturePhotoFragment.CaptureListner listner) {
		super();
		mFragment = fragment;
		mParams = new CropParams(type);
		mListner = listner;
		if(mControl==null){
			mControl=CapturePhotoControl.getInstance();
		}
	}

	/**
	 * Returns false when createMediaFile(1) yields null; mTempPath and mCaptureUri then keep their
	 * previous values.
	 */
	private boolean initPath() {
		boolean flag = true;
		File outputImage = SaveUtils.createMediaFile(1);
		if (outputImage != null) {
			mTempPath = outputImage.getAbsolutePath();
			mCaptureUri = Uri.fromFile(outputImage);
		} else {
			flag = false;
		}
		return flag;
	}

	public Uri getmCaptureUri() {
		return mCaptureUri;
	}

	public void setmCaptureUri(Uri mCaptureUri) {
		this.mCaptureUri = mCaptureUri;
	}

	/**
	 * Every listed type crops 1:1. Types 1 and 4 give 320 and 800 px squares; 2 and 7 give 90dp
	 * converted to pixels; 3 and 6 give a screen-width square. An unlisted type such as 5 keeps
	 * 640x640, while itype still records it.
	 */
	class CropParams {
		int aspectX = 1;
		int aspectY = 1;
		int outputX = 640;
		int outputY = 640;
		int itype = 2;

		public CropParams(int type) {
			this.itype = type;
			switch (type) {
			case 1:
				aspectX = 1;
				aspectY = 1;
				outputX = 320;
				outputY = 320;
				break;
			case 2:
				aspectX = 1;
				aspectY = 1;
				outputX = Utils.dip2px(null, 90);
				outputY = Utils.dip2px(null, 90);
				break;
			case 3:
				aspectX = 1;
				aspectY = 1;
				outputX = Utils.getScreenWidth();
				outputY = Utils.getScreenWidth();
				break;
			case 4:
				aspectX = 1;
				aspectY = 1;
				outputX = 800;
				outputY = 800;
				break;
			case 6:
				aspectX = 1;
				aspectY = 1;
				outputX = Utils.getScreenWidth();
				outputY = Utils.getScreenWidth();
				break;
			case 7:
				aspectX = 1;
				aspectY = 1;
				outputX = Utils.dip2px(null, 90);
				outputY = Utils.dip2px(null, 90);
				break;
			}
		}

		public String toString() {
			return "aspectX:" + aspectX + ",aspectY:" + aspectY + ",outputX:"
					+ outputX + ",outputY:" + outputY;
		}
	}

	/**
	 * A Fragment's getActivity() returns null when the Fragment is detached, so this can yield
	 * null even with a host set.
	 */
	private Context getContext() {
		if (mFragment != null) {
			return mFragment.getActivity();
		} else if (mActivity != null) {
			return mActivity;
		} else {
			return null;
		}
	}

	public String getTempPath() {
		return mTempPath;
	}

	/**
	 * Appends a comma after each entry, so ["a","b"] gives "a,b," and an empty list gives "".
	 */
	public String getPicPathList() {
		String result = "";
		int length = mControl.getDrr().size();
		for (int i = 0; i < length; i++) {
			result += mControl.getDrr().get(i) + ",";
		}
		LogUtil.i("上传图片的路径" + result);
		return result;
	}

	public String getPicPath() {
		LogUtil.i(mCapturePath + "");
		// Prefers the confirmed crop path and falls back to the working path when Utils.isEmpty
		// reports the confirmed one empty.
		return Utils.isEmpty(mCapturePath) ? mTempPath : mCapturePath;
	}

	public void onDestroy() {
		// Only forgets both paths; no file is deleted.
		mTempPath = "";
		mCapturePath = "";
	}

	private void startForResult(Intent intent, int request) {
		if (mFragment != null) {
			mFragment.startActivityForResult(intent, request);
		} else if (mActivity != null) {
			mActivity.startActivityForResult(intent, request);
		}
	}

	// 终选则亲设置路径
	public boolean setPathToNew() {
		// Returns false and leaves mCapturePath unchanged when there is no working path.
		boolean result = false;
		if (!Utils.isEmpty(mTempPath)) {
			mCapturePath = mTempPath;
			result = true;
		}
		return result;
	}

	public void delFile() {
		// For type 2, mTempPath can be the picked gallery file's own path (see cropImageUri), so
		// the file is kept and only the path is forgotten.
		if (mParams.itype != 2) {
			SaveUtils.deleteFile(mTempPath);
		}
		mTempPath = "";
	}

	public void clearFile() {
		// Same as delFile, but it also drops the confirmed path.
		if (mParams.itype != 2) {
			SaveUtils.deleteFile(mTempPath);
		}
		mTempPath = "";
		mCapturePath = "";
	}

	public void capturePic() {
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// If no media file can be created, the camera is not started.
		if (!initPath()) {
			showWarn(R.string.pic_capture_bug);
			return;
		}
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
		// Request code 11: the camera writes the full image into the file behind mCaptureUri.
		startForResult(cameraIntent, 11);
	}

	public void selectGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// Request code 10: the picked image comes back as a content Uri in the result intent.
		startForResult(intent, 10);
	}

	private String getPathFromUri(Uri uri) {
		String result = null;
		if (uri != null) {
			// The resolver is fetched once from whichever host is set and cached; a null uri
			// returns null without touching it.
			if (mContentResolver == null) {
				if (mFragment != null) {
					mContentResolver = mFragment.getActivity()
							.getContentResolver();
				} else if (mActivity != null) {
					mContentResolver = mActivity.getContentResolver();
				}
			}
			result = ViewUtils.getPathFromUri(mContentResolver, uri);
		}
		return result;
	}

	private void showWarn(int resId) {
		if (mListner != null) {
			mListner.onError(resId);
		}
	}

	public String getSelectedPicPath(int requestCode, Uri uri) {
		String result = null;
		// Request code 13 ignores the given uri and reads mCaptureUri, the file the camera wrote
		// to.
		if (requestCode == 13) {
			uri = mCaptureUri;
		}
		LogUtil.i(uri + "");
		if (uri == null) {
			showWarn(R.string.pic_capture_bug);
		} else {
			result = getPathFromUri(uri);
		}
		return result;
	}

	/**
	 * Returns true only when the crop activity was started. Every failure reports a string
	 * resource through the listener's onError.
	 */
	public boolean cropImageUri(int requestCode, Uri uri) {
		boolean result = false;
		if (requestCode == 13) {
			uri = mCaptureUri;
			mTempPath = getPathFromUri(uri);
		} else {
			// Types other than 2 and 7 first get a fresh empty output file, then the picked image
			// is converted if needed and checked as the crop input.
			if (mParams.itype != 2 && mParams.itype!=7) {
				if (!initPath()) {
					showWarn(R.string.pic_capture_bug);
					return result;
				}
				if (uri != null) {
					String oriPath = getPathFromUri(uri);
					// When convertToValidPic returns a different non-empty path, the crop reads
					// that file instead of the original.
					String newPath = ViewUtils.convertToValidPic(oriPath);
					if (!Utils.isEmpty(newPath)
							&& !newPath.equals(oriPath)) {
						oriPath = newPath;
						uri = Uri.fromFile(new File(newPath));
					}
					if (!ViewUtils.checkValidPic(oriPath)) {
						showWarn(R.string.pic_format_invalid);
						return result;
					}
				}
			} else {
				// Types 2 and 7 make the picked image itself the working file, because their crop
				// returns bitmap data rather than writing to mCaptureUri.
				if (uri != null) {
					mCaptureUri = uri;
					mTempPath = getPathFromUri(mCaptureUri);
					
					LogUtil.i("mTempPath:"+mTempPath);
					
					String newPath = ViewUtils.convertToValidPic(mTempPath);
					if (!Utils.isEmpty(newPath)&& !newPath.equals(mTempPath)) {
						mTempPath = newPath;
						mCaptureUri = Uri.fromFile(new File(newPath));
						uri = mCaptureUri;
						
						LogUtil.i("new mTempPath:"+mTempPath);
						
						// A type 7 image enters the shared upload list only when conversion
						// produced a new file.
						if (mParams.itype == 7) {
							// 加入原路径,
							mControl.getDrr().add(mTempPath);
						}

					}
					if (!ViewUtils.checkValidPic(mTempPath)) {
						showWarn(R.string.pic_format_invalid);
						return result;
					}
				}
			}
		}

		LogUtil.i(uri + "");
		// For request 13 this is reached with a null uri when capturePic never set mCaptureUri.
		if (uri == null) {
			showWarn(R.string.pic_capture_bug);
		} else {
			Intent intent = addExtras(uri);
			// The crop reuses the caller's request code, so the same result handler receives the
			// cropped image.
			startForResult(intent, requestCode);
			result = true;
		}
		return result;
	}

	private Intent addExtras(Uri uri) {
		LogUtil.i(uri.getPath());
		Intent intent = new Intent();
		intent.setClass(getContext(), CropImage.class);
		LogUtil.i(mParams.toString());
		intent.setData(uri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", mParams.aspectX);
		intent.putExtra("aspectY", mParams.aspectY);
		intent.putExtra("outputX", mParams.outputX);
		intent.putExtra("outputY", mParams.outputY);
		// 这两种类型直接返回裁剪数据
		if ((mParams.itype == 2 || mParams.itype == 7)) {
			intent.putExtra("return-data", true);
		} else {
			intent.putExtra("return-data", false);
			// The crop saves a JPEG into the file initPath created, which becomes mTempPath for
			// setPathToNew.
			intent.putExtra("output", mCaptureUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		}
		intent.putExtra("noFaceDetection", false);

		return intent;
	}

	public void cropImagePath() {
		String result = null;
		// Each pass stores the last list entry, so result ends as the newest path, or null when
		// the list is empty; new File(null) then throws NullPointerException.
		for (int i = 0; i < mControl.getDrr().size(); i++) {
			// 获取最新图片路径显示
			result = mControl.getDrr()
					.get(mControl.getDrr().size() - 1);
		}
		// initPath must run before addExtras because addExtras(String) reads mCaptureUri as the
		// crop output.
		if (!initPath()) {
			showWarn(R.string.pic_capture_bug);
			return;
		}
		Intent intent = addExtras(result);
		startForResult(intent, 12);
	}

	public void cropImagePath(BitmapCache cache, ImageView imageView,
			String url, BitmapCache.ImageCallback callback) throws IOException {
		File imageFile = new File(url);
		// When the file is missing, nothing is shown and the callback is not invoked.
		if (imageFile.exists()) {
			cache.displayBmp(imageView, url, callback);
		}
	}

	Bitmap getScaleBmp() {
		return getScaleBitmap(mCapturePath, mParams.itype);
	}

	
	public static Bitmap getScaleBitmap(String path, int itype) {
		// Decodes only for type 1, sampled toward 160x160, and type 3, with 0x0 passed as the
		// requested size; every other type, a bad path or an OutOfMemoryError yields null.
		Bitmap result = null;
		if (!Utils.isEmpty(path) && Utils.isFile(path)) {
			try {
				if (itype == 1) {
					result = ImageResizer.decodeSampledBitmapFromFile(path, 160, 160);
				} else if (itype == 3) {
					result = ImageResizer.decodeSampledBitmapFromFile(path, 0, 0);
				}
			} catch (OutOfMemoryError e) {
				System.gc();
				LogUtil.e("OutOfMemoryError");
			}

		}
		return result;
	}


	/**
	 * Unlike addExtras(Uri), this always writes a JPEG file to mCaptureUri, whatever the type.
	 */
	public Intent addExtras(String url) {
		LogUtil.i(url);
		Intent intent = new Intent();
		intent.setClass(getContext(), CropImage.class);
		intent.setData(Uri.fromFile(new File(url)));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", mParams.aspectX);
		intent.putExtra("aspectY", mParams.aspectY);
		intent.putExtra("outputX", mParams.outputX);
		intent.putExtra("outputY", mParams.outputY);

		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("output", mCaptureUri);

		intent.putExtra("noFaceDetection", false);
		return intent;
	}

	/**
	 * 在上传的时候删除.扯出Map和VIEW,
	 * */
	public void reduceUpload(int position) {
		LogUtil.i("pos:"+position);
		// Both maps are keyed by the list entry, so they must be cleared before the entry is
		// removed; the position must be a valid index.
		mControl.getBitmapMap().remove(mControl.getDrr().get(position));
		mControl.getMap().remove(mControl.getDrr().get(position));
		// 移除掉原路径
		mControl.getDrr().remove(position);
	}

	/** 记录需要上传的图片路径 */
	public void setUploadPath() {
		LogUtil.i("mTempPath:"+mTempPath);
		uploadPath.add(mTempPath);
	}

	
	 /** 初始化上传的图片列表*/	 
	public void initUploadInfo() {
		uploadPath.clear();
	}

	/**
	 * 所有上传图片生成数据的释放
	 */
	public void releseUploadInfo() {
		// Clears the shared path list, deletes the upload folder on external storage, and recycles
		// every cached bitmap.
		mControl.getDrr().clear();
		
		 UtilsHelper.delFolder(Environment.getExternalStorageDirectory()
		 .getAbsolutePath()
		 + "/yinyuetai/upload");

		// 回收缓存的图片
		Collection<Bitmap> imageViews = mControl.getBitmapMap().values();
		Iterator<Bitmap> iterator = imageViews.iterator();
		Bitmap temp;
		while (iterator.hasNext()) {
			temp = (Bitmap) iterator.next();
			// Null values and bitmaps already recycled are skipped, so a bitmap is never recycled
			// twice.
			if (temp != null && !temp.isRecycled()) {
				temp.recycle();
			}
		}
		// The maps are emptied only after recycling, so they no longer hold any recycled bitmap.
		mControl.getBitmapMap().clear();
		mControl.getList().clear();
		mControl.getMap().clear();
		System.gc();
	}

}
