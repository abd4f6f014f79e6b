package com.raltalix.module;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.util.LogUtil;

import javax.annotation.Nonnull;

public class EncourageModule extends ReactContextBaseJavaModule {
    private final String TAG = getName();

    public EncourageModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void openAppStore() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            String googleMarketPrefix = "market://details?id=";
            i.setData(Uri.parse(googleMarketPrefix + getReactApplicationContext().getPackageName()));
            // Starting an activity from the application context, which is not an activity,
            // requires FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(i);
        } catch (Exception e) {
            LogUtil.log(TAG, e.getMessage());
        }
    }

    @Nonnull
    @Override
    public String getName() {
        return "EncourageModule";
    }
}
