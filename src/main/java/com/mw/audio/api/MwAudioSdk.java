/*
 * Static entry points into the audio engine. The two native libraries load once, when the class is
 * first used, and the capture, playback and duplex calls forward to the single JavaAudioManager.
 * Bytes from the caller are unpacked into 16-bit samples before playback, and captured samples are
 * repacked into bytes through FrameCallbackAdapter. sdkInit runs native init, checks the exp file,
 * starts the device-info upload on a new thread and then loads the tuning config. The speaker
 * helpers switch the speakerphone and leave the system audio mode at MODE_IN_COMMUNICATION.
 */
package com.mw.audio.api;

import android.content.Context;
import android.media.AudioManager;

import com.mw.audio.api.impl.ConfigManager;
import com.mw.audio.api.impl.JavaAudioManager;

import java.nio.ByteBuffer;

public class MwAudioSdk {
    private static final String fixedKey = "12345678";

    static {
        System.loadLibrary("mwVqe");
        System.loadLibrary("vqe_wrapper");
    }

    public static void UsSCamAudioDupluxClose() {
        JavaAudioManager.getAudioManagerInstance().DupluxClose();
    }

    public static void UsSCamAudioDupluxOpen(int sampleRate) {
        // The frame length is fixed at 20 ms, so at 16000 Hz the manager works in 320-sample
        // frames.
        JavaAudioManager.getAudioManagerInstance().DupluxOpen(sampleRate, 20);
    }

    public static void UsSCamAudioDupluxPlay(byte[] pData, int len) {
        // len / 2 samples are read big-endian, and an odd len drops its last byte. pData must hold
        // at least that many samples, or get throws BufferUnderflowException. len must match one
        // frame in bytes, or OutputPlay rejects the frame.
        short[] frame = new short[len / 2];
        ByteBuffer.wrap(pData).asShortBuffer().get(frame);
        JavaAudioManager.getAudioManagerInstance().OutputPlay(frame);
    }

    public static void UsSCamAudioInputStart(final AudioDupluxOpenCallBack cb) {
        JavaAudioManager.getAudioManagerInstance().InputStart(new FrameCallbackAdapter(cb));
    }

    public static void UsSCamAudioInputStop() {
        JavaAudioManager.getAudioManagerInstance().InputStop();
    }

    private static native void init();

    public static void sdkInit(Context ctx) {
        init();
        ConfigManager.checkExpFile(ctx);
        try {
            // The upload runs on its own thread while loadConfig runs on the caller's thread. An
            // exception from either start or loadConfig is printed and not rethrown.
            new Thread(new ConfigTask(ctx)).start();
            ConfigManager.loadConfig(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static native void stop_Test();

    public static native void run_Test(String micFileName);

    private static void startOutputPlay() {
        JavaAudioManager.getAudioManagerInstance().OutputPlayStart();
    }

    private static void stopOutputPlay() {
        JavaAudioManager.getAudioManagerInstance().OutputPlayStop();
    }

    /**
     * speakerOn true turns the speakerphone on and false turns it off, each only when its state
     * differs. The mode is then set to MODE_IN_COMMUNICATION in both cases.
     */
    public static void setSpeakerOn(Context context, boolean speakerOn) {
        int mode = AudioManager.MODE_IN_COMMUNICATION;
        if (speakerOn) {
            mode = AudioManager.MODE_NORMAL;
        }
        if (mode == AudioManager.MODE_NORMAL || mode == AudioManager.MODE_IN_COMMUNICATION) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if ((mode == AudioManager.MODE_NORMAL) && (!audioManager.isSpeakerphoneOn())) {
                audioManager.setSpeakerphoneOn(true);
            } else if ((mode == AudioManager.MODE_IN_COMMUNICATION) && (audioManager.isSpeakerphoneOn())) {
                audioManager.setSpeakerphoneOn(false);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * Same switching as setSpeakerOn, driven by a mode constant. Any mode other than MODE_NORMAL
     * or MODE_IN_COMMUNICATION leaves the audio manager untouched.
     */
    private static void setSpeakerMode(Context context, int mode) {
        if ((mode == AudioManager.MODE_NORMAL) || (mode == AudioManager.MODE_IN_COMMUNICATION)) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if ((mode == AudioManager.MODE_NORMAL) && (!audioManager.isSpeakerphoneOn())) {
                audioManager.setSpeakerphoneOn(true);
            } else if ((mode == AudioManager.MODE_IN_COMMUNICATION) && (audioManager.isSpeakerphoneOn())) {
                audioManager.setSpeakerphoneOn(false);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    private static boolean isSpeakerOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isSpeakerphoneOn();
    }
}
