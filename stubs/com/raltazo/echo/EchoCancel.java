// Stand-in for the vendor's echo canceller and sound-pairing encoder (a native library, not served):
// audio passes through unprocessed, voice activity is a plain loudness threshold, init reports the
// library unavailable (so no licence key passes), and voiceEncode sounds one tone per byte instead of
// the vendor's modem.
package com.raltazo.echo;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

public class EchoCancel {
    private static final int VOICE_LEVEL = 500;

    /** -1: the vendor library is not here. */
    public static int init(Context context, String key, String config, int sampleRate) {
        return -1;
    }

    public static void setConfig(int mode) {
    }

    public static AudioRecord createAudioRecorder(int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        return new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, channelConfig, audioFormat, bufferSize);
    }

    public static AudioTrack createAudioTrack(int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        return new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
    }

    public static void process(byte[] input, int length, byte[] output) {
        System.arraycopy(input, 0, output, 0, length);
    }

    public static void ns(byte[] input, int length, byte[] output, int level) {
        System.arraycopy(input, 0, output, 0, length);
    }

    /** 1 when the mean level of the 16-bit little-endian samples reaches VOICE_LEVEL. */
    public static int vad(byte[] pcm, int length) {
        long sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            sum += Math.abs((short) ((pcm[i] & 0xff) | pcm[i + 1] << 8));
        }
        return length >= 2 && sum / (length / 2) >= VOICE_LEVEL ? 1 : 0;
    }

    /** The far-end frame an echo canceller would subtract; nothing is subtracted here. */
    public static void capture(byte[] pcm, int length) {
    }

    public static void clearRecorder() {
    }

    public static int destroy() {
        return 0;
    }

    public static void setplayertospeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
    }

    /** 16 kHz mono 16-bit PCM: 20 ms of tone at 1000 + 20 Hz * byte for each byte of the text. */
    public static byte[] voiceEncode(String text, int length) {
        byte[] bytes = text.substring(0, length).getBytes();
        byte[] pcm = new byte[bytes.length * 640];
        for (int b = 0; b < bytes.length; b++) {
            double frequency = 1000 + 20 * (bytes[b] & 0xff);
            for (int i = 0; i < 320; i++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * frequency * i / 16000));
                pcm[b * 640 + i * 2] = (byte) sample;
                pcm[b * 640 + i * 2 + 1] = (byte) (sample >> 8);
            }
        }
        return pcm;
    }
}
