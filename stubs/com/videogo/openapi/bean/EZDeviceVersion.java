// Plain stand-in for the Ezviz Open SDK's EZDeviceVersion: the SDK is not served.
package com.videogo.openapi.bean;

public class EZDeviceVersion {

    private final String currentVersion;
    private final String newestVersion;

    public EZDeviceVersion(String currentVersion, String newestVersion) {
        this.currentVersion = currentVersion;
        this.newestVersion = newestVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getNewestVersion() {
        return newestVersion;
    }
}
