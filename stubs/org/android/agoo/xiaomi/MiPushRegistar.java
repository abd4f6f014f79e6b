// Plain stand-in for the agoo Xiaomi push channel: the vendor's push service can't be had here.
package org.android.agoo.xiaomi;

import android.content.Context;

/** Registers the Xiaomi push channel on Xiaomi phones; there is no such service here. */
public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
