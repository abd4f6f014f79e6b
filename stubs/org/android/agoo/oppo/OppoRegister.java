// Plain stand-in for the agoo OPPO push channel: the vendor's push service can't be had here.
package org.android.agoo.oppo;

import android.content.Context;

/** Registers the OPPO push channel on OPPO phones; there is no such service here. */
public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}
