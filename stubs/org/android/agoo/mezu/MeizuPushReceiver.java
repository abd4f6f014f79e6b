// Plain stand-in for the agoo Meizu push receiver: the vendor's push service can't be had here.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the Meizu push service's broadcasts; no such service sends any here. */
public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
