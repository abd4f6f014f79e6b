// Plain stand-in for Umeng push's PushAgent: Umeng's SDK and its push cloud can't be had here.
package com.umeng.message;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's push agent. It keeps the aliases and handlers the app sets in memory; registration
 * answers as with no network. deliver and clickNotification do the push cloud's and the user's
 * part: a message arriving, and a tap on its notification.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    /** Alias by alias type. */
    private final Map<String, String> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler =
            new UmengNotificationClickHandler();
    private int displayNotificationNumber = 1;
    private int notificationCount;
    String notificationChannelName = "Umeng";

    private PushAgent(Context context) {
        this.context = context;
    }

    /** The agent of the app; a new process (a new application) starts a new one. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The callback runs at once on this thread; Umeng's answer comes later, after its server
     * replies.
     */
    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.put(type, alias);
        callBack.onMessage(true, "alias set");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean held = alias.equals(aliases.get(type));
        if (held) {
            aliases.remove(type);
        }
        callBack.onMessage(held, held ? "alias deleted" : "no such alias");
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = Math.max(number, 1);
    }

    int nextNotificationId() {
        return notificationCount++ % displayNotificationNumber;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationChannelName(String name) {
        notificationChannelName = name;
    }

    public void register(IUmengRegisterCallback callback) {
        if (UMConfigure.getAppKey() == null) {
            callback.onFailure("no_app_key", "UMConfigure.init was not called");
        } else {
            callback.onFailure("no_network", "the push cloud can't be reached");
        }
    }

    /** A message arrives from the push cloud. */
    public void deliver(UMessage message) {
        if (message.notification) {
            messageHandler.dealWithNotificationMessage(context, message);
        } else {
            messageHandler.dealWithCustomMessage(context, message);
        }
    }

    /** The user taps the notification of a message. */
    public void clickNotification(UMessage message) {
        notificationClickHandler.dealWithCustomAction(context, message);
    }
}
