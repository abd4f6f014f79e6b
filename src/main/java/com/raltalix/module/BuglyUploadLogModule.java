/*
 * Exposes one bridge method that writes a message from JS to BuglyLog at info level under the tag
 * "BuglyLog". getName returns that same tag constant, so JS finds this module as "BuglyLog".
 */
package com.raltalix.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.tencent.bugly.crashreport.BuglyLog;

@ReactModule(name = BuglyUploadLogModule.MODULE_NAME)
public class BuglyUploadLogModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "BuglyUploadLogModule";
    private static final String RTC_NAME = "BuglyLog";

    public BuglyUploadLogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void buglyLog(String msg) {
        BuglyLog.i(RTC_NAME, msg);
    }

    @Override
    public String getName() {
        return RTC_NAME;
    }
}
