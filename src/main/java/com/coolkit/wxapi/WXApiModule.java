package com.coolkit.wxapi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import javax.annotation.Nonnull;

/**
 * The WeChat module. This build has no WeChat control (BuildConfig.NOT_SUPPORT_WX_CONTROL), so
 * it offers JavaScript no method.
 */
public class WXApiModule extends ReactContextBaseJavaModule {

    public WXApiModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // The name JavaScript finds this module by in NativeModules; it must match the JS side.
        return "WXApiModule";
    }
}
