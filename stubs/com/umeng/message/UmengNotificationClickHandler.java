// Plain stand-in for Umeng push's UmengNotificationClickHandler: Umeng's SDK and its cloud can't be
// had here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Called when the user taps a push notification whose action the app handles itself. */
public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
