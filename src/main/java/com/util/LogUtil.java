/*
 * Holds one static module that log forwards bracket-tagged messages to; nothing reaches it until
 * setLogModule has been called.
 */
package com.util;

import com.raltalix.module.LogUtilModule;

/**
 *log工具
 */
public class LogUtil {
    private static LogUtilModule _logUtilModule;

    public static void setLogModule(LogUtilModule reactContextBaseJavaModule) {
        _logUtilModule = reactContextBaseJavaModule;
    }

    /**
     * Formats as "[tag] message", so log("Net", "ok") sends "[Net] ok"; when no module is set the
     * message is dropped.
     */
    public static void log(String paramString1, String paramString2) {
        String str = "[" + paramString1 + "] " + paramString2;
        if (_logUtilModule != null) {
            _logUtilModule.sendLog(str);
        }
    }

    public static void d(String paramString1, String paramString2) {
    }

    public static void e(String paramString1, String paramString2) {
    }

    public static void i(String paramString1, String paramString2) {
    }

    public static void w(String paramString1, String paramString2) {
    }


}
