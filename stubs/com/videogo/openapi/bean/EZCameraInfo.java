// Plain stand-in for the Ezviz Open SDK's EZCameraInfo: the SDK is not served.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import org.json.JSONObject;

/**
 * One camera (channel) of a device, read from a copy of what the cloud keeps.
 */
public class EZCameraInfo {

    private final JSONObject data;
    private final String deviceSerial;

    public EZCameraInfo(JSONObject data, String deviceSerial) {
        this.data = data;
        this.deviceSerial = deviceSerial;
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        return EZConstants.EZVideoLevel.values()[data.optInt("videoLevel")];
    }

    public int getCameraNo() {
        return data.optInt("cameraNo");
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }
}
