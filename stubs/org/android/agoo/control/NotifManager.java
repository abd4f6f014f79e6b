// Plain stand-in for agoo's NotifManager: the push cloud can't be had here.
package org.android.agoo.control;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Reports a vendor channel's push token to the push cloud; here the tokens are kept in memory. */
public class NotifManager {
    /** Token by vendor type, as the push cloud would hold them. */
    static final Map<String, String> TOKENS = new HashMap<>();

    /** Connects to the push cloud; there is none to connect to here. */
    public void init(Context context) {
    }

    public void reportThirdPushToken(String token, String type) {
        TOKENS.put(type, token);
    }
}
