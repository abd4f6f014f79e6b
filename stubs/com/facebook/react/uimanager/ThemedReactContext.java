// Plain stand-in for React Native's ThemedReactContext: the real bridge needs native libraries that
// don't load on a JVM.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

/**
 * The context views are created with: it wraps a themed Context (usually the activity) and shares
 * the current activity and the native modules of its ReactApplicationContext.
 */
public class ThemedReactContext extends ReactContext {

    private final ReactApplicationContext reactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        this.reactApplicationContext = reactApplicationContext;
    }

    @Override
    public void registerNativeModule(NativeModule module) {
        reactApplicationContext.registerNativeModule(module);
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        return reactApplicationContext.getNativeModule(moduleClass);
    }

    @Override
    public Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }

    @Override
    public void onHostResume(Activity activity) {
        reactApplicationContext.onHostResume(activity);
    }
}
