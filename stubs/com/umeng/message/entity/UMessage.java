// Plain stand-in for Umeng push's UMessage: Umeng's SDK and its cloud can't be had here.
package com.umeng.message.entity;

/**
 * One push message: a notification (shown in the notification bar) or a custom message (handed
 * to the app only), with its title, text and the app's own payload.
 */
public class UMessage {
    public final boolean notification;
    public String title;
    public String text;
    /** The app's own payload, a JSON text. */
    public String custom;

    public UMessage(boolean notification, String title, String text, String custom) {
        this.notification = notification;
        this.title = title;
        this.text = text;
        this.custom = custom;
    }
}
