// Plain stand-in for Umeng's UMConfigure: Umeng's SDK and its cloud can't be had here.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Holds the app key the app starts Umeng with; PushAgent.register needs it.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;

    /** Umeng's own log; there is none here. */
    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * Only the key is kept; Umeng's init also uses the channel and the secret.
     */
    public static void init(Context context, String key, String channel, int deviceType,
            String secret) {
        appKey = key;
    }

    /** The app key given to init, or null before it. */
    public static String getAppKey() {
        return appKey;
    }
}
