package com.mw.audio.api;

/**
 * Callback interface for VQE SDK
 */
public interface IAudioFrameCb {
    /**
     * called when the audio input unit read some audio frame
     *
     * @param data raw wave data in 16bit PCM format
     */
    void onSamples(short[] data);
}
