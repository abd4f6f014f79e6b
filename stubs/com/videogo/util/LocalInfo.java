// Plain stand-in for the Ezviz Open SDK's LocalInfo: the SDK is not served.
package com.videogo.util;

/**
 * The SDK's local settings, one per process. The tree only takes the instance.
 */
public class LocalInfo {

    private static final LocalInfo INSTANCE = new LocalInfo();

    public static LocalInfo getInstance() {
        return INSTANCE;
    }
}
