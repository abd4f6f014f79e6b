// Plain stand-in for Umeng's analytics MobclickAgent: Umeng's SDK and its cloud can't be had here.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Takes the app's custom events; with no analytics cloud here, each one goes to the log.
 */
public class MobclickAgent {

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Log.i("MobclickAgent", eventId + " " + params);
    }
}
