// Plain stand-in for React Native's NativeModule: the real bridge needs native libraries that don't
// load on a JVM.
package com.facebook.react.bridge;

/**
 * A Java object that JavaScript reaches by the name getName() returns.
 */
public interface NativeModule {

    String getName();
}
