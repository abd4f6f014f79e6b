// Plain stand-in for vivo push's OpenClientPushMessageReceiver: vivo's push service can't be had
// here.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Receives the vivo push service's broadcasts and hands them to the app's subclass; no such
 * service sends any here.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /**
     * Drops every broadcast, unlike vivo's receiver, which calls the subclass's callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
