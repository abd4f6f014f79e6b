// Plain stand-in for React Native's Promise: the real bridge needs native libraries that don't load
// on a JVM.
package com.facebook.react.bridge;

/**
 * A JavaScript promise handed to a native method; the host implements it and settles it once.
 */
public interface Promise {

    void resolve(Object value);

    void reject(String message);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
