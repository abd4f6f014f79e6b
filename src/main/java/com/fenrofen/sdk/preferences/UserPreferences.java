/*
 * Saves user and MQTT settings as fastjson strings in SharedPreferences and reads them back,
 * returning null when a value is absent or fails to parse. Each write method builds one editor and
 * commits synchronously, returning commit's success flag. Loading the user also copies its partner
 * id and API server into the FenrofenSmartSdk singleton and registers its server URL, so load has
 * side effects beyond returning the object.
 */
package com.fenrofen.sdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.user.UserStorage;

/**
 * Keeps the signed-in user and MQTT settings as JSON strings under "user_info" and "user_mqtt" in
 * the private "FENROFEN_USER" preferences file.
 */
public class UserPreferences implements UserStorage {
    private SharedPreferences mSharedPreferences;

    public UserPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences("FENROFEN_USER",
                Context.MODE_PRIVATE);
    }

    /**
     * Both values go into one editor, so a single commit stores them together and its result
     * covers both.
     */
    public boolean store(UserInfo userInfo, MqttInfo mqttInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        String info = JSON.toJSONString(userInfo);
        editor.putString("user_info", info);

        info = JSON.toJSONString(mqttInfo);
        editor.putString("user_mqtt", info);

        return editor.commit();
    }

    @Override
    public boolean store(UserInfo userInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        String info = JSON.toJSONString(userInfo);
        editor.putString("user_info", info);
        return editor.commit();
    }

    @Override
    public UserInfo load() {
        String info = mSharedPreferences.getString("user_info", null);
        UserInfo userInfo = null;
        if (info != null) {
            // A parse failure returns null before any SDK global is touched.
            try {
                userInfo = JSON.parseObject(info, UserInfo.class);
            } catch (Exception e) {
                return null;
            }
            try {
                // Only a user with a non-empty API server and a non-empty token updates the SDK
                // globals; any exception in this step is swallowed and the parsed user is still
                // returned.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getApiServer())
                        && !TextUtils.isEmpty(userInfo.getUserToken())) {
                    FenrofenSmartSdk.getInstance().partnerId = userInfo.getPartnerId();
                    FenrofenSmartSdk.getInstance().apiServer = userInfo.getApiServer();
                    FenrofenSmartSdk.addUserServerUrl(userInfo.getCountryCode(), userInfo.getUserAccount(), userInfo.getApiServer());
                }
            } catch (Exception e) {

            }
        }
        return userInfo;
    }

    @Override
    public MqttInfo loadMqtt() {
        // A missing key or unparsable JSON both give null, so callers cannot tell the two cases
        // apart.
        String info = mSharedPreferences.getString("user_mqtt", null);
        if (info != null) {
            try {
                return JSON.parseObject(info, MqttInfo.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean remove() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // In SharedPreferences, putting null for a key removes it, so both keys are cleared once
        // the commit succeeds.
        editor.putString("user_info", null);
        editor.putString("user_mqtt", null);
        editor.remove("user_info");
        return editor.commit();
    }

    @Override
    public boolean storeMqtt(MqttInfo mqttInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        String info = JSON.toJSONString(mqttInfo);
        editor.putString("user_mqtt", info);
        return editor.commit();
    }
}
