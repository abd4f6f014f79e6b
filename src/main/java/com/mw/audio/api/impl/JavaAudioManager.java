/*
 * Single AudioDevice that owns one JavaAudioSink for playback and one JavaAudioRecorder for
 * capture. DupluxOpen must come first: it computes the frame size, allocates a reusable frame
 * buffer and creates both devices. InputStart then starts the sink and the recorder and sets
 * opened. InputStop stops both and drops them, so DupluxOpen is needed again before the next
 * start. OutputPlay takes exactly one frame at a time, and the output start and stop calls reuse
 * the input ones with no capture callback.
 */
package com.mw.audio.api.impl;

import android.util.Log;

import com.mw.audio.api.AudioDevice;
import com.mw.audio.api.IAudioFrameCb;
import com.mw.audio.media.JavaAudioSink;
import com.mw.audio.media.javaimpl.JavaAudioRecorder;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class JavaAudioManager implements AudioDevice {
    private static JavaAudioManager instance;
    private static final String logTag = "JavaAudioManager";
    JavaAudioSink audioOutput;
    /**
     * Set by InputStart, and null when started through OutputPlayStart.
     */
    IAudioFrameCb callback = null;
    boolean inputEnabled = true;
    private JavaAudioRecorder audioInput;
    /**
     * True only between a successful InputStart and the next InputStop. It gates OutputPlay,
     * InputStop and OutputPlayStop.
     */
    private boolean opened = false;
    private int sampleRate;
    private int frameSamples;
    private ShortBuffer frameView;
    private int frameMs;
    private byte frameBuffer[];

    private JavaAudioManager() {
    }

    /**
     * Lazily creates the one shared instance that MwAudioSdk uses for every call.
     */
    public static JavaAudioManager getAudioManagerInstance() {
        if (instance == null) {
            synchronized (JavaAudioManager.class) {
                if (instance == null) {
                    instance = new JavaAudioManager();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized int DupluxClose() {
        return 0;
    }

    @Override
    public synchronized int DupluxOpen(int sampleRate, int frameMs) {
        if (opened)
            return -1;

        this.sampleRate = sampleRate;
        this.frameMs = frameMs;
        // For example, 16000 Hz and 20 ms give 1000/20 = 50 and 16000/50 = 320 samples, a 640-byte
        // buffer. Integer division applies: 30 ms gives 1000/30 = 33 and 484 samples. A frameMs
        // above 1000 makes the divisor 0 and throws ArithmeticException.
        this.frameSamples = sampleRate / (1000 / frameMs);

        frameBuffer = new byte[frameSamples << 1];
        frameView = ByteBuffer.wrap(frameBuffer).asShortBuffer();

        audioOutput = new JavaAudioSink();
        audioInput = new JavaAudioRecorder();
        audioInput.initVqe(sampleRate);
        return 0;
    }

    @Override
    public int InputSetVolume(int volume) {
        return 0;
    }

    @Override
    public int InputStart(IAudioFrameCb cb) {
        if (opened)
            return -1;

        inputEnabled = true;
        callback = cb;

        // The sink starts before the recorder. If the recorder fails, the sink is stopped again
        // and opened stays false, so nothing is left running.
        if (!audioOutput.start(sampleRate, frameMs, 5)) {
            Log.e(logTag, "open audio device for playback failed!");
            return -1;
        }
        if (!audioInput.start(sampleRate, frameMs, new FrameForwarder(this), new VqeForwarder(this))) {
            Log.e(logTag, "open audio device for input failed!");
            audioOutput.stop();
            return -1;
        }
        opened = true;
        return 0;
    }

    @Override
    public int InputStop() {
        if (!opened) {
            Log.e(logTag, "cannot stop input when not opned!");
            return -1;
        }

        inputEnabled = false;
        audioInput.stop();
        audioOutput.stop();

        audioInput = null;
        audioOutput = null;
        opened = false;
        return 0;
    }

    @Override
    public int OutputPlay(byte[] pAudio, int offInBuf, int length) {
        if (!opened) {
            Log.e(logTag, "OutputPlay not opened!");
            return -1;
        }

        // The length must be exactly one frame in bytes, for example 640 at 16 kHz and 20 ms.
        // offInBuf is not range-checked here.
        if (pAudio == null || length != (frameSamples << 1)) {
            Log.e(logTag, "OutputPlay frame len error!");
            return -1;
        }

        Log.i(logTag, "OutputPlay frame write");
        audioOutput.enqueueFrame(pAudio, offInBuf, length);

        return 0;
    }

    @Override
    public synchronized int OutputPlay(short[] pAudio) {
        if (!opened) {
            Log.e(logTag, "OutputPlay not opened!");
            return -1;
        }

        if (pAudio == null || pAudio.length != frameSamples) {
            Log.e(logTag, "OutputPlay frame len error!");
            return -1;
        }

        // The shared frameBuffer is reused through frameView, and resetting the position makes put
        // fill it from byte 0 in big-endian order. The method is synchronized because every call
        // writes the same buffer.
        frameView.position(0);
        frameView.put(pAudio);

        return OutputPlay(frameBuffer, 0, frameBuffer.length);
    }

    @Override
    public int OutputPlayStart() {
        if (opened) {
            Log.e(logTag, "output play has opened");
            return -1;
        }
        // Starts both devices with no capture callback.
        InputStart(null);
        return 0;
    }

    @Override
    public int OutputPlayStop() {
        if (!opened) {
            Log.e(logTag, "cannot stop output when not opned!");
            return -1;
        }

        InputStop();

        return 0;
    }

    @Override
    public int OutputSetVolume(int volume) {
        return 0;
    }
}
