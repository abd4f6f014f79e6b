package com.fenrofen.sdk.mqttUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.common.ProtocalConstants;
import com.fenrofen.sdk.mqttUtils.internal.Connection;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * The user's MQTT connection (the broker the cloud names at login). Each message on the user's
 * topic is a doorbell call: it goes out as the local broadcast "fenrofen.bell.call" with the
 * message text in the extra "bellInfo", which BellCallService and BellCallJobService receive.
 */
public class MqttMangerUtils {
    private static final MqttMangerUtils INSTANCE = new MqttMangerUtils();
    private Connection mConnection;

    public static MqttMangerUtils getInstance() {
        return INSTANCE;
    }

    public Connection getConnection() {
        return mConnection;
    }

    public synchronized void addConnect(MqttInfo info, Context context) {
        if (info == null || TextUtils.isEmpty(info.getHostname()) || TextUtils.isEmpty(info.getPort())) {
            return;
        }
        closeConnection();
        final Context appContext = context.getApplicationContext();
        try {
            String clientId = TextUtils.isEmpty(info.getClientid()) ? MqttAsyncClient.generateClientId() : info.getClientid();
            MqttAsyncClient client = new MqttAsyncClient("tcp://" + info.getHostname() + ":" + info.getPort(),
                    clientId, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            if (!TextUtils.isEmpty(info.getKeepalive())) {
                options.setKeepAliveInterval(Integer.parseInt(info.getKeepalive()));
            }
            if (!TextUtils.isEmpty(info.getUsername())) {
                options.setUserName(info.getUsername());
                options.setPassword(String.valueOf(info.getPassword()).toCharArray());
            }
            Connection connection = new Connection(client, options, info.getSubTopic());
            connection.addReceivedMessageListener(message -> {
                Intent intent = new Intent(ProtocalConstants.BELL_CALL);
                intent.putExtra("bellInfo", new String(message.getMessage().getPayload(), StandardCharsets.UTF_8));
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            });
            mConnection = connection;
            connection.connect();
        } catch (MqttException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void closeConnection() {
        if (mConnection == null) {
            return;
        }
        try {
            if (mConnection.isConnected()) {
                mConnection.getClient().disconnect().waitForCompletion(1000);
            }
            mConnection.getClient().close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        mConnection = null;
    }
}
