// Plain stand-in for the agoo Meizu push channel: the vendor's push service can't be had here.
package org.android.agoo.mezu;

import android.content.Context;

/** Registers the Meizu push channel on Meizu phones; there is no such service here. */
public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
