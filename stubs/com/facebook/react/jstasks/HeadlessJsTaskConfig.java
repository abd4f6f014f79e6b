// Plain stand-in for React Native's HeadlessJsTaskConfig: the real bridge needs native libraries
// that don't load on a JVM.
package com.facebook.react.jstasks;

import com.facebook.react.bridge.WritableMap;

/**
 * A JavaScript task to run without UI: its registered name and its data. The tree also passes a
 * timeout in milliseconds and whether it may run while the app is in the foreground.
 */
public class HeadlessJsTaskConfig {

    private final String taskKey;
    private final WritableMap data;

    /**
     * This stub drops timeout and allowedInForeground; React Native keeps both.
     */
    public HeadlessJsTaskConfig(String taskKey, WritableMap data, long timeout,
            boolean allowedInForeground) {
        this.taskKey = taskKey;
        this.data = data;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public WritableMap getData() {
        return data;
    }
}
