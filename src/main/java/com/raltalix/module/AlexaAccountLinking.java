/*
 * Connects JavaScript to the Alexa account-linking flow on Android. It checks whether the Alexa
 * app is installed and recent enough, and it opens a linking URL through a VIEW intent. It also
 * hands JavaScript the pending linking request that other code places in a static map, then passes
 * the auth outcome on to the main activity. That static map is shared state:
 * getAlexaAccountLinkingJson consumes it once, and clearAlexaAccountLinkingData discards it.
 */
package com.raltalix.module;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.coolkit.AccountLinkingActivity;
import com.coolkit.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;
import com.util.LogUtil;

import java.util.HashMap;

@ReactModule(name = AlexaAccountLinking.MODULE_NAME)
public class AlexaAccountLinking extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "AlexaAccountLinking";
    public static String TAG = MODULE_NAME;

    // alexa账号关联数据, 由getAlexaAccountLinkingJson传递到rn
    public static HashMap alexaAccountLinkingData;

    private final String ALEXA_PACKAGE_NAME = "com.amazon.dee.app";
    private final String ALEXA_APP_TARGET_ACTIVITY_NAME = "com.amazon.dee.app.ui.main.MainActivity";
    /**
     * The version check is strictly greater-than: an installed version code equal to this value
     * resolves false.
     */
    private final int REQUIRED_MINIMUM_VERSION_CODE = 866607211;

    private ReactApplicationContext mReactContext;

    public AlexaAccountLinking(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @ReactMethod
    public void hasInstallAlexa(String url, Promise promise) {
        PackageManager packageManager = mReactContext.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(ALEXA_PACKAGE_NAME, 0);
            // getLongVersionCode exists only from API 28. On older devices the version is not
            // compared, and any installed Alexa app counts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                long versionCode = info.getLongVersionCode();
                promise.resolve(versionCode > REQUIRED_MINIMUM_VERSION_CODE);
            } else {
                promise.resolve(info != null);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void openAlexaApp(String url) {
        // Stores this module's context in the activity's static field before leaving the app, so
        // that field is populated whenever the linking flow starts from here.
        AccountLinkingActivity.reactContext = mReactContext;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context
        // such as the application-backed React context. Without it, startActivity throws. If no
        // app handles the URL, it throws ActivityNotFoundException.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mReactContext.startActivity(intent);
    }

    @ReactMethod
    public void getAlexaAccountLinkingJson(Promise promise) {
        LogUtil.log(TAG, "getAlexaAccountLinkingJson");
        AccountLinkingActivity.reactContext = mReactContext;
        // With no pending data, the promise resolves null, so JavaScript must treat null as
        // nothing to link.
        if (promise != null && alexaAccountLinkingData != null) {
            String client_id = (String) alexaAccountLinkingData.get("client_id");
            String redirect_uri = (String) alexaAccountLinkingData.get("redirect_uri");
            String[] scopes = (String[]) alexaAccountLinkingData.get("scopes");
            String state = (String) alexaAccountLinkingData.get("state");

            WritableMap map = Arguments.createMap();

            WritableArray array = new WritableNativeArray();
            for (String scope : scopes) {
                array.pushString(scope);
            }
            map.putString("client_id", client_id);
            map.putString("redirect_uri", redirect_uri);
            map.putArray("scopes", array);
            map.putString("state", state);

            promise.resolve(map);
            // Clearing after resolving makes the data single-use: a second call resolves null
            // until new data is stored.
            alexaAccountLinkingData = null;
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void authSuccess(String client_id, String redirect_uri, String state) {
        // Relies on the application singleton already holding a main activity; there is no null
        // check here.
        MainApplication.getInstance().mMainActivity.alexaAccountLinkingAuthSuccess(client_id, redirect_uri, state);
    }

    @ReactMethod
    public void authFail(String errorStr, String errorDescription, String state, String url) {
        MainApplication.getInstance().mMainActivity.alexaAccountLinkingAuthFail(errorStr, errorDescription, state, url);
    }

    @ReactMethod
    public void clearAlexaAccountLinkingData() {
        // Assigns the static field, so this clears the pending data for every instance, not just
        // this module.
        this.alexaAccountLinkingData = null;
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.AlexaAccountLinking.
        return MODULE_NAME;
    }
}
