// Plain stand-in for React Native's Callback: the real bridge needs native libraries that don't
// load on a JVM.
package com.facebook.react.bridge;

/**
 * A JavaScript function handed to a native method; the host implements it.
 */
public interface Callback {

    void invoke(Object... args);
}
