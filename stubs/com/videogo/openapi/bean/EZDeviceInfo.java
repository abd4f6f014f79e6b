// Plain stand-in for the Ezviz Open SDK's EZDeviceInfo: the SDK is not served.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One device of the account, read from a copy of what the cloud keeps.
 */
public class EZDeviceInfo {

    private final JSONObject data;

    public EZDeviceInfo(JSONObject data) {
        this.data = data;
    }

    public EZConstants.EZTalkbackCapability isSupportTalk() {
        return EZConstants.EZTalkbackCapability.values()[data.optInt("supportTalk")];
    }

    public boolean isSupportPTZ() {
        return data.optBoolean("supportPTZ");
    }

    public boolean isSupportZoom() {
        return data.optBoolean("supportZoom");
    }

    public boolean isSupportAudioOnOff() {
        return data.optBoolean("supportAudioOnOff");
    }

    public int getIsEncrypt() {
        return data.optInt("isEncrypt");
    }

    /** 1 online, 2 offline. */
    public int getStatus() {
        return data.optInt("status");
    }

    public int getDefence() {
        return data.optInt("defence");
    }

    public List<EZCameraInfo> getCameraInfoList() {
        List<EZCameraInfo> cameras = new ArrayList<>();
        JSONArray array = data.optJSONArray("cameras");
        for (int i = 0; array != null && i < array.length(); i++) {
            cameras.add(new EZCameraInfo(array.optJSONObject(i), getDeviceSerial()));
        }
        return cameras;
    }

    public String getDeviceName() {
        return data.optString("deviceName", null);
    }

    public String getDeviceSerial() {
        return data.optString("deviceSerial", null);
    }

    public String getDeviceVersion() {
        return data.optString("deviceVersion", null);
    }

    public String getDeviceType() {
        return data.optString("deviceType", null);
    }
}
