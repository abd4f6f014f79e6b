// Plain stand-in for the Ezviz Open SDK's stream log (com.ezviz.stream.LogUtil): the SDK is not
// served; this writes to Android's log.
package com.ezviz.stream;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
