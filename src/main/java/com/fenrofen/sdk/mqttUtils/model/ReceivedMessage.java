/*
 * Holds, in final fields, an MQTT message and the topic it arrived on. Connection.messageArrived
 * builds one and passes it unchanged to every listener.
 */
package com.fenrofen.sdk.mqttUtils.model;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * A message that arrived on a subscribed topic.
 */
public class ReceivedMessage {
    private final String topic;
    private final MqttMessage message;

    public ReceivedMessage(String topic, MqttMessage message) {
        this.topic = topic;
        this.message = message;
    }

    public String getTopic() {
        return topic;
    }

    public MqttMessage getMessage() {
        return message;
    }
}
