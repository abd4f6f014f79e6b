/*
 * Keeps at most one MQTT client at a time. addConnect checks the broker info, tears down any
 * earlier client, then builds a Paho async client with a clean session, automatic reconnect, an
 * optional keep-alive, optional credentials and an optional trust store made from the CA PEM. The
 * Connection is stored in mConnection before connect() runs, so getConnection returns it while the
 * connect is still in progress. Every received message is sent on as a local broadcast through the
 * application context. A failure before the Connection is stored is printed and leaves mConnection
 * null, because the old client was already closed.
 */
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The user's MQTT connection (the broker the cloud names at login), over TLS on the broker's TLS
 * port, trusting the CA certificate the cloud hands with it. Each message on the user's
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
        // Without a host name or TLS port it returns early and leaves any existing connection
        // untouched.
        if (info == null || TextUtils.isEmpty(info.getHostname()) || TextUtils.isEmpty(info.getTlsport())) {
            return;
        }
        // The earlier client is disconnected and closed first, so two clients never receive the
        // same topic at once.
        closeConnection();
        // The application context is captured because the message listener outlives the caller and
        // must not hold an Activity.
        final Context appContext = context.getApplicationContext();
        try {
            // An empty client id gets a random Paho-generated one.
            String clientId = TextUtils.isEmpty(info.getClientid()) ? MqttAsyncClient.generateClientId() : info.getClientid();
            MqttAsyncClient client = new MqttAsyncClient("ssl://" + info.getHostname() + ":" + info.getTlsport(),
                    clientId, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            if (!TextUtils.isEmpty(info.getKeepalive())) {
                // The text is parsed as seconds, so "60" gives a 60-second keep-alive. A
                // non-numeric value throws NumberFormatException, which is caught below and aborts
                // the whole connect.
                options.setKeepAliveInterval(Integer.parseInt(info.getKeepalive()));
            }
            if (!TextUtils.isEmpty(info.getUsername())) {
                options.setUserName(info.getUsername());
                options.setPassword(String.valueOf(info.getPassword()).toCharArray());
            }
            if (!TextUtils.isEmpty(info.getCacert())) {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) sets up an empty in-memory store, which must happen before
                // setCertificateEntry can be called.
                keyStore.load(null, null);
                // The supplied PEM becomes the only trust anchor, so the broker's certificate must
                // chain to it. Without a cacert, Paho's default socket factory is used instead.
                keyStore.setCertificateEntry("ca", CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(info.getCacert().getBytes(StandardCharsets.UTF_8))));
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(keyStore);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // No key managers are given, so the client presents no certificate of its own.
                sslContext.init(null, trust.getTrustManagers(), null);
                options.setSocketFactory(sslContext.getSocketFactory());
            }
            Connection connection = new Connection(client, options, info.getSubTopic());
            connection.addReceivedMessageListener(message -> {
                Intent intent = new Intent(ProtocalConstants.BELL_CALL);
                // The payload bytes are decoded as UTF-8 into the extra's text.
                intent.putExtra("bellInfo", new String(message.getMessage().getPayload(), StandardCharsets.UTF_8));
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            });
            mConnection = connection;
            connection.connect();
        } catch (MqttException | NumberFormatException | GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
    }

    private void closeConnection() {
        if (mConnection == null) {
            return;
        }
        try {
            if (mConnection.isConnected()) {
                // Waits at most 1000 ms for the disconnect to finish before the client is closed.
                mConnection.getClient().disconnect().waitForCompletion(1000);
            }
            // Close runs whether or not the client was connected, to release the client.
            mConnection.getClient().close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        // The field is cleared even when disconnect or close threw.
        mConnection = null;
    }
}
