package com.fenrofen.sdk.mqttUtils.internal;

import com.fenrofen.sdk.mqttUtils.model.ReceivedMessage;

/**
 * Callback for messages delivered from the MQTT layer; implementations are handed each
 * ReceivedMessage as it arrives.
 */
public interface IReceivedMessageListener {
    /**
     *
     * This method intercepts any received message
     *
     * @param message a ReceivedMessage instance
     */
    void onMessageReceived(final ReceivedMessage message);
}
