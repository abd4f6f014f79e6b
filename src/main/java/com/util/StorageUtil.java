package com.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage checks before saving pictures and videos.
 */
public class StorageUtil {
    /** Free space of the external storage in MB; 0 when it is not mounted. */
    public static long getSDCardFreeSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Whole megabytes, rounded down: 1.5 MB free reads as 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
