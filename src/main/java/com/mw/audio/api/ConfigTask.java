/*
 * Runnable that performs the device-info upload on whatever thread runs it, printing and
 * swallowing any exception so that thread ends normally.
 */
package com.mw.audio.api;

import android.content.Context;

import com.mw.audio.api.impl.ConfigManager;

final class ConfigTask implements java.lang.Runnable {
    private final Context context;

    ConfigTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            ConfigManager.uploadDeviceInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
