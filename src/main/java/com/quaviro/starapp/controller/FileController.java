package com.quaviro.starapp.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.LruCache;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.database.ImagePackageModel;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.DownloadCache;
import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.task.DownloadFileTask;
import com.quaviro.starapp.task.DownloadTask;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.imagecache.ImageResizer;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's local store. Three SharedPreferences files: the logged-in user's (token, phone, admin
 * id, list orders; logOut clears it), the app's (accounts with their tokens and Sina tokens, fan
 * clubs, daily show, order flag, invites, settings) and the image package counts. Files: images
 * downloaded for views (memory and cache folder), other downloads (cache folder, or the hidden
 * folder when kept), pictures saved for the gallery.
 */
public class FileController {
	private static final String PREFS_USER = "file_user";
	private static final String PREFS_APP = "file_app";
	private static final String PREFS_PACKAGE = "file_package";

	private static FileController mInstance;
	private Context mContext;
	private SharedPreferences mUserSp;
	private SharedPreferences mAppSp;
	private SharedPreferences mPackageSp;
	/** Package counts as the last run left them; this run's counts only go to the file. */
	private Map<String, ?> mLastPackages;
	private TreeMap<Integer, String> mFanclubs;
	private SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

	/** Downloaded bytes handed from DownloadFileTask to the file they are written to. */
	private DownloadCache mCache = new DownloadCache(32 * 1024 * 1024);
	private LruCache<String, Bitmap> mBitmaps;
	private File mImageDir;
	private File mDownloadDir;
	/** The url each view waits for; a later request for the same view replaces it. */
	private WeakHashMap<ImageView, String> mTargets = new WeakHashMap<ImageView, String>();
	private HashMap<String, ArrayList<SpanTarget>> mSpanTargets = new HashMap<String, ArrayList<SpanTarget>>();
	private HashSet<String> mLoading = new HashSet<String>();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private static class SpanTarget {
		TextView view;
		Spannable text;
		int start;
		int end;
	}

	private FileController() {
		mContext = StarAppMain.mContext;
		mUserSp = mContext.getSharedPreferences(PREFS_USER, 0);
		mAppSp = mContext.getSharedPreferences(PREFS_APP, 0);
		mPackageSp = mContext.getSharedPreferences(PREFS_PACKAGE, 0);
		mLastPackages = mPackageSp.getAll();
		mImageDir = new File(mContext.getCacheDir(), "images");
		mDownloadDir = new File(mContext.getCacheDir(), "download");
		mBitmaps = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized FileController getInstance() {
		if (mInstance == null) {
			mInstance = new FileController();
		}
		return mInstance;
	}

	// ---------------------------------- user ----------------------------------

	private static JSONObject toJson(YytAuthInfo info) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("token", info.yytToken);
			obj.put("uid", info.yytUid);
			obj.put("login", info.isLogin);
			obj.put("bind", info.isBindYyt);
			obj.put("type", info.logType);
		} catch (JSONException e) {
			LogUtil.e(e.getMessage());
		}
		return obj;
	}

	private static YytAuthInfo fromJson(String json) {
		if (Utils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			YytAuthInfo info = new YytAuthInfo();
			info.yytToken = obj.optString("token", null);
			info.yytUid = obj.optLong("uid");
			info.isLogin = obj.optBoolean("login");
			info.isBindYyt = obj.optBoolean("bind");
			info.logType = obj.optString("type", null);
			return info;
		} catch (JSONException e) {
			LogUtil.e(e.getMessage());
			return null;
		}
	}

	/**
	 * Saves the current login, read back by getYytToken on the next start.
	 */
	public void saveYytToken(YytAuthInfo info) {
		mUserSp.edit().putString("yyt_token", toJson(info).toString()).commit();
	}

	/**
	 * The saved current login, or null when none is saved.
	 */
	public YytAuthInfo getYytToken() {
		return fromJson(mUserSp.getString("yyt_token", null));
	}

	/**
	 * Clears the logged-in user's file: token, phone number, admin id, list orders.
	 */
	public void logOut() {
		mUserSp.edit().clear().commit();
	}

	public void saveMobileNum(String phoneNum) {
		mUserSp.edit().putString("mobile_num", phoneNum).commit();
	}

	/**
	 * "" when no number is bound.
	 */
	public String getMobileNum() {
		return mUserSp.getString("mobile_num", "");
	}

	public void setAdminId(long adminId) {
		mUserSp.edit().putLong("admin_id", adminId).commit();
	}

	public long getAdminId() {
		return mUserSp.getLong("admin_id", 0);
	}

	/**
	 * Keeps the order of a user list of this type; the users themselves are in the database.
	 */
	public void saveUsers(int type, List<UserModel> users) {
		StringBuilder sb = new StringBuilder();
		for (UserModel user : users) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(user.getUid());
		}
		mUserSp.edit().putString("users_" + type, sb.toString()).commit();
	}

	/**
	 * null when no list of this type is saved.
	 */
	public List<Long> getUserIds(int type) {
		String ids = mUserSp.getString("users_" + type, "");
		if (Utils.isEmpty(ids)) {
			return null;
		}
		List<Long> uids = new ArrayList<Long>();
		for (String id : ids.split(",")) {
			uids.add(Long.valueOf(id));
		}
		return uids;
	}

	// ---------------------------------- accounts ----------------------------------

	/**
	 * The uids of the accounts used on this device, the latest first.
	 */
	public String[] getAccout() {
		String accounts = mAppSp.getString("accounts", "");
		return Utils.isEmpty(accounts) ? new String[0] : accounts.split(",");
	}

	private void saveAccounts(List<String> uids) {
		StringBuilder sb = new StringBuilder();
		for (String uid : uids) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(uid);
		}
		mAppSp.edit().putString("accounts", sb.toString()).commit();
	}

	/**
	 * Records the account with its nickname and moves it to the front of the list.
	 */
	public void putAccount(long uid, String nickName) {
		String id = String.valueOf(uid);
		List<String> uids = new ArrayList<String>();
		uids.add(id);
		for (String other : getAccout()) {
			if (!other.equals(id)) {
				uids.add(other);
			}
		}
		saveAccounts(uids);
		mAppSp.edit().putString("account_nick_" + id, nickName).commit();
	}

	/**
	 * The account's nickname, "" when unknown.
	 */
	public String getAccountAdmin(String uid) {
		return mAppSp.getString("account_nick_" + uid, "");
	}

	/**
	 * Keeps an account's login so the app can switch to it later.
	 */
	public void putUserInfo(long uid, YytAuthInfo info) {
		mAppSp.edit().putString("account_auth_" + uid, toJson(info).toString()).commit();
	}

	/**
	 * The account's kept login, or null.
	 */
	public YytAuthInfo getUserInfo(String uid) {
		return fromJson(mAppSp.getString("account_auth_" + uid, null));
	}

	/**
	 * Removes the account from the list with its nickname and kept login.
	 */
	public void clearUserInfo(String uid) {
		List<String> uids = new ArrayList<String>();
		for (String other : getAccout()) {
			if (!other.equals(uid)) {
				uids.add(other);
			}
		}
		saveAccounts(uids);
		mAppSp.edit().remove("account_nick_" + uid).remove("account_auth_" + uid).commit();
	}

	/**
	 * The Sina token bound to an account; empty values unbind it.
	 */
	public void putSinaAccessToken(String token, String expiresIn, String sinaUid, long uid) {
		mAppSp.edit().putString("sina_token_" + uid, token)
				.putString("sina_expires_in_" + uid, expiresIn)
				.putString("sina_uid_" + uid, sinaUid).commit();
	}

	/**
	 * Keys "access_token", "expires_in" and "uid"; "" for values never stored.
	 */
	public HashMap<String, String> getSinaAccessToken(long uid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_token", mAppSp.getString("sina_token_" + uid, ""));
		map.put("expires_in", mAppSp.getString("sina_expires_in_" + uid, ""));
		map.put("uid", mAppSp.getString("sina_uid_" + uid, ""));
		return map;
	}

	// ---------------------------------- app ----------------------------------

	/**
	 * Loads the saved fan clubs if none are in memory; true when there are some.
	 */
	public synchronized boolean initFanclub() {
		if (mFanclubs == null || mFanclubs.isEmpty()) {
			String json = mAppSp.getString("fanclubs", "");
			if (!Utils.isEmpty(json)) {
				try {
					JSONObject obj = new JSONObject(json);
					TreeMap<Integer, String> map = new TreeMap<Integer, String>();
					Iterator<String> keys = obj.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						map.put(Integer.valueOf(key), obj.optString(key));
					}
					mFanclubs = map;
				} catch (JSONException e) {
					LogUtil.e(e.getMessage());
				}
			}
		}
		return mFanclubs != null && !mFanclubs.isEmpty();
	}

	/**
	 * Replaces the fan clubs (id to name) and saves them.
	 */
	public synchronized void setFanclub(HashMap<Integer, String> map) {
		mFanclubs = new TreeMap<Integer, String>(map);
		JSONObject obj = new JSONObject();
		try {
			for (Map.Entry<Integer, String> entry : mFanclubs.entrySet()) {
				obj.put(String.valueOf(entry.getKey()), entry.getValue());
			}
		} catch (JSONException e) {
			LogUtil.e(e.getMessage());
		}
		mAppSp.edit().putString("fanclubs", obj.toString()).commit();
	}

	/**
	 * A new list of the fan club names in id order, or null before any are loaded.
	 */
	public synchronized ArrayList<String> getFanclubs() {
		if (mFanclubs == null || mFanclubs.isEmpty()) {
			return null;
		}
		return new ArrayList<String>(mFanclubs.values());
	}

	/**
	 * The id of the fan club with this name, 0 for none.
	 */
	public synchronized int getFanclubId(String name) {
		if (mFanclubs != null) {
			for (Map.Entry<Integer, String> entry : mFanclubs.entrySet()) {
				if (entry.getValue().equals(name)) {
					return entry.getKey();
				}
			}
		}
		return 0;
	}

	/**
	 * Saves the image count of each package for the next run's checkLastPackageNum.
	 */
	public void setPackageNum(List<ImagePackageModel> items, boolean isImg) {
		SharedPreferences.Editor editor = mPackageSp.edit();
		for (ImagePackageModel item : items) {
			editor.putLong((isImg ? "img_" : "video_") + item.getId(), item.getImageCount());
		}
		editor.commit();
	}

	/**
	 * True when the package is new since the last run or its image count changed.
	 */
	public boolean checkLastPackageNum(long id, long count, boolean isImg) {
		Object last = mLastPackages.get((isImg ? "img_" : "video_") + id);
		return !(last instanceof Long) || ((Long) last).longValue() != count;
	}

	/**
	 * False on a day the server answered that the daily show is over.
	 */
	public boolean canTry() {
		return !mDayFormat.format(new Date()).equals(mAppSp.getString("daily_over_day", ""));
	}

	/**
	 * True unless the daily show with this date code was shown already.
	 */
	public boolean canDailyShow(String datacode) {
		return !Utils.isEmpty(datacode) && !datacode.equals(mAppSp.getString("daily_show_code", ""));
	}

	/**
	 * overTime true marks today as over; a datacode records that show as shown.
	 */
	public void setLastShowTime(Boolean overTime, String datacode) {
		SharedPreferences.Editor editor = mAppSp.edit();
		if (overTime != null && overTime) {
			editor.putString("daily_over_day", mDayFormat.format(new Date()));
		}
		if (datacode != null) {
			editor.putString("daily_show_code", datacode);
		}
		editor.commit();
	}

	public void putOrder(boolean isOrder) {
		mAppSp.edit().putBoolean("order", isOrder).commit();
	}

	public boolean getOrder() {
		return mAppSp.getBoolean("order", false);
	}

	/**
	 * Whether shaking plays its sound (otherwise it vibrates); on until set.
	 */
	public boolean getShakeMusic() {
		return mAppSp.getBoolean("shake_music", true);
	}

	public void setShakeMusic(boolean on) {
		mAppSp.edit().putBoolean("shake_music", on).commit();
	}

	public void putInviteRecord(String openId) {
		mAppSp.edit().putBoolean("invite_" + openId, true).commit();
	}

	public boolean getInviteRecord(String openId) {
		return mAppSp.getBoolean("invite_" + openId, false);
	}

	/**
	 * The picture path (or built-in theme name) kept in a slot.
	 */
	public void saveImgPath(int slot, String path) {
		mAppSp.edit().putString("img_path_" + slot, path).commit();
	}

	public String getImgPath(int slot) {
		return mAppSp.getString("img_path_" + slot, "");
	}

	// ---------------------------------- files ----------------------------------

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean writeFile(File file, byte[] data) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			LogUtil.e("writeFile:" + e.getMessage());
			return false;
		}
	}

	/**
	 * Kept files go to the hidden folder under the url's file name, others to the cache folder.
	 */
	private File downloadFileOf(String url, boolean isSave) {
		return isSave ? SaveUtils.createHiddenPath(url) : new File(mDownloadDir, md5(url));
	}

	/**
	 * Downloads the url to a file (kept when isSave) and then tells the listener, as request 45
	 * with the url.
	 */
	public void downloadFile(String url, final ITaskListener listener, boolean isSave) {
		final String key = isSave ? DownloadFileTask.SAVE_PREFIX + url : url;
		final File file = downloadFileOf(url, isSave);
		new DownloadFileTask(key, 45, mCache).excute(new ITaskListener() {
			@Override
			public void onTaskFinish(int result, int request, Object entity) {
				if (result == 0) {
					byte[] data = mCache.remove(key);
					if (file == null || data == null || !writeFile(file, data)) {
						result = 1;
					}
				}
				if (listener != null) {
					listener.onTaskFinish(result, request, entity);
				}
			}
		});
	}

	/**
	 * The path of the file downloadFile made for the url, or null when there is none.
	 */
	public String getDownloadFile(String url, boolean isSave) {
		File file = downloadFileOf(url, isSave);
		return file != null && file.exists() ? file.getAbsolutePath() : null;
	}

	/**
	 * A ring is kept in the hidden folder; the listener hears request 46 with the url, at once
	 * when the file is there already.
	 */
	public void downloadRing(Context context, String url, ITaskListener listener) {
		File file = SaveUtils.createHiddenPath(url);
		if (file != null && file.exists()) {
			listener.onTaskFinish(0, 46, url);
		} else {
			new DownloadFileTask(url, 46, null).excute(listener);
		}
	}

	/**
	 * Downloads and unpacks an emoticon pack on its own thread; DownloadTask reports progress and
	 * the end with the position.
	 */
	public void downLoadEmoticons(final Context context, final String url, final int position,
			final ITaskListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new DownloadTask(context, listener).execute(url, position);
			}
		}).start();
	}

	/**
	 * The cache file of a downloaded image; it exists once loadImage has fetched the url.
	 */
	public String getImagePath(String url) {
		return new File(mImageDir, md5(url)).getAbsolutePath();
	}

	/**
	 * Copies a downloaded image to the save folder; request 145 with the new path, or failure when
	 * the image was not downloaded.
	 */
	public void saveImage(final String url, final ITaskListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File src = new File(getImagePath(url));
				File dest = SaveUtils.createSavePath(url);
				try {
					if (!src.exists() || dest == null) {
						throw new IOException("no image for " + url);
					}
					Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
					listener.onTaskFinish(0, 145, dest.getAbsolutePath());
				} catch (IOException e) {
					LogUtil.e("saveImage:" + e.getMessage());
					listener.onTaskFinish(1, 145, null);
				}
			}
		}).start();
	}

	/**
	 * Writes the picture as a JPEG in the save folder; request 146 with its path.
	 */
	public void saveCPBitmap(final Bitmap bitmap, final ITaskListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = SaveUtils.createSaveCPPath();
				try {
					FileOutputStream out = new FileOutputStream(path);
					boolean done = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					listener.onTaskFinish(done ? 0 : 1, 146, done ? path : null);
				} catch (IOException e) {
					LogUtil.e("saveCPBitmap:" + e.getMessage());
					listener.onTaskFinish(1, 146, null);
				}
			}
		}).start();
	}

	// ---------------------------------- images ----------------------------------

	/**
	 * Shows the image of the url in the view: at once from memory or the cache folder (true), else
	 * once it is downloaded (false). type is the caller's kind of image; every kind is decoded to
	 * fit the screen.
	 */
	public boolean loadImage(ImageView view, String url, int type) {
		return loadImage(view, url, type, null);
	}

	/**
	 * As above; while downloading, progress shows the percentage received.
	 */
	public boolean loadImage(ImageView view, String url, int type, TextView progress) {
		if (Utils.isEmpty(url)) {
			mTargets.remove(view);
			return false;
		}
		Bitmap bitmap = getBitmap(url);
		if (bitmap != null) {
			mTargets.remove(view);
			view.setImageBitmap(bitmap);
			return true;
		}
		mTargets.put(view, url);
		fetchImage(url, progress);
		return false;
	}

	/**
	 * Puts the image of the url over text[start, end) of the view's text, at once if it is
	 * cached, else once downloaded (and the view shows that text still).
	 */
	public void loadImage(TextView view, Spannable text, String url, int start, int end, int type) {
		if (Utils.isEmpty(url)) {
			return;
		}
		Bitmap bitmap = getBitmap(url);
		if (bitmap != null) {
			text.setSpan(new ImageSpan(view.getContext(), bitmap), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return;
		}
		SpanTarget target = new SpanTarget();
		target.view = view;
		target.text = text;
		target.start = start;
		target.end = end;
		ArrayList<SpanTarget> targets = mSpanTargets.get(url);
		if (targets == null) {
			targets = new ArrayList<SpanTarget>();
			mSpanTargets.put(url, targets);
		}
		targets.add(target);
		fetchImage(url, null);
	}

	/**
	 * From memory, else decoded from the cache folder; null when not downloaded yet.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap bitmap = mBitmaps.get(url);
		if (bitmap == null) {
			File file = new File(getImagePath(url));
			if (file.exists()) {
				bitmap = ImageResizer.decodeSampledBitmapFromFile(file.getAbsolutePath(),
						Utils.getScreenWidth(), Utils.getScreenHeight());
				if (bitmap != null) {
					mBitmaps.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * One download per url at a time, whatever number of views wait for it.
	 */
	private void fetchImage(final String url, final TextView progress) {
		if (!mLoading.add(url)) {
			return;
		}
		HttpRequestHelper.getInstance().addGetRequest(null, url, null, null,
				new BinaryHttpResponseHandler(new String[] { ".*" }) {
					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						if (progress != null && totalSize > 0) {
							progress.setText(bytesWritten * 100L / totalSize + "%");
						}
					}

					@Override
					public void onSuccess(byte[] data) {
						writeFile(new File(getImagePath(url)), data);
						onImageLoaded(url, getBitmap(url));
					}

					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers,
							byte[] data, Throwable error) {
						LogUtil.e("image failed:" + url);
						onImageLoaded(url, null);
					}
				});
	}

	/**
	 * Runs on the main thread: hands the bitmap to the views still waiting for this url.
	 */
	private void onImageLoaded(final String url, final Bitmap bitmap) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onImageLoaded(url, bitmap);
				}
			});
			return;
		}
		mLoading.remove(url);
		Iterator<Map.Entry<ImageView, String>> it = mTargets.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<ImageView, String> entry = it.next();
			if (url.equals(entry.getValue())) {
				if (bitmap != null) {
					entry.getKey().setImageBitmap(bitmap);
				}
				it.remove();
			}
		}
		ArrayList<SpanTarget> targets = mSpanTargets.remove(url);
		if (targets != null && bitmap != null) {
			for (SpanTarget target : targets) {
				target.text.setSpan(new ImageSpan(target.view.getContext(), bitmap),
						target.start, target.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (target.view.getText().toString().equals(target.text.toString())) {
					target.view.setText(target.text, target.view instanceof EditText
							? TextView.BufferType.EDITABLE : TextView.BufferType.SPANNABLE);
				}
			}
		}
	}

	/**
	 * Empties the image memory and deletes the downloaded images and cached files.
	 */
	public void clearCache() {
		mBitmaps.evictAll();
		mCache.evictAll();
		File[] dirs = { mImageDir, mDownloadDir };
		for (File dir : dirs) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Drops the views and texts still waiting for images; their downloads end unseen.
	 */
	public void closeCache() {
		mTargets.clear();
		mSpanTargets.clear();
	}
}
