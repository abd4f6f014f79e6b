// Stand-in for TUTK's AV API (the SDK and its native library are not served): AV channels on the
// sessions IOTCAPIs opened to a LocalCamera carry IOCtrl messages in memory; no audio or video frames
// arrive, as from a camera that sends none.
package com.tutk.IOTC;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AVAPIs {
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;

    private static final AtomicInteger nextIndex = new AtomicInteger();
    /** Open AV channels: index to the camera at the other end. */
    private static final Map<Integer, LocalCamera> channels = new ConcurrentHashMap<>();

    public static int avInitialize(int maxChannels) {
        return maxChannels;
    }

    public static int avGetAVApiVer() {
        return 0x01000000;
    }

    public static int avClientStart2(int sessionId, String account, String password, int timeoutSeconds,
                                     int[] serviceType, int channel, int[] resend) {
        LocalCamera camera = IOTCAPIs.sessions.get(sessionId);
        if (camera == null) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        // Only the password is checked, and serviceType and resend stay unset; the SDK checks the
        // account too and fills both.
        if (!camera.password.equals(password)) {
            return AV_ER_WRONG_VIEWACCorPWD;
        }
        int index = nextIndex.getAndIncrement();
        channels.put(index, camera);
        return index;
    }

    public static void avClientStop(int index) {
        channels.remove(index);
    }

    public static void avClientExit(int sessionId, int channel) {
    }

    public static void avClientCleanVideoBuf(int index) {
    }

    public static void avClientCleanAudioBuf(int index) {
    }

    public static int avRecvFrameData2(int index, byte[] buffer, int bufferSize, int[] actualSize, int[] expectedSize,
                                       byte[] frameInfo, int frameInfoSize, int[] actualInfoSize, int[] frameNumber) {
        return channels.containsKey(index) ? AV_ER_DATA_NOREADY : AV_ER_INVALID_SID;
    }

    public static int avRecvAudioData(int index, byte[] buffer, int bufferSize, byte[] frameInfo, int frameInfoSize,
                                      int[] frameNumber) {
        return channels.containsKey(index) ? AV_ER_DATA_NOREADY : AV_ER_INVALID_SID;
    }

    /** Hands back the next IOCtrl the camera replied, waiting up to timeoutMillis. */
    public static int avRecvIOCtrl(int index, int[] type, byte[] buffer, int bufferSize, int timeoutMillis) {
        LocalCamera camera = channels.get(index);
        if (camera == null) {
            return AV_ER_INVALID_SID;
        }
        LocalCamera.IoCtrl reply;
        try {
            reply = camera.replies.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return AV_ER_DATA_NOREADY;
        }
        if (reply == null) {
            // A wait that runs out gives AV_ER_DATA_NOREADY here, where the SDK gives
            // AV_ER_TIMEOUT.
            return AV_ER_DATA_NOREADY;
        }
        int size = Math.min(reply.data.length, bufferSize);
        System.arraycopy(reply.data, 0, buffer, 0, size);
        type[0] = reply.type;
        return size;
    }

    public static int avSendIOCtrl(int index, int type, byte[] data, int size) {
        LocalCamera camera = channels.get(index);
        if (camera == null) {
            return AV_ER_INVALID_SID;
        }
        byte[] copy = new byte[size];
        System.arraycopy(data, 0, copy, 0, size);
        camera.requests.add(new LocalCamera.IoCtrl(type, copy));
        return 0;
    }

    /** The camera never opens a talk channel back, so there is no one to serve. */
    public static int avServStart(int sessionId, byte[] account, byte[] password, int timeoutSeconds, int serviceType, int channel) {
        return AV_ER_SESSION_CLOSE_BY_REMOTE;
    }

    public static void avServStop(int index) {
    }

    public static int avSendAudioData(int index, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        return AV_ER_INVALID_SID;
    }
}
