// Plain stand-in for React Native's HeadlessJsTaskService: the real bridge needs native libraries
// that don't load on a JVM.
package com.facebook.react;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * A service that runs a JavaScript task for each start. The JavaScript side here is the process's
 * ReactContext listener, which gets the task's name and data and runs it before returning; the
 * service then stops for that start.
 */
public class HeadlessJsTaskService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HeadlessJsTaskConfig config = getTaskConfig(intent);
        if (config != null) {
            new ReactContext(this)
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(config.getTaskKey(), config.getData());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * The task to run for this start, or null for none.
     */
    protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
