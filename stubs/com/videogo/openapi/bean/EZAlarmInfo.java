// Plain stand-in for the Ezviz Open SDK's EZAlarmInfo: the SDK is not served.
package com.videogo.openapi.bean;

import org.json.JSONObject;

/**
 * One alarm message, read from a copy of what the cloud keeps.
 */
public class EZAlarmInfo {

    private final JSONObject data;

    public EZAlarmInfo(JSONObject data) {
        this.data = data;
    }

    public String getAlarmId() {
        return data.optString("alarmId", null);
    }

    public String getAlarmName() {
        return data.optString("alarmName", null);
    }

    public String getAlarmPicUrl() {
        return data.optString("alarmPicUrl", null);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getAlarmStartTime() {
        return data.optString("alarmStartTime", null);
    }

    public int getAlarmType() {
        return data.optInt("alarmType");
    }

    public int getIsRead() {
        return data.optInt("isRead");
    }

    public int getCameraNo() {
        return data.optInt("cameraNo");
    }

    public String getDeviceSerial() {
        return data.optString("deviceSerial", null);
    }

    public int getIsEncrypt() {
        return data.optInt("isEncrypt");
    }

    public int getPreTime() {
        return data.optInt("preTime");
    }

    public int getDelayTime() {
        return data.optInt("delayTime");
    }
}
