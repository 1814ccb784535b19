/*
 * Extracts an emoticon zip into a target folder and reports the outcome through ITaskListener.
 * unZip first checks free space and mounted storage, then writes each entry that stays inside the
 * target folder. After that it registers the pack with EmoticonsController, deletes the zip and
 * reports success with the zip path and position. An IOException removes the target folder and is
 * reported as a failed download.
 */
package com.quaviro.starapp.utils;

import android.content.Context;
import android.os.Environment;

import com.quaviro.starapp.controller.EmoticonsController;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class UnZipUtils {
    /**
     * The archive is opened before the storage checks, so when a check fails the finally block
     * still closes it; entry names are decoded as UTF-8.
     */
    @SuppressWarnings("resource")
    public static void unZip(Context context, String unZipfileName, String targetfolder, ITaskListener iTaskListener, int position) {
        int BUFFER = 1024;
        File file = null;
        ZipFile zfile = null;
        try {
            byte buf[] = new byte[BUFFER];
            zfile = new ZipFile(unZipfileName,"utf-8");
            // When a check fails, checkSpaceAndSD has already told the listener, so unZip reports
            // nothing more.
            if (checkSpaceAndSD(context, iTaskListener)) {
                // The trailing separator makes the prefix test exact; for example a target of
                // /x/emo does not accept /x/emo2/a.png.
                String targetPath = new File(targetfolder).getCanonicalPath() + File.separator;
                // 获取压缩文件中的条目（文件及文件夹）
                Enumeration<?> zList = zfile.getEntries();
                ZipEntry ze = null;
                while (zList.hasMoreElements()) {
                    ze = (ZipEntry) zList.nextElement();
                    file = new File(targetfolder, ze.getName());
                    // 跳过指向目标目录之外的条目
                    if (!file.getCanonicalPath().startsWith(targetPath)) {
                        // For example an entry named ../a.png resolves outside the target folder
                        // and is skipped without writing.
                        continue;
                    }
                    if (ze.isDirectory()) {
                        file.mkdirs();
                        continue;
                    } else {
                        File parentDirectory = file.getParentFile();
                        // 确保父级目录存在
                        if (!parentDirectory.exists()) {
                            parentDirectory.mkdirs();
                        }
                        // Both streams are closed for each entry, and the input is closed even
                        // when closing the output throws.
                        InputStream is = zfile.getInputStream(ze);
                        FileOutputStream os = null;
                        try {
                            os = new FileOutputStream(file);
                            // Copies in 1024-byte chunks until read returns no more bytes.
                            for (int readLen = 0; (readLen = is.read(buf)) > 0;) {
                                os.write(buf, 0, readLen);
                            }
                        } finally {
                            try {
                                if (os != null) {
                                    os.close();
                                }
                            } finally {
                                is.close();
                            }
                        }
                    }
                }
                zfile.close();
                LogUtil.e("解压文件成功...........");
                // Registration runs only after every entry is written; then the zip is deleted and
                // success is reported as zipPath;position.
                EmoticonsController.getInstance().insetData("", position);
                EmoticonsController.getInstance().changeStrToJson(targetfolder);
                ViewUtils.delFile(unZipfileName);
                iTaskListener.onTaskFinish(0, 265, unZipfileName + ";" + position);
            }

        } catch (IOException ex) {
            LogUtil.e("解压文件[" + unZipfileName + "]出错:" + ex.getMessage());
            ex.printStackTrace();
            // The part written goes, and the failure is reported as a failed download ("0%;id"),
            // so the pack can be loaded again.
            UtilsHelper.delFolder(targetfolder);
            iTaskListener.onTaskFinish(1, 263, "0%" + ";" + position);
        } finally {
            if (zfile != null) {
                try {
                    zfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Reports the first failed check to the listener with type 46 and returns false; the space
     * check runs before the mount check.
     */
    private static boolean checkSpaceAndSD(Context context, ITaskListener iTaskListener) {
        if (!ViewUtils.checkHasSpace()) {
            iTaskListener.onTaskFinish(1, 46, "SD空间不足");
            return false;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            iTaskListener.onTaskFinish(1, 46, "没有SD卡");
            return false;
        }

        return true;
    }

}
