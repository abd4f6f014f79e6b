package com.tormeza;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import javax.annotation.Nonnull;

/**
 * The camera colour-picking module, registered under its class name; this build offers
 * JavaScript no method of it.
 */
public class CameraFocusModule extends ReactContextBaseJavaModule {

    public CameraFocusModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript reaches the module by this name, so it has to match the JS side's lookup.
        return "CameraFocusModule";
    }
}
