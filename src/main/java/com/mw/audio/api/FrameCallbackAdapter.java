/*
 * Each short array is packed big-endian, ByteBuffer's default order, into a new byte array twice
 * its length, then passed with that byte count to the wrapped callback unless the callback is
 * null.
 */
package com.mw.audio.api;

import java.nio.ByteBuffer;

/* converts 16bit samples to bytes for the public callback */
final class FrameCallbackAdapter implements IAudioFrameCb {
    private final AudioDupluxOpenCallBack callback;

    FrameCallbackAdapter(AudioDupluxOpenCallBack cb) {
        callback = cb;
    }

    @Override
    public final void onSamples(short[] data) {
        // Two bytes per sample, so a 320-sample frame becomes 640 bytes.
        int bytes = data.length * 2;
        byte[] bbuf = new byte[bytes];
        ByteBuffer.wrap(bbuf).asShortBuffer().put(data);
        AudioDupluxOpenCallBack cb = callback;
        if (cb != null) {
            cb.onFrame(bbuf, bytes);
        }
    }
}
