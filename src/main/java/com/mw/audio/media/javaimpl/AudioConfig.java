package com.mw.audio.media.javaimpl;

/**
 * The VQE parameters (passed to the native processor in this order) and the capture source
 * (1 the microphone, otherwise the voice-communication source).
 */
public class AudioConfig {
    public int aecMode;
    public int aecFixedDelay;
    public int aecNlp;
    public int farVad;
    public int farAgc;
    public int farNs;
    public int farAdj;
    public int refOvrfAdj;
    public int neNs;
    public int neAdj;
    public int neVad;
    /**
     * 1 selects the microphone; any other value, including the default 0, selects voice
     * communication.
     */
    public int audioSource;
}
