package com.quaviro.starapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.tools.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Static helpers; those without a Context argument use StarAppMain.mContext.
 */
public class UtilsHelper {
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern LINK_PATTERN = Pattern
            .compile("https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");
    /** A topic is written "#text#". */
    private static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#]+#");
    /** "@name", ended by a space, another "@" or a colon. */
    private static final Pattern AT_PATTERN = Pattern.compile("@[^\\s@:：]+");
    /** A large emoticon is written "/name ". */
    private static final Pattern EMOJ_PATTERN = Pattern.compile("/[^\\s/]+");

    private static MediaPlayer mPlayer;

    public static int dip2px(float dp) {
        float density = StarAppMain.mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static boolean isNetValid() {
        ConnectivityManager cm = (ConnectivityManager) StarAppMain.mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** An 11-digit mobile number starting with 13 to 19. */
    public static boolean phoneCheck(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /** Deletes the folder with everything in it. */
    public static void delFolder(String path) {
        delFile(new File(path));
    }

    private static void delFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delFile(child);
            }
        }
        file.delete();
    }

    /** Splits on the separator, dropping empty parts. */
    public static String[] strToArray(String str, String separator) {
        StringTokenizer st = new StringTokenizer(str, separator);
        String[] array = new String[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++) {
            array[i] = st.nextToken();
        }
        return array;
    }

    /** Size in bytes, 0 for a missing file. */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** Whole minutes from the server's current time until endTime (milliseconds). */
    public static int getMinute(long endTime) {
        return (int) ((endTime - DeviceInfoUtils.getCurrentTime()) / (60 * 1000));
    }

    /** Plays the sound once; a previous sound is released first. */
    public static void playAudio(Context context, Uri uri, MediaPlayer.OnCompletionListener listener) {
        releaseMedia();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(context, uri);
            mPlayer.setOnCompletionListener(listener);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            LogUtil.e("playAudio failed:" + e.getMessage());
            releaseMedia();
        }
    }

    public static void releaseMedia() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Copies the file into the media store as a ringtone and makes it the default ringtone (the
     * media store takes no file path from apps).
     */
    public static void setMyRingtone(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            } catch (IOException e) {
                LogUtil.e("setMyRingtone failed:" + e);
                context.getContentResolver().delete(uri, null, null);
                return;
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        }
    }

    /** Vibrates for the given milliseconds. */
    public static void getVibrator(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millis);
    }

    /** False when no app can open the link. */
    public static boolean openUrlByDefaultBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** True when GPS or network location is on. */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Opens the location settings screen, where the user can turn GPS on. */
    public static void openGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The text after the first occurrence of scheme in data, or null when data lacks it. */
    public static String getSchemeData(String data, String scheme) {
        int index = data.indexOf(scheme);
        return index == -1 ? null : data.substring(index + scheme.length());
    }

    public static Pattern getLinkPattern() {
        return LINK_PATTERN;
    }

    public static Pattern getTopicPattern() {
        return TOPIC_PATTERN;
    }

    public static Pattern getAtPattern() {
        return AT_PATTERN;
    }

    public static Pattern getEmojPattern() {
        return EMOJ_PATTERN;
    }

    /** A matched "#text#" is a topic when its text is not blank. */
    public static boolean checkTopic(String topic) {
        return topic.length() > 2 && topic.substring(1, topic.length() - 1).trim().length() > 0;
    }

    /**
     * Saves a screenshot of the activity's window, below the status bar, as a JPEG in the save
     * folder and returns its path; null when it cannot be written.
     */
    public static String cutImgAndSave(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        Bitmap shot = Bitmap.createBitmap(full, 0, frame.top, view.getWidth(), view.getHeight() - frame.top);
        String path = SaveUtils.createSaveCPPath();
        try {
            FileOutputStream out = new FileOutputStream(path);
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            LogUtil.e("cutImgAndSave failed:" + e.getMessage());
            path = null;
        } finally {
            if (shot != full) {
                shot.recycle();
            }
            full.recycle();
        }
        return path;
    }
}
