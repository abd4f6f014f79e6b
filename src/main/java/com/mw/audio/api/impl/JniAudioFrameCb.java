/*
 * Passes each sample frame to native code, together with two native handles fixed at construction.
 * The private constructor means instances come only from inside this class or through JNI.
 */
package com.mw.audio.api.impl;

import com.mw.audio.api.IAudioFrameCb;

public class JniAudioFrameCb implements IAudioFrameCb {
    private long sessionPtr;
    private long callbackPtr;

    private JniAudioFrameCb(long session, long callback) {
        sessionPtr = session;
        callbackPtr = callback;
    }

    private native void deliverFrame(long s, long h, short[] data);

    @Override
    public final void onSamples(short[] data) {
        deliverFrame(sessionPtr, callbackPtr, data);
    }
}
