// Plain stand-in for React Native's ReactContextBaseJavaModule: the real bridge needs native
// libraries that don't load on a JVM.
package com.facebook.react.bridge;

import android.app.Activity;

/**
 * A native module that keeps the ReactApplicationContext it was created with.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    @Override
    public abstract String getName();

    public final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /**
     * The context's current activity, or null.
     */
    public final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
