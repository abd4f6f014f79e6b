/*
 * Handles broadcasts from the push service by switching on the intent action, and every action
 * except an opened notification is only logged. For an opened notification, the extra JSON string
 * becomes a JSONObject, or an empty one when the string is blank. If the application reports
 * itself in the foreground, that object goes to the React Native side as an ANDROID_JPUSH_MESSAGE
 * device event through the static mReactContext. Otherwise it is saved through the application's
 * preferences helper and MainActivity is relaunched. Foreground events are dropped with a log line
 * while mReactContext is null.
 */
package com.fenrofen.camera_push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.coolkit.MainActivity;
import com.coolkit.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = JPushReceiver.class.getSimpleName();

    /**
     * Static bridge context used to emit events to JavaScript. It is only read here, so whatever
     * sets it decides whether a foreground notification tap reaches JS.
     */
    public static ReactApplicationContext mReactContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.i(TAG, "onReceive JPush");
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtil.i(TAG, "[JPushReceiver] regId:" + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtil.i(TAG, "[JPushReceiver] 接收到推送下来的自定义消息:"
                    + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtil.i(TAG, "[JPushReceiver] 接收到推送下来的通知");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtil.i(TAG, "[JPushReceiver] 用户点击打开了通知:" + bundle.getString("cn.jpush.android.EXTRA"));

            String jpushMessageStr = bundle.getString("cn.jpush.android.EXTRA");
            try {
                JSONObject jpushObj;
                // A missing or empty extra still produces an event carrying the empty object, so
                // JS receives the string {} rather than nothing.
                if (TextUtils.isEmpty(jpushMessageStr)) {
                    jpushObj = new JSONObject();
                } else {
                    // Malformed JSON throws here and lands in the catch below, so neither the emit
                    // path nor the save-and-launch path runs.
                    jpushObj = new JSONObject(jpushMessageStr);
                }
                WritableMap writableMap = Arguments.createMap();
                boolean appForeground = MainApplication.getInstance().appForeground;
                if (appForeground) {
                    LogUtil.i(TAG, "Native app 在前台");

                    // The payload is passed as a serialized string under jpushMessage, so the JS
                    // listener has to parse it itself.
                    writableMap.putString("jpushMessage", jpushObj.toString());
                    if (mReactContext != null) {
                        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("ANDROID_JPUSH_MESSAGE", writableMap);
                    } else {
                        LogUtil.i(TAG, "点击推送了，但是mReactContext为空");
                    }

                } else {
                    LogUtil.i(TAG, "Native app 在后台");
                    //保存监听到的jpush参数
                    saveJpushParams(jpushObj);
                    // The parameters are saved before the launch, so they are already in
                    // preferences when MainActivity starts.
                    startMainActivity();
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, e.getMessage());
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtil.i(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Reads false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtil.i(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtil.i(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    private static void startMainActivity() {
        Intent launchIntent = new Intent(MainApplication.getInstance(),
                MainActivity.class);

        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity. CLEAR_TASK drops any existing task, so MainActivity starts as its
        // new root.
        launchIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainApplication.getInstance().startActivity(launchIntent);
    }


    /**
     * 保存jpush参数
     */
    private static void saveJpushParams(JSONObject jpushObj) {
        MainApplication.getInstance().preferencesUtil.saveJpushMessage(jpushObj);
    }
}
