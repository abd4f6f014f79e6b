// Plain stand-in for the Ezviz Open SDK's EZUserInfo: the SDK is not served.
package com.videogo.openapi.bean;

import org.json.JSONObject;

/**
 * The account's user, read from a copy of what the cloud keeps.
 */
public class EZUserInfo {

    private final JSONObject data;

    public EZUserInfo(JSONObject data) {
        this.data = data;
    }

    public String getUsername() {
        return data.optString("username", null);
    }

    public String getNickname() {
        return data.optString("nickname", null);
    }

    public String getAvatarUrl() {
        return data.optString("avatarUrl", null);
    }

    public String getAreaDomain() {
        return data.optString("areaDomain", null);
    }
}
