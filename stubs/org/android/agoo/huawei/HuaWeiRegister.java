// Plain stand-in for the agoo Huawei push channel: the vendor's push service can't be had here.
package org.android.agoo.huawei;

import android.app.Application;

/** Registers the Huawei push channel on Huawei phones; there is no such service here. */
public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
