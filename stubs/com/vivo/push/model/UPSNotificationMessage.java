// Plain stand-in for vivo push's UPSNotificationMessage: vivo's push service can't be had here.
package com.vivo.push.model;

import java.util.Map;

/** A vivo push notification: its id, the activity its tap opens and its parameters. */
public class UPSNotificationMessage {
    private final long msgId;
    private final String skipContent;
    private final Map<String, String> params;

    public UPSNotificationMessage(long msgId, String skipContent, Map<String, String> params) {
        this.msgId = msgId;
        this.skipContent = skipContent;
        this.params = params;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
