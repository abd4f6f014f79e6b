/*
 * Binds one MqttAsyncClient to one subscription topic and passes incoming messages to the
 * registered listeners. The constructor installs this object as the client's callback. connect
 * starts an asynchronous connect whose success handler subscribes at QoS 1, and connectComplete
 * subscribes again after an automatic reconnect. The connecting flag is raised by connect and
 * cleared by success, failure or a lost connection, and isConnecting reports it.
 */
package com.fenrofen.sdk.mqttUtils.internal;

import com.fenrofen.sdk.mqttUtils.model.ReceivedMessage;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One MQTT client connection to the broker: connects, subscribes to a topic once connected, and
 * hands each arriving message to its listeners.
 */
public class Connection implements MqttCallbackExtended {
    private final MqttAsyncClient client;
    private final MqttConnectOptions options;
    private final String subTopic;
    /**
     * Copy-on-write, so messageArrived can iterate on the client's callback thread while listeners
     * are added from other threads.
     */
    private final List<IReceivedMessageListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the caller of connect sets it and the client's callback threads clear it.
     */
    private volatile boolean connecting;

    public Connection(MqttAsyncClient client, MqttConnectOptions options, String subTopic) {
        this.client = client;
        this.options = options;
        this.subTopic = subTopic;
        // Registering here means connectComplete and messageArrived fire for this client from its
        // first connect on.
        client.setCallback(this);
    }

    public void addReceivedMessageListener(IReceivedMessageListener listener) {
        listeners.add(listener);
    }

    public void connect() throws MqttException {
        connecting = true;
        client.connect(options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                try {
                    if (subTopic != null && !subTopic.isEmpty()) {
                        // Blocks the success callback until the subscription completes, so
                        // connecting stays true until the topic is subscribed. A null or empty
                        // topic connects without subscribing.
                        client.subscribe(subTopic, 1).waitForCompletion();
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                // Cleared even when subscribing threw, since that exception is only printed.
                connecting = false;
            }

            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                connecting = false;
            }
        });
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public boolean isConnecting() {
        return connecting;
    }

    public MqttAsyncClient getClient() {
        return client;
    }

    @Override
    public void connectionLost(Throwable cause) {
        connecting = false;
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        // The first connect already subscribes in onSuccess, so only reconnects subscribe here,
        // and this time without waiting for completion.
        if (reconnect && subTopic != null && !subTopic.isEmpty()) {
            try {
                client.subscribe(subTopic, 1);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // Each listener gets the same ReceivedMessage instance, in the order the listeners were
        // added.
        ReceivedMessage received = new ReceivedMessage(topic, message);
        for (IReceivedMessageListener listener : listeners) {
            listener.onMessageReceived(received);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
