package com.fenrofen.sdk.user;

import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.UserInfo;

/**
 * Where the signed-in user and its MQTT settings are kept between runs.
 */
public interface UserStorage {
    boolean store(UserInfo userInfo);

    UserInfo load();

    MqttInfo loadMqtt();

    boolean remove();

    boolean storeMqtt(MqttInfo mqttInfo);
}
