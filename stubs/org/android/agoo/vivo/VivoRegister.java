// Plain stand-in for the agoo vivo push channel: the vendor's push service can't be had here.
package org.android.agoo.vivo;

import android.content.Context;

/** Registers the vivo push channel on vivo phones; there is no such service here. */
public class VivoRegister {

    public static void register(Context context) {
    }
}
