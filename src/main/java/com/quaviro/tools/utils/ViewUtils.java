package com.quaviro.tools.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.starapp.utils.SaveUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Null-safe view setters, boxed-value parsing, and file and device checks used by the screens.
 */
public class ViewUtils {

	/** Pay phone number given by the product status of the order service. */
	public static String OREDR_PAYPHONE;

	/** Free space needed on external storage before recording, capturing or unzipping. */
	private static final long MIN_SPACE = 10L * 1024 * 1024;

	// ---------------------------------- views ----------------------------------

	public static void setViewState(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public static void setClickListener(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public static void setBackgroud(View view, int resId) {
		if (view != null) {
			view.setBackgroundResource(resId);
		}
	}

	public static void setSrc(ImageView view, int resId) {
		if (view != null) {
			view.setImageResource(resId);
		}
	}

	/**
	 * Sets the text of a TextView. A CharSequence is set as is, null as "", and any other value
	 * (e.g. a count) as its String.valueOf. Other views are left alone.
	 */
	public static void setTextView(View view, Object text) {
		if (view instanceof TextView) {
			if (text == null) {
				((TextView) view).setText("");
			} else if (text instanceof CharSequence) {
				((TextView) view).setText((CharSequence) text);
			} else {
				((TextView) view).setText(String.valueOf(text));
			}
		}
	}

	public static void startAnimation(View view, Animation animation) {
		if (view != null && animation != null) {
			view.startAnimation(animation);
		}
	}

	/** Shows resId in the view and spins it around its centre, once a second, until cleared. */
	public static void showRotateAnimation(ImageView view, int resId) {
		if (view != null) {
			view.setImageResource(resId);
			RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(1000);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setInterpolator(new LinearInterpolator());
			view.startAnimation(anim);
		}
	}

	// ---------------------------------- values ----------------------------------

	public static boolean parseBool(Boolean value) {
		return value != null && value.booleanValue();
	}

	public static int parseInt(Integer value) {
		return value == null ? 0 : value.intValue();
	}

	public static long parseLong(Long value) {
		return value == null ? 0 : value.longValue();
	}

	/** monthOfYear is 0-based as in Calendar and DatePicker; gives "yyyy-MM-dd". */
	public static String generBirth(int year, int monthOfYear, int dayOfMonth) {
		return String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
	}

	// ---------------------------------- files ----------------------------------

	public static void delFile(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/** True when external storage has at least MIN_SPACE bytes free. */
	public static boolean checkHasSpace() {
		return Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_SPACE;
	}

	/** The file path of a file: Uri, or the MediaStore data column of a content: Uri (null if none). */
	public static String getPathFromUri(ContentResolver resolver, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** A picture the app can crop and upload: a .jpg, .jpeg or .png file. */
	public static boolean checkValidPic(String path) {
		if (path == null) {
			return false;
		}
		String lower = path.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}

	/**
	 * A path that checkValidPic accepts is returned as is. Any other picture that decodes is saved
	 * as a new JPEG in the app's save folder, whose path is returned. If it does not decode (or
	 * cannot be saved), path is returned unchanged.
	 */
	public static String convertToValidPic(String path) {
		if (path == null || checkValidPic(path)) {
			return path;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		String newPath = bitmap == null ? null : SaveUtils.createSaveCPPath();
		if (newPath == null) {
			return path;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return newPath;
		} catch (IOException e) {
			LogUtil.e("convertToValidPic:" + e.getMessage());
			return path;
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

	// ---------------------------------- device ----------------------------------

	/** The live player needs ARMv7 or newer (or x86); a plain "armeabi" device cannot play. */
	public static boolean checkCpuInfo() {
		for (String abi : Build.SUPPORTED_ABIS) {
			if (abi.startsWith("armeabi-v7a") || abi.startsWith("arm64") || abi.startsWith("x86")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when one of the app's tasks is rooted at its launcher (main) activity, i.e. the main
	 * screen is still open under whatever is shown.
	 */
	public static boolean checkMain(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null || launch.getComponent() == null) {
			return false;
		}
		String main = launch.getComponent().getClassName();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if (task.baseActivity != null && main.equals(task.baseActivity.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}
}
