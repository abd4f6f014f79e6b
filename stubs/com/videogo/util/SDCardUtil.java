// Plain stand-in for the Ezviz Open SDK's SDCardUtil: the SDK is not served; this asks Android
// about the external storage.
package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

public class SDCardUtil {

    /**
     * True when the external storage is mounted for reading and writing.
     */
    public static boolean isSDCardUseable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Bytes free on the external storage, or 0 when it is not usable.
     */
    public static long getSDCardRemainSize() {
        if (!isSDCardUseable()) {
            return 0;
        }
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
