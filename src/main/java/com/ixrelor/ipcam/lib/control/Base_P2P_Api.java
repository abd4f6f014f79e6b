/*
 * Base for one P2P camera session that holds the device id, password, connection status, command
 * queue and frame queue. baseConnect starts a loop that runs every 2.5 s. On each pass it either
 * calls IpCamManager.connect or, once status equals DEV_CONNECTED, calls
 * IpCamManager.sessionCheck, and it reports each change of status to the handler. The decode
 * thread polls frameQueue and hands video frames to the FrameChangeInterFace listener. Every frame
 * it takes goes back to frameBufferPool through unLockFrame.
 */
package com.ixrelor.ipcam.lib.control;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.decoder.util.DecADPCM;
import com.p2p.pppp_api.PPCS_APIs;

import java.util.concurrent.ArrayBlockingQueue;

public class Base_P2P_Api {
    protected Handler handler = null;
    public String base_did = "";
    public String pw = "";
    public int model = 1;
    public boolean isnormalnet = true;
    /**
     * Incremented once for each session check the connect loop runs while connected.
     */
    protected int sessionCount = 0;
    /**
     * Last status sent to the handler. Starting at -1 means the first status is reported unless
     * that status is itself -1.
     */
    protected int lastStatus = -1;
    /**
     * Each pass of the connect loop compares this with DEV_CONNECTED to choose between connecting
     * and checking the session.
     */
    protected int status = 1;
    /**
     * Holds at most 20 commands; sendCmd returns false when it is full.
     */
    protected ArrayBlockingQueue<CMD_Head> commandQueue = new ArrayBlockingQueue<>(20);
    protected Thread recvThread = null;
    protected Thread sendThread = null;
    protected Thread playThread = null;
    /** Sends the queued commands; started by the session types. */
    protected Thread commandThread = null;
    /** Receives the device's IOCtrl replies; started by the session types. */
    protected Thread ioctrlThread = null;
    /**
     * Created with zero slots, so getlockFrame returns null until the pool's allocate is called
     * with a count and size.
     */
    protected FrameBufferPool frameBufferPool = new FrameBufferPool(0);
    /**
     * Holds up to 20 frames waiting for the decode thread.
     */
    protected ArrayBlockingQueue<FrameBuffer> frameQueue = new ArrayBlockingQueue<>(20);
    public int base_FrameWidth = 0;
    public int base_FrameHeight = 0;
    public int frameBufferSize = 1048576;
    public boolean base_InitAudio = false;
    public int fps = 10;
    public AudioTrack base_AudioTrack = null;
    public int decodeWayFlg = 0;
    /**
     * Cleared by disConnect and stopCheckSession. The connect loop then exits after its current
     * pass.
     */
    private boolean keepConnecting = true;
    private Thread decodeThread = null;
    private Thread connectThread = null;
    public boolean isIFrame_RealLive = false;
    public int videoWidth = 0;
    public int videoHeight = 0;
    public boolean isreturnaudio = false;
    public int retunetype = 0;
    /**
     * While true the decode thread renders frames. While false it drains frameQueue back into the
     * pool.
     */
    private boolean isReadingVideo = false;
    private FrameChangeInterFace frameChangeListener;
    /**
     * Size last announced to the listener. Zero forces processFrame to announce the size again
     * before sending frames.
     */
    private int outWidth = 0;
    private int outHeight = 0;
    private int pendingFrameType;
    /**
     * When true, the announced output size is fixed at 960x960 instead of videoWidth by
     * videoHeight.
     */
    private boolean apiDecodeFlag = false;
    public Context mContext;

    public static void conncetBreak() {
        Log.i("aaaa", "conncetBreak:" + PPCS_APIs.PPCS_Connect_Break());
    }

    public static void deinitP2P() {
        Log.i("aaaa", "ppcsret:" + PPCS_APIs.PPCS_DeInitialize() + "--tutkret:" + IpCamP2pSession.deInitialize());
    }

    public Base_P2P_Api(String did, Handler handler) {
        this.base_did = did;
        this.handler = handler;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public int connect(String did, int param) {
        return 0;
    }

    /**
     * Always returns 0. If an earlier connect thread is still alive, nothing new is started.
     */
    public int baseConnect() {
        if (this.connectThread != null) {
            boolean isalive = this.connectThread.isAlive();
            if (isalive) {
                return 0;
            }
        }
        this.keepConnecting = true;
        this.connectThread = new Thread() {
            @Override
            public void run() {
                // The loop also ends when connectThread no longer points to this thread, for
                // example after stopCheckSession sets it to null or baseConnect installs a newer
                // thread.
                while (Base_P2P_Api.this.keepConnecting && Base_P2P_Api.this.connectThread == this) {
                    try {
                        // Example: status CONNECTING after a failed attempt is not DEV_CONNECTED,
                        // so the next pass tries to connect again. Once connect returns
                        // DEV_CONNECTED, later passes run sessionCheck instead.
                        if (Base_P2P_Api.this.status != IpCamManager.DEV_CONNECTED) {
                            Base_P2P_Api.this.status = IpCamManager.DEV_CONNECTING;
                            Base_P2P_Api.this.notifyStatusChanged();
                            int res = IpCamManager.connect(Base_P2P_Api.this);
                            Base_P2P_Api.this.status = res;
                            Base_P2P_Api.this.notifyStatusChanged();
                        } else {
                            ++Base_P2P_Api.this.sessionCount;
                            int checkResult = IpCamManager.sessionCheck(Base_P2P_Api.this);
                            Base_P2P_Api.this.status = checkResult;
                            Base_P2P_Api.this.notifyStatusChanged();
                            Log.i("aaaa", "sessionCheck end = " + Base_P2P_Api.this.base_did);
                        }

                        // Waits 2.5 s between passes. An interrupt is only printed, and the loop
                        // goes on.
                        Thread.sleep(2500L);
                        Log.i("aaaa", "wait next connect = " + Base_P2P_Api.this.base_did);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        this.connectThread.start();
        return 0;
    }

    /**
     * Marks every pool slot free but leaves the frames in frameQueue where they are.
     */
    public synchronized void clearFrameQueue() {
        this.frameBufferPool.resetAll();
    }

    /**
     * connectThread stays set, so baseConnect starts nothing new until the old loop has noticed
     * the flag and exited.
     */
    public void disConnect() {
        this.keepConnecting = false;
        this.status = IpCamManager.DEV_DISCONNECT;
    }

    public int sessionCheck() {
        return 0;
    }

    public int getConnectStatus() {
        return this.status;
    }

    public int getDecodeWay() {
        return this.decodeWayFlg;
    }

    /**
     * Returns null when every pool slot is in use or none has been allocated.
     */
    public synchronized FrameBuffer getlockFrame() {
        return this.frameBufferPool.acquire();
    }

    /**
     * Zeroing the output size makes the next processed frame announce its size to the listener
     * again.
     */
    public void reGetIFrame() {
        this.isIFrame_RealLive = false;
        this.outWidth = 0;
        this.outHeight = 0;
        this.clearFrameQueue();
    }

    public boolean sendCmd(CMD_Head param) {
        if (this.commandQueue == null) {
            return false;
        } else {
            // offer returns false when the queue is full.
            return this.commandQueue.offer(param);
        }
    }

    public void setDecodeWay(int decodeWay) {
        this.decodeWayFlg = decodeWay;
    }

    public void setFrameChangeInterface(FrameChangeInterFace listener) {
        this.frameChangeListener = listener;
    }

    public void setVideoWidthAndHeight(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void set_api_decode_type(boolean apiDecode) {
        this.apiDecodeFlag = apiDecode;
    }

    public void setdecodeaudiodata(boolean returnAudio, int returnType) {
        this.isreturnaudio = returnAudio;
        this.retunetype = returnType;
    }

    /**
     * Same behaviour as startReadVideo. Stopping zeroes the output size so that restarting
     * announces it again. Starting tells the listener the device id and ensures the decode thread
     * runs.
     */
    public void startReadPlaybackVideo(boolean start, int param) {
        this.isReadingVideo = start;
        if (!this.isReadingVideo) {
            this.outWidth = 0;
            this.outHeight = 0;
        } else {
            if (this.frameChangeListener != null) {
                this.frameChangeListener.refreshDid(this.base_did);
            }

            this.startDecodeThread();
        }

    }

    public void startReadVideo(boolean start, Handler videoHandler, byte param1, byte param2) {
        this.isReadingVideo = start;
        if (!this.isReadingVideo) {
            this.outWidth = 0;
            this.outHeight = 0;
        } else {
            if (this.frameChangeListener != null) {
                this.frameChangeListener.refreshDid(this.base_did);
            }

            this.startDecodeThread();
        }

    }

    /**
     * Nulling connectThread makes the running loop exit at its next check and lets baseConnect
     * start a fresh loop at once. Status is set to 3 here.
     */
    public void stopCheckSession() {
        this.keepConnecting = false;
        this.connectThread = null;
        this.status = 3;
    }

    public synchronized void unLockFrame(FrameBuffer frame) {
        this.frameBufferPool.release(frame);
    }

    /**
     * Sends a message only when the status differs from the last one reported. Repeated CONNECTING
     * passes therefore produce a single message. Message.what is the response's action_Type, which
     * is Action_Connect, and the status travels in ret_Connect.
     */
    private void notifyStatusChanged() {
        int currentStatus = this.status;
        if (this.lastStatus == currentStatus) {
            return;
        }

        this.lastStatus = currentStatus;

        P2p_Action_Response response = new P2p_Action_Response(IpCamManager.Action_Connect, this.base_did, currentStatus, 0, false, null, null);
        Message message = new Message();
        message.what = response.action_Type;
        message.obj = response;
        this.handler.sendMessage(message);
    }

    protected void startDecodeThread() {
        // Only one decode thread is kept. Its loop has no exit, so once started, later calls find
        // it alive and start nothing.
        if (this.decodeThread == null || !this.decodeThread.isAlive()) {
            this.decodeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (!Base_P2P_Api.this.isReadingVideo) {
                            // Returns queued frames to the pool while not reading, so their slots
                            // do not stay marked in use.
                            if (Base_P2P_Api.this.frameQueue.size() > 0) {
                                FrameBuffer dropped;
                                while ((dropped = Base_P2P_Api.this.frameQueue.poll()) != null) {
                                    Base_P2P_Api.this.unLockFrame(dropped);
                                }
                                Log.i("test_new_decode", "11111 hhhhhh----33333:");
                            }

                            try {
                                Thread.sleep(300L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        // Takes at most one frame per pass, with a 30 ms pause, which is roughly
                        // 33 frames per second at most.
                        FrameBuffer frame = Base_P2P_Api.this.frameQueue.poll();
                        if (frame != null) {
                            Base_P2P_Api.this.processFrame(frame);
                        }

                        try {
                            Thread.sleep(30L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            this.decodeThread.start();
        }

    }

    /**
     * Only codec ids 78 and 3 are rendered, and only with decode way 1 or 2. Every frame, sent or
     * not, goes back to the pool once here at the end.
     */
    private void processFrame(FrameBuffer frame) {
        if (frame != null) {
            this.pendingFrameType = frame.head.codecId;
            switch (this.pendingFrameType) {
                case 78:
                case 3:
                    switch (this.decodeWayFlg) {
                        case 1:
                        case 2:
                            // Example: with apiDecodeFlag false and a 1280x720 video, the first
                            // frame calls onFrameChange(this, 1280, 720). That frame is sent only
                            // if the listener returns true. If videoWidth is still 0, the size
                            // stays 0 and every frame repeats this branch.
                            if (this.outWidth == 0 || this.outHeight == 0) {
                                if (this.apiDecodeFlag) {
                                    this.outWidth = 960;
                                    this.outHeight = 960;
                                } else {
                                    this.outWidth = this.videoWidth;
                                    this.outHeight = this.videoHeight;
                                }

                                if (this.frameChangeListener != null) {
                                    Log.i("aaaa", "out_width:" + this.outWidth + "--out_height:" + this.outHeight);
                                    boolean res = this.frameChangeListener.onFrameChange(this, this.outWidth, this.outHeight);
                                    if (res) {
                                        this.frameChangeListener.sendRawBuf(this, frame);
                                    }
                                }
                            } else if (this.outWidth > 0 && this.outHeight > 0 && this.frameChangeListener != null) {
                                this.frameChangeListener.sendRawBuf(this, frame);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            this.unLockFrame(frame);
        }
    }

    /**
     * Returns false if audio is already set up, if the buffer size is rejected, or if the
     * AudioTrack constructor throws. Because the method is synchronized, two threads cannot both
     * create a track.
     */
    protected synchronized boolean initAudio(int sampleRate, int channel, int dataBits, int codecId) {
        if (this.base_InitAudio) {
            return false;
        } else {
            int channelConfig;
            int audioFormat;
            if (channel == 1) {
                channelConfig = 3;
            } else {
                channelConfig = 2;
            }

            if (dataBits == 1) {
                audioFormat = 2;
            } else {
                audioFormat = 3;
            }

            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            // getMinBufferSize returns -2 (ERROR_BAD_VALUE) or -1 (ERROR) for parameters it cannot
            // support.
            if (minBufferSize != -2 && minBufferSize != -1) {
                try {
                    this.base_AudioTrack = new AudioTrack(3, sampleRate, channelConfig, audioFormat, minBufferSize, 1);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                }

                // Codec ids 139 and 140 reset DecADPCM's decoder state before playback starts.
                switch (codecId) {
                    case 139:
                    case 140:
                        DecADPCM.ResetDecoder();
                        break;
                }

                this.base_AudioTrack.setStereoVolume(1.0F, 1.0F);
                this.base_AudioTrack.play();
                // Set only after play() is called, so a failed attempt leaves the flag false and
                // can be retried.
                this.base_InitAudio = true;
                return true;
            } else {
                return false;
            }
        }
    }
}
