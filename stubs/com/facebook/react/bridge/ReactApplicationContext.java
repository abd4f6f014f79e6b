// Plain stand-in for React Native's ReactApplicationContext: the real bridge needs native libraries
// that don't load on a JVM.
package com.facebook.react.bridge;

import android.content.Context;

/**
 * The ReactContext the host creates once and hands to every package and module.
 */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context base) {
        super(base);
    }
}
