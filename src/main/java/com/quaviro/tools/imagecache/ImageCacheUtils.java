package com.quaviro.tools.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import com.quaviro.tools.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers for uploads: storage check, shrinking a picture for upload, rounded corners.
 */
public class ImageCacheUtils {

	/** Longest side, in pixels, of a picture sent for upload. */
	private static final int MAX_UPLOAD_SIDE = 1280;

	/** Result of resizeImageSize. */
	public static class ResizeParams {
		/** The file to upload: the source itself, or the new smaller copy. */
		public String path;
		/** Power-of-two factor the source was shrunk by (1: not shrunk). */
		public int sampleSize = 1;
		/** True when path is a new file made by the resize (the caller deletes it when done). */
		public boolean hasNew;
		/** Size of the picture at path. */
		private int width;
		private int height;

		/**
		 * A crop rectangle in source coordinates scaled to the picture at path. Null means the
		 * whole picture, so its full rectangle is returned.
		 */
		public Rect resizeRect(Rect rect) {
			if (rect == null) {
				return new Rect(0, 0, width, height);
			}
			return new Rect(rect.left / sampleSize, rect.top / sampleSize, rect.right / sampleSize,
					rect.bottom / sampleSize);
		}
	}

	public static boolean sdCardValid() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * A picture whose longer side is at most MAX_UPLOAD_SIDE is used as is. A larger one is
	 * decoded with the smallest power-of-two sample size that brings it within that, and saved as
	 * JPEG to newPath. Null when src does not decode or the copy cannot be written.
	 */
	public static ResizeParams resizeImageSize(String src, String newPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		ResizeParams params = new ResizeParams();
		while (Math.max(options.outWidth, options.outHeight) / params.sampleSize > MAX_UPLOAD_SIDE) {
			params.sampleSize *= 2;
		}
		if (params.sampleSize == 1) {
			params.path = src;
			params.width = options.outWidth;
			params.height = options.outHeight;
			return params;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = params.sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(src, options);
		if (bitmap == null) {
			return null;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newPath);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				LogUtil.e("resizeImageSize: compress failed");
				return null;
			}
			params.path = newPath;
			params.hasNew = true;
			params.width = bitmap.getWidth();
			params.height = bitmap.getHeight();
			return params;
		} catch (IOException e) {
			LogUtil.e("resizeImageSize:" + e.getMessage());
			return null;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** A copy of bitmap with rounded corners; the radius is ratio times the shorter side. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float ratio) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		float radius = Math.min(w, h) * ratio;
		canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
