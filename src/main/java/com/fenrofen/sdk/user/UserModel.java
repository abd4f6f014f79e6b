/*
 * Caches the user and its MQTT settings in memory in front of a UserStorage. Each is loaded lazily
 * on first read, and saves write through to storage. removeUser clears both caches before removing
 * from storage, so the next read goes back to storage.
 */
package com.fenrofen.sdk.user;

import android.content.Context;
import android.text.TextUtils;

import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.UserInfo;

/**
 * The signed-in user: held in memory, read from and written to its UserStorage. A user with a
 * token is logged in.
 */
public class UserModel {
    private final UserStorage mStorage;
    private UserInfo mUser;
    private MqttInfo mMqtt;

    public UserModel(Context context, UserStorage storage) {
        mStorage = storage;
    }

    public UserInfo getUser() {
        if (mUser == null) {
            // A null load leaves mUser null, so storage is asked again on each later call until a
            // user is set.
            mUser = mStorage.load();
        }
        return mUser;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Only the in-memory copy changes here; unlike saveUser, storage is left untouched.
        mUser = userInfo;
    }

    public MqttInfo getMqtt() {
        if (mMqtt == null) {
            mMqtt = mStorage.loadMqtt();
        }
        return mMqtt;
    }

    public boolean removeUser() {
        mUser = null;
        mMqtt = null;
        return mStorage.remove();
    }

    public boolean isLogin() {
        UserInfo user = getUser();
        return user != null && !TextUtils.isEmpty(user.getUserToken());
    }

    public void saveUser(UserInfo userInfo) {
        mUser = userInfo;
        mStorage.store(userInfo);
    }

    public void saveUserMqtt(MqttInfo mqttInfo) {
        mMqtt = mqttInfo;
        mStorage.storeMqtt(mqttInfo);
    }
}
