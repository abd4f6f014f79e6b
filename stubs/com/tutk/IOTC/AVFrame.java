// Stand-in for TUTK's AVFrame (the SDK is not served): a received frame and its 16-byte frame info
// (codec id as a little-endian short at 0, flags at 2: sample rate index << 2 | data bits << 1 | channels).
package com.tutk.IOTC;

public class AVFrame {
    private static final int[] SAMPLE_RATES = {8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};

    private final byte[] head;

    public AVFrame(long frameNumber, byte state, byte[] head, byte[] data, int size) {
        // Only the head is kept; the SDK's AVFrame also keeps the frame number and data.
        this.head = head;
    }

    public short getCodecId() {
        return Packet.byteArrayToShort_Little(head, 0);
    }

    public byte getFlags() {
        return head[2];
    }

    public static int getSamplerate(byte flags) {
        int index = (flags & 0xff) >>> 2;
        return index < SAMPLE_RATES.length ? SAMPLE_RATES[index] : SAMPLE_RATES[0];
    }
}
