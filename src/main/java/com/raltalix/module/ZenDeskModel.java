package com.raltalix.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import javax.annotation.Nonnull;

/**
 * The Zendesk help-desk module. This build has no Zendesk (BuildConfig.NO_SUPPORT_ZENDESK), so it
 * offers JavaScript no method.
 */
public class ZenDeskModel extends ReactContextBaseJavaModule {

    public ZenDeskModel(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript finds the module by this exact name, so it has to match what the JS side asks
        // for.
        return "ZenDeskModel";
    }
}
