/*
 * Application subclass that keeps its own application context in a static field during onCreate,
 * so getContext can return it from anywhere; it returns null until onCreate has run.
 */
package com.reactlibrary;

import android.app.Application;

public class RNApplication extends Application {

    private static RNApplication context;

    @Override
    public void onCreate() {
        super.onCreate();
        context =(RNApplication) getApplicationContext();
    }

    public static RNApplication getContext() {
        return context;
    }
}
