package com.quaviro.tools.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;

import com.quaviro.starapp.StarAppMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Common helpers: text checks and counting, screen size and dip conversion, date formats, small
 * file reads and writes, and the network check.
 */
public class Utils {

	public static final SimpleDateFormat Format_BIRTH = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/** Same pattern as the datecode the daily feed carries, e.g. 20140801. */
	public static final SimpleDateFormat Format_DAILY = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	public static final SimpleDateFormat Format_NEW_MSG = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	public static final SimpleDateFormat Format_WALLPAPER_MONTH = new SimpleDateFormat("yyyy-MM", Locale.CHINA);

	private static final SimpleDateFormat Format_TIME = new SimpleDateFormat("HH:mm", Locale.CHINA);
	private static final SimpleDateFormat Format_DAY_TIME = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	/** Metrics kept by initDip2px, used when no context is given. */
	private static DisplayMetrics sMetrics;

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Text size in display units: a character below 128 (ASCII) counts 0.5, any other 1. So
	 * "ab" counts 1 and two Chinese characters count 2.
	 */
	public static float getTextNum(CharSequence text) {
		float num = 0;
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				num += text.charAt(i) < 128 ? 0.5f : 1f;
			}
		}
		return num;
	}

	/**
	 * The longest start of text whose getTextNum, rounded up, is at most max.
	 */
	public static String getTextNum(String text, int max) {
		float num = 0;
		int i = 0;
		for (; i < text.length(); i++) {
			num += text.charAt(i) < 128 ? 0.5f : 1f;
			if (Math.ceil(num) > max) {
				break;
			}
		}
		return text.substring(0, i);
	}

	/** The HTML text as plain text (tags dropped, entities decoded). Empty input is returned as is. */
	public static String parseHtml(String source) {
		if (isEmpty(source)) {
			return source;
		}
		return Html.fromHtml(source).toString();
	}

	/**
	 * Minutes ago within the last hour (just the number, e.g. "5"), "HH:mm" for earlier today,
	 * "MM-dd HH:mm" for earlier this year and "yyyy-MM-dd" before that.
	 */
	public static String generateTime(Date date) {
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			return String.valueOf(Math.max(1, diff / (60 * 1000L)));
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return Format_BIRTH.format(date);
		} else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return Format_TIME.format(date);
		}
		return Format_DAY_TIME.format(date);
	}

	/** performDate is epoch milliseconds as text; it is shown as "yyyy-MM-dd HH:mm". */
	public static String generateTraceTime(String performDate) {
		try {
			return Format_NEW_MSG.format(new Date(Long.parseLong(performDate)));
		} catch (NumberFormatException e) {
			return performDate;
		}
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/** A null context falls back to StarAppMain.mContext. */
	public static boolean isNetValid(Context context) {
		if (context == null) {
			context = StarAppMain.mContext;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// ---------------------------------- screen ----------------------------------

	/** Keeps this context's display metrics for later calls made without a context. */
	public static void initDip2px(Context context) {
		sMetrics = context.getResources().getDisplayMetrics();
	}

	private static DisplayMetrics metrics(Context context) {
		if (context != null) {
			return context.getResources().getDisplayMetrics();
		}
		if (sMetrics == null) {
			sMetrics = StarAppMain.mContext.getResources().getDisplayMetrics();
		}
		return sMetrics;
	}

	/** A null context uses the metrics kept by initDip2px (or the application's). */
	public static int dip2px(Context context, float dip) {
		return (int) (dip * metrics(context).density + 0.5f);
	}

	public static int px2dip(int px) {
		return (int) (px / metrics(null).density + 0.5f);
	}

	public static int getScreenWidth() {
		return metrics(null).widthPixels;
	}

	public static int getScreenHeight() {
		return metrics(null).heightPixels;
	}

	/** Screen at least 600 dp tall: room for the taller artwork and larger input boxes. */
	public static boolean canLarge() {
		DisplayMetrics dm = metrics(null);
		return dm.heightPixels / dm.density >= 600;
	}

	/** Screen at least 720 dp tall. */
	public static boolean canXLarge() {
		DisplayMetrics dm = metrics(null);
		return dm.heightPixels / dm.density >= 720;
	}

	// ---------------------------------- files ----------------------------------

	public static boolean isExist(String path) {
		return new File(path).exists();
	}

	public static boolean isFile(String path) {
		return new File(path).isFile();
	}

	/** The whole file as UTF-8 text, or null when it is missing or unreadable. */
	public static String readFileFromSD(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return new String(data, 0, off, "UTF-8");
		} catch (IOException e) {
			LogUtil.e("readFileFromSD:" + e.getMessage());
			return null;
		} finally {
			close(in);
		}
	}

	/** Replaces the file with content as UTF-8, creating its folders as needed. */
	public static void writeFileToSD(String content, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			LogUtil.e("writeFileToSD:" + e.getMessage());
		} finally {
			close(out);
		}
	}

	/** Closes c when it is there, ignoring a failure to close. */
	public static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
