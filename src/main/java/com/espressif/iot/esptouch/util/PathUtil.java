/*
 * Locates external-storage directories and checks or deletes files by path. The directory getters
 * that check storage do so through isStorageMounted, which compares the state with "mounted". When
 * storage is not mounted, getExStorageBaseDir returns null, while the private cache and files
 * getters throw InvalidObjectException. Those two private getters take their directories from the
 * MainApplication instance.
 */
package com.espressif.iot.esptouch.util;

import android.os.Environment;

import com.coolkit.MainApplication;

import java.io.File;
import java.io.InvalidObjectException;

public class PathUtil {
    private static final String TAG = "PathUtil";

    public PathUtil() {
    }

    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED. Any other state, such as read-only,
     * counts as not mounted.
     */
    public static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static String getExStorageBaseDir() {
        return isStorageMounted()?Environment.getExternalStorageDirectory().getAbsolutePath():null;
    }

    /**
     * Unlike the other directory getters, this one does not check whether storage is mounted
     * first.
     */
    public static String getExStoragePublicDir(String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        return dir.toString();
    }

    public static String getExStoragePrivateCacheDir() throws InvalidObjectException {
        if(!isStorageMounted()) {
            throw new InvalidObjectException("sdcard 未就绪");
        } else {
            File dir = MainApplication.getInstance().getExternalCacheDir();
            return dir.getAbsolutePath();
        }
    }

    public static String getExStoragePrivateFilesDir(String type) throws InvalidObjectException {
        if(!isStorageMounted()) {
            throw new InvalidObjectException("sdcard 未就绪");
        } else {
            File dir = MainApplication.getInstance().getExternalFilesDir(type);
            return dir.getAbsolutePath();
        }
    }

    /**
     * Returns false for directories as well as for missing paths.
     */
    public static boolean isFileExist(String path) {
        File file = new File(path);
        return file.isFile();
    }

    /**
     * Returns true whenever the path existed and delete ran without throwing; delete's own boolean
     * result is not checked. A missing path returns false.
     */
    public static boolean removeFileFromExStorage(String path) {
        boolean removed = false;
        File file = new File(path);
        if(file.exists()) {
            try {
                file.delete();
                removed = true;
            } catch (Exception e) {
                ;
            }
        }

        return removed;
    }
}
