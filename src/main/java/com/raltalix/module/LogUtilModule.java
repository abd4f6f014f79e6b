/*
 * Sends native log lines to JS as sendLog device events. On construction the module hands itself
 * to LogUtil.setLogModule. sendEvent drops the event quietly when the emitter JS module cannot be
 * obtained.
 */
package com.raltalix.module;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.util.LogUtil;

@ReactModule(name = LogUtilModule.MODULE_NAME)
public class LogUtilModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "LogUtilModule";

    public LogUtilModule(ReactApplicationContext context) {
        super(context);
        LogUtil.setLogModule(this);
        Log.i(MODULE_NAME, "init");
        initSystemLog();
    }

    private void initSystemLog() {
        String[] runLogAdb = {"logcat", "-s", "adb logcat *: W"};
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Not a ReactMethod, so JS cannot call it; it is reached from native code.
     */
    public void sendLog(String log) {
        sendEvent("sendLog", log);
    }

    /**
     * A failed emitter lookup is logged and the event dropped, not rethrown, so callers of sendLog
     * never get an exception from this lookup.
     */
    private void sendEvent(String eventName, Object data) {
        DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = null;
        try {
            jsModule = getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        } catch (Exception e) {
            Log.i(MODULE_NAME, "can not get emitter jsModule");
        }
        if (jsModule != null)
            jsModule.emit(eventName, data);
    }
}
