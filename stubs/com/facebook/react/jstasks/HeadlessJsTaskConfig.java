// Plain stand-in for React Native's HeadlessJsTaskConfig: the real bridge needs native libraries
// that don't load on a JVM.
package com.facebook.react.jstasks;

import com.facebook.react.bridge.WritableMap;

/**
 * A JavaScript task to run without UI: its registered name, its data, a timeout in milliseconds and
 * whether it may run while the app is in the foreground.
 */
public class HeadlessJsTaskConfig {

    private final String taskKey;
    private final WritableMap data;
    private final long timeout;
    private final boolean allowedInForeground;

    public HeadlessJsTaskConfig(String taskKey, WritableMap data, long timeout,
            boolean allowedInForeground) {
        this.taskKey = taskKey;
        this.data = data;
        this.timeout = timeout;
        this.allowedInForeground = allowedInForeground;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public WritableMap getData() {
        return data;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isAllowedInForeground() {
        return allowedInForeground;
    }
}
