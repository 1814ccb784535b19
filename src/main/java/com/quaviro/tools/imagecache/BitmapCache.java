package com.quaviro.tools.imagecache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.quaviro.tools.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures for ImageViews: from memory (an LruCache), else from a local file or, for an
 * http(s) address, from a copy downloaded into the app's cache folder. Decoding happens off the
 * main thread; the callback runs on the main looper with the requested path as params[0].
 */
public class BitmapCache {

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	/** Pictures are decoded down to about this size on each side. */
	private static final int REQ_SIZE = 256;

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapCache");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** An eighth of the heap, counted in bytes. */
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public void displayBmp(ImageView imageView, String path, ImageCallback callback) {
		displayBmp(imageView, null, path, callback);
	}

	/**
	 * Shows thumbPath when given (falling back to sourcePath if it does not load), else
	 * sourcePath. The callback gets sourcePath as params[0], and a null bitmap when nothing
	 * loaded. Nothing happens when both paths are empty.
	 */
	public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		final boolean hasThumb = thumbPath != null && thumbPath.length() > 0;
		if (!hasThumb && (sourcePath == null || sourcePath.length() == 0)) {
			return;
		}
		final String key = hasThumb ? thumbPath : sourcePath;
		Bitmap cached = mCache.get(key);
		if (cached != null && !cached.isRecycled()) {
			callback.imageLoad(imageView, cached, sourcePath);
			return;
		}
		final File cacheDir = new File(imageView.getContext().getCacheDir(), "bitmapcache");
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (hasThumb) {
					bitmap = load(thumbPath, cacheDir);
				}
				if (bitmap == null && sourcePath != null && sourcePath.length() > 0) {
					bitmap = load(sourcePath, cacheDir);
				}
				if (bitmap != null) {
					mCache.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoad(imageView, result, sourcePath);
					}
				});
			}
		});
	}

	/** Empties the memory cache. The bitmaps are not recycled, as callers may still show them. */
	public void releaseBitmapCache() {
		mCache.evictAll();
	}

	private static Bitmap load(String path, File cacheDir) {
		try {
			String file = path;
			if (path.startsWith("http://") || path.startsWith("https://")) {
				file = download(path, cacheDir);
			}
			return file == null ? null : ImageResizer.decodeSampledBitmapFromFile(file, REQ_SIZE, REQ_SIZE);
		} catch (OutOfMemoryError e) {
			LogUtil.e("BitmapCache OutOfMemoryError:" + path);
			return null;
		}
	}

	/** The cached copy of url, downloaded first if missing; null when the download fails. */
	private static String download(String url, File cacheDir) {
		File file = new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
		if (file.isFile()) {
			return file.getPath();
		}
		cacheDir.mkdirs();
		File temp = new File(cacheDir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			out = null;
			return temp.renameTo(file) ? file.getPath() : null;
		} catch (IOException e) {
			LogUtil.e("BitmapCache download failed:" + url + "," + e.getMessage());
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
			temp.delete();
		}
	}
}
