/*
 * Drives one PPCS session to a camera through a single handle shared by every reader and writer
 * thread, where -1 means no session. The constructor starts two threads that run for the object's
 * life: one takes queued commands and writes them, and the other polls for replies and posts them
 * to the handler. Video reading, listening and talking each run on their own thread, gated by a
 * boolean flag. Each thread starts when its flag turns on and leaves its loop after the flag is
 * cleared. Video frames fill the inherited frame pool and queue, and can also be copied into a
 * download file or fed to an MP4 encoder.
 */
package com.ixrelor.ipcam.lib.control;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.common.primitives.Bytes;
import com.ixrelor.ipcam.lib.intface.DownloadRecodeInterface;
import com.ixrelor.ipcam.lib.intface.P2PNotifyInterface;
import com.ixrelor.ipcam.lib.intface.PlayRecodeInterface;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.lib.icare.mp4.BufferedFileWriter;
import com.lib.icare.mp4.MP4Util;
import com.p2p.pppp_api.AVFrameHead;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;
import com.tutk.IOTC.Packet;

import java.util.Arrays;

/**
 * A camera session over PPCS (ids of three dash-separated parts). Commands go on channel 0 as a
 * little-endian type and length followed by the payload, and the device's replies come back the
 * same way; video arrives on channel 1 and audio travels on channel 2, each frame an AVFrameHead
 * followed by its data.
 */
public class P2pLiveSession extends Base_P2P_Api {
    private static final String TAG = "P2pLiveSession";
    private static final byte CHANNEL_COMMAND = 0;
    private static final byte CHANNEL_VIDEO = 1;
    private static final byte CHANNEL_AUDIO = 2;
    private static final int CODEC_G711A = 138;

    /** The result of the last connect or session check. */
    public static int lastCheckCode = 0;

    /**
     * Every read path and write checks this, so after disConnect the worker loops idle instead of
     * touching a closed handle.
     */
    private int handle = -1;
    private final st_PPCS_Session sessionInfo = new st_PPCS_Session();
    /**
     * videoReading, audioPlaying and talking each mark that a worker thread runs, and clearing one
     * makes that thread leave its loop.
     */
    private boolean videoReading = false;
    private boolean skipFrames = false;
    private boolean audioPlaying = false;
    private boolean talking = false;
    private boolean recording = false;
    private String recordPath;
    /**
     * Guarded by this object's lock: startDownload swaps it, and the video thread writes through
     * it under the same lock.
     */
    private BufferedFileWriter downloadWriter;
    /**
     * These hold the latest values from the on...Status callbacks; onMessage only logs them.
     */
    private int connectStatus;
    private int recordStatus;
    private int audioStatus;
    private int playbackStatus;
    private RealLiveInfoInterface realLiveInfoListener;
    private DownloadRecodeInterface downloadListener;
    private P2PNotifyInterface notifyListener;
    private PlayRecodeInterface playRecordListener;

    public P2pLiveSession(String did, Handler handler) {
        super(did, handler);
        // Writer loop: it blocks on the inherited commandQueue, so commands go out one at a time
        // in queue order. Each command is framed as cmdparam, then the payload length, then the
        // payload, with both ints little-endian.
        this.commandThread = new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        CMD_Head cmd = P2pLiveSession.this.commandQueue.take();
                        boolean result = write(CHANNEL_COMMAND, Bytes.concat(Packet.intToByteArray_Little(cmd.cmdparam),
                                Packet.intToByteArray_Little(cmd.cmdbuf.length), cmd.cmdbuf));
                        // The result is false while there is no session, because write checks the
                        // handle. The command is still removed from the queue and is not retried.
                        post(new P2p_Action_Response(IpCamManager.Action_CmdOut, base_did, 0, cmd.cmdtype, result, null, null));
                    } catch (InterruptedException e) {
                        // Interrupting the thread is the only way out of this loop.
                        return;
                    }
                }
            }
        };
        this.commandThread.start();
        this.ioctrlThread = new Thread() {
            @Override
            public void run() {
                // The 8-byte head holds the reply type at offset 0 and the payload length at
                // offset 4, each a little-endian int.
                byte[] head = new byte[8];
                while (true) {
                    try {
                        // With no session, or no full head within read's timeout, the loop waits
                        // 150 ms before polling again.
                        if (handle >= 0 && read(CHANNEL_COMMAND, head, 8)) {
                            // The length comes straight from the device. A negative value throws
                            // NegativeArraySizeException and a huge one OutOfMemoryError, and both
                            // are caught below.
                            byte[] data = new byte[Packet.byteArrayToInt_Little(head, 4)];
                            if (read(CHANNEL_COMMAND, data, data.length)) {
                                int[] type = {Packet.byteArrayToInt_Little(head, 0)};
                                post(new P2p_Action_Response(IpCamManager.Action_CmdIn, base_did, 0, 0, false, new Ret_Cmd(type, data), null));
                            }
                        } else {
                            Thread.sleep(150L);
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (NegativeArraySizeException | OutOfMemoryError e) {
                        // Logged but not fatal: the thread keeps polling.
                        Log.w(TAG, base_did + " bad command length", e);
                    }
                }
            }
        };
        this.ioctrlThread.start();
    }

    @Override
    public int connect(String pwd, int mode) {
        // A new session is opened only when no handle is held, so repeated calls reuse a live one.
        // For example, PPCS_Connect returning 5 gives lastCheckCode 0 and status 2. Returning -3
        // gives lastCheckCode -3 and status 0, and the still-negative handle makes the next call
        // try again.
        if (handle < 0) {
            handle = PPCS_APIs.PPCS_Connect(base_did, (byte) mode, 0);
            lastCheckCode = Math.min(handle, 0);
        }
        status = handle >= 0 ? 2 : 0;
        return status;
    }

    @Override
    public int sessionCheck() {
        // PPCS_Check fills sessionInfo, which getSessionMode reads. A negative result closes the
        // session, so handle goes back to -1 and status to 0.
        lastCheckCode = PPCS_APIs.PPCS_Check(handle, sessionInfo);
        if (lastCheckCode >= 0) {
            status = 2;
        } else {
            disConnect();
        }
        return status;
    }

    @Override
    public void disConnect() {
        // The check stops a second call from closing the same handle twice; status drops to 0
        // either way.
        if (handle >= 0) {
            PPCS_APIs.PPCS_Close(handle);
            handle = -1;
        }
        status = 0;
    }

    /** The session's connection mode as the last check saw it (0 P2P, 1 relay, 2 LAN). */
    public int getSessionMode() {
        return sessionInfo.getMode();
    }

    /** Null while there is no session. */
    public st_PPCS_Session getSessionInfo() {
        return handle >= 0 ? sessionInfo : null;
    }

    public void setFrameRate(int frameRate) {
        this.fps = frameRate;
    }

    public void onConnectStatus(int value) {
        connectStatus = value;
    }

    public void onRecordStatus(int value) {
        recordStatus = value;
    }

    public void onAudioStatus(int value) {
        audioStatus = value;
    }

    public void onPlaybackStatus(int value) {
        playbackStatus = value;
    }

    /** Called once the live values above are all set. */
    public void onMessage(String did) {
        Log.i(TAG, did + " fps " + fps + " values " + connectStatus + "/" + recordStatus + "/" + audioStatus + "/" + playbackStatus);
    }

    public void onDeviceInfo(String devInfo, int width, int height, int adc, int vibration, int wifi) {
        Log.i(TAG, base_did + " device " + devInfo + " adc " + adc + " vibration " + vibration + " wifi " + wifi);
        // Only the width and height are kept; the other figures are just logged.
        setVideoWidthAndHeight(width, height);
    }

    /** While set, only key frames are shown. */
    public void setSkipFrames(boolean skip) {
        skipFrames = skip;
    }

    public void setDownloadListener(DownloadRecodeInterface listener) {
        downloadListener = listener;
    }

    public void setNotifyListener(P2PNotifyInterface listener) {
        notifyListener = listener;
    }

    public void setPlayRecordListener(PlayRecodeInterface listener) {
        playRecordListener = listener;
    }

    public void setRealLiveInfoListener(RealLiveInfoInterface listener) {
        realLiveInfoListener = listener;
    }

    @Override
    public void startReadVideo(boolean start, Handler videoHandler, byte quality, byte channel) {
        // The base class handles its own start or stop first. Live and playback then share
        // readVideo's single flag, so starting one while the other runs starts no second reader.
        super.startReadVideo(start, videoHandler, quality, channel);
        readVideo(start);
    }

    @Override
    public void startReadPlaybackVideo(boolean start, int param) {
        super.startReadPlaybackVideo(start, param);
        readVideo(start);
    }

    /** Playback frames are also written, as they arrive, to the named file while downloading. */
    public synchronized void startDownload(boolean download, String name) {
        // Synchronized with the video thread's write block, so the writer is not swapped or closed
        // in the middle of a frame. Only the frame data bytes are written, without their heads.
        if (download) {
            BufferedFileWriter writer = new BufferedFileWriter();
            writer.open(name);
            downloadWriter = writer;
        } else if (downloadWriter != null) {
            downloadWriter.close();
            downloadWriter = null;
        }
    }

    /** Records the live video into an MP4 file; the listener hears whether the file was opened. */
    public void startRecord(boolean record, String path, int width, int height) {
        // A result of 1 counts as success and sets recording, which makes the video thread pass
        // each frame to the encoder. Any other result leaves recording false but is still
        // reported. Calls that match the current state, such as starting while already recording,
        // do nothing.
        if (record && !recording) {
            recordPath = path;
            int result = MP4Util.initMp4Encoder(path, width, height, 8000);
            recording = result == 1;
            if (realLiveInfoListener != null) {
                realLiveInfoListener.onInitMp4Res(result);
            }
        } else if (!record && recording) {
            recording = false;
            MP4Util.closeMp4Encoder();
            Log.i(TAG, "recorded " + recordPath);
        }
    }

    public void setAudioPlaying(boolean play) {
        setAudio(play);
    }

    /** Listening while talking or recording; played the same way here. */
    public void setEchoAudioPlaying(boolean play) {
        setAudio(play);
    }

    /** Sends the microphone to the device as G.711A frames while talking. */
    public void setTalking(boolean talk) {
        // A call that repeats the current state returns here and starts no extra thread.
        if (talk == talking) {
            return;
        }
        talking = talk;
        if (talk) {
            new Thread() {
                @Override
                public void run() {
                    // The microphone is read as 8 kHz mono 16-bit PCM. The buffer is at least 640
                    // bytes, which is 320 samples or 40 ms of audio.
                    int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 640));
                    record.startRecording();
                    byte[] pcm = new byte[640];
                    // G.711A turns each 16-bit sample into one byte, so 640 PCM bytes encode to at
                    // most 320.
                    byte[] encoded = new byte[320];
                    // The loop ends when talking is cleared or the session closes, and only then
                    // is the recorder stopped and released.
                    while (talking && handle >= 0) {
                        int length = record.read(pcm, 0, pcm.length);
                        if (length > 0) {
                            int encodedLength = MP4Util.encodeG711A(encoded, encoded.length, pcm, length);
                            // Each encoded chunk goes out as its own frame: a G.711A head carrying
                            // the encoded length, then exactly that many bytes.
                            write(CHANNEL_AUDIO, Bytes.concat(frameHead(CODEC_G711A, encodedLength), Arrays.copyOf(encoded, encodedLength)));
                        }
                    }
                    record.stop();
                    record.release();
                }
            }.start();
        }
    }

    private void setAudio(boolean play) {
        if (play == audioPlaying) {
            return;
        }
        audioPlaying = play;
        if (play) {
            new Thread() {
                @Override
                public void run() {
                    FrameHead head = new FrameHead();
                    byte[] data = new byte[4096];
                    byte[] pcm = new byte[8192];
                    while (audioPlaying) {
                        // A failed read (no session, a timeout, or a frame over 4096 bytes) sleeps
                        // 20 ms and retries, so the loop keeps running while audioPlaying stays
                        // set.
                        int size = readFrame(CHANNEL_AUDIO, head, data);
                        if (size < 0) {
                            sleepQuietly(20);
                        } else if (head.codecId == CODEC_G711A && (base_AudioTrack != null || initAudio(8000, 0, 1, head.codecId))) {
                            int length = MP4Util.decodeG711A(pcm, pcm.length, data, size);
                            // A negative decode length is clamped to 0, so a failed decode writes
                            // nothing.
                            base_AudioTrack.write(pcm, 0, Math.max(length, 0));
                        }
                    }
                    // Releasing the track and clearing base_InitAudio lets the next setAudio(true)
                    // build a fresh one.
                    if (base_AudioTrack != null) {
                        base_AudioTrack.stop();
                        base_AudioTrack.release();
                        base_AudioTrack = null;
                        base_InitAudio = false;
                    }
                }
            }.start();
        }
    }

    /** Reads frames into the pool for the decode thread while video is read. */
    private void readVideo(boolean start) {
        // The pool is allocated and a thread started only when the flag changes from false to
        // true.
        if (start == videoReading) {
            return;
        }
        videoReading = start;
        if (!start) {
            return;
        }
        // The pool gets 20 buffers of the inherited frameBufferSize. Each frame is taken with
        // getlockFrame and either returned with unLockFrame or handed to frameQueue.
        frameBufferPool.allocate(20, frameBufferSize);
        new Thread() {
            @Override
            public void run() {
                int frames = 0;
                int bytes = 0;
                long second = System.currentTimeMillis();
                while (videoReading) {
                    FrameBuffer frame = getlockFrame();
                    // A null frame means no buffer was free, and it is treated like a failed read.
                    int size = frame == null ? -1 : readFrame(CHANNEL_VIDEO, frame.head, frame.data);
                    // While skipFrames is set, only frames whose head flag is 1 pass. Every other
                    // frame goes back to the pool, followed by the same 20 ms sleep a failed read
                    // gets.
                    if (size < 0 || (skipFrames && frame.head.flag != 1)) {
                        unLockFrame(frame);
                        sleepQuietly(20);
                        continue;
                    }
                    frame.length = size;
                    frame.index = 0;
                    synchronized (P2pLiveSession.this) {
                        if (downloadWriter != null) {
                            // Only the first size bytes are copied, because data is a pooled
                            // buffer whose bytes past size are left over from earlier frames.
                            downloadWriter.write(Arrays.copyOf(frame.data, size));
                        }
                    }
                    if (recording) {
                        MP4Util.mp4VEncode(Arrays.copyOf(frame.data, size), size, fps);
                    }
                    // The frame is handed off here instead of being unlocked.
                    frameQueue.offer(frame);
                    frames++;
                    bytes += size;
                    // After at least a second, this reports the frame count, the latest head's
                    // onlineNum and the rate in kilobits. For example, 256000 bytes gives 256000 /
                    // 1024 * 8 = 2000. Without a listener, the counters are never reset.
                    if (System.currentTimeMillis() - second >= 1000 && realLiveInfoListener != null) {
                        realLiveInfoListener.onUpdateFpsAndOnlines(frames, frame.head.onlineNum, bytes / 1024 * 8);
                        frames = 0;
                        bytes = 0;
                        second = System.currentTimeMillis();
                    }
                }
            }
        }.start();
    }

    /** One frame: its head, then its data into data; the data size, or -1. */
    private int readFrame(byte channel, FrameHead head, byte[] data) {
        byte[] headBytes = new byte[AVFrameHead.SIZE];
        // The head is read first at its fixed AVFrameHead.SIZE, and its dataSize then says how
        // many data bytes follow.
        if (handle < 0 || !read(channel, headBytes, headBytes.length)) {
            return -1;
        }
        head.loadFromHead(new AVFrameHead(headBytes));
        int size = (int) head.dataSize;
        // A frame whose dataSize exceeds the buffer returns -1 without its body being read.
        return size <= data.length && read(channel, data, size) ? size : -1;
    }

    private boolean read(byte channel, byte[] buffer, int size) {
        int[] length = {size};
        // PPCS_Read takes the wanted size in a one-element array, writes back how many bytes it
        // read, and waits with a timeout of 1000. Only a full read of size bytes counts as
        // success.
        return PPCS_APIs.PPCS_Read(handle, channel, buffer, length, 1000) >= 0 && length[0] == size;
    }

    private boolean write(byte channel, byte[] data) {
        return handle >= 0 && PPCS_APIs.PPCS_Write(handle, channel, data, data.length) >= 0;
    }

    private static byte[] frameHead(int codecId, int size) {
        byte[] head = new byte[AVFrameHead.SIZE];
        // Only three fields are filled, all little-endian: the codec id in 2 bytes at offset 0,
        // the data size at offset 4, and the low 32 bits of the current time in milliseconds at
        // offset 8. The other bytes stay 0.
        System.arraycopy(Packet.shortToByteArray_Little((short) codecId), 0, head, 0, 2);
        System.arraycopy(Packet.intToByteArray_Little(size), 0, head, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little((int) System.currentTimeMillis()), 0, head, 8, 4);
        return head;
    }

    private void post(P2p_Action_Response response) {
        // Without a handler the response is dropped. With one, the message's what is the action
        // type, so the handler can switch on it.
        if (handler != null) {
            Message msg = new Message();
            msg.what = response.action_Type;
            msg.obj = response;
            handler.sendMessage(msg);
        }
    }

    private static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored instead of thrown, so callers' loops keep going and
            // stop only when their flags are cleared.
            Thread.currentThread().interrupt();
        }
    }
}
