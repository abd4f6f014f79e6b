/*
 * Runs one peer-to-peer camera session over the IOTC and AV libraries. connect opens an IOTC
 * session (sid) and an AV client channel (avIndex), and every later send and receive checks both
 * first. The constructor starts two endless threads: one sends each queued CMD_Head through
 * sendCommand, the other polls avRecvIOCtrl; both report to the handler as P2p_Action_Response
 * messages. Live and playback video are read on their own threads into pooled FrameBuffers on
 * frameQueue, and StatsThread counts them each second. Audio playback, talk-back with echo
 * cancellation and MP4 recording each run on a thread that loops while a boolean field stays set;
 * video and decoded audio reach the MP4 thread through mp4FrameQueue.
 */
package com.ixrelor.ipcam.lib.control;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.encoder.util.EncADPCM;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.google.common.primitives.Bytes;
import com.raltazo.echo.EchoCancel;
import com.lib.icare.mp4.MP4Util;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Builds on Base_P2P_Api and uses its base_did, handler, status, commandQueue, frameBufferPool,
 * frameQueue, base_AudioTrack, mContext and frame lock helpers as shared state with the worker
 * threads below.
 */
public class IpCamP2pSession extends Base_P2P_Api {

    /**
     * Static, so it is shared by every session in the process: only the first initialize call
     * actually runs IOTC_Initialize2 and avInitialize.
     */
    private static boolean sdkInitialized = false;
    private String password = "";
    /**
     * IOTC session handle from the parallel connect; -1 means no open session. Every send and
     * receive path checks sid >= 0 before touching the AV layer.
     */
    private int sid = -1;
    /**
     * Id from IOTC_Get_SessionID, needed both to start the parallel connect and to abort it with
     * IOTC_Connect_Stop_BySID.
     */
    private int sessionId = -1;
    public int avChannel = 0;
    /**
     * AV client index returned by avClientStart2 for the live channel; negative values are either
     * "not started" (-1) or the error code of the last start attempt.
     */
    private int avIndex = -1;
    /**
     * One-element array because avClientStart2 writes the service type back into it.
     */
    private int[] serviceType = new int[]{-1};
    /**
     * Loop flag of the playback ioctrl poller; startReadVideo writes it too, so turning live video
     * on or off also sets this flag.
     */
    private boolean playbackEnabled = false;
    private boolean videoEnabled = false;
    private Thread frameReadThread = null;
    private Thread keyFrameThread = null;
    private Thread mp4Thread = null;
    private boolean audioPlayEnabled = false;
    private Thread audioPlayThread = null;
    private boolean speakEnabled = false;
    /**
     * Talk-back codec, taken from the reply with ioctrl type 811; the speak thread reads it once
     * at start to choose whether to record and how to encode.
     */
    private int recordCodecId = 0;
    /**
     * Free IOTC channel used for talk-back; -1 when talk-back is off.
     */
    private int speakChannel = -1;
    /**
     * AV server index on speakChannel, filled in by a background avServStart call; the record
     * thread waits while it is negative.
     */
    private int speakIndex = -1;
    private Thread speakRecordThread = null;
    private int sessionMode = -1;
    /**
     * Hands frames from the video and audio threads to the MP4 thread; the length field carries a
     * tag, 0 for video and 1 for audio, not a length. offer on a full queue (300 items) drops the
     * frame.
     */
    protected ArrayBlockingQueue<com.lib.icare.mp4.FrameBuffer> mp4FrameQueue = new ArrayBlockingQueue<>(300);
    /**
     * Frames counted by StatsThread in the last second; used as the MP4 video frame rate.
     */
    private int fps = 10;
    private int playbackIndex = -1;
    private boolean frameReadRunning = false;
    /**
     * Frame number expected minus one; compared with each received frame number so gaps in the
     * live stream are logged.
     */
    private int lastFrameNo = -1;
    /**
     * Consecutive failed frame reads; reset to 0 on every successful read.
     */
    private int emptyReadCount = 0;
    /**
     * Timestamp of the first frame with header flag 1 after the stream is (re)started; -1 until
     * one arrives.
     */
    private long lastIFrameTime = 0;
    private long lastPFrameTime = 0;
    private boolean keyFrameRunning = false;
    /**
     * True while the talk-back thread is reading the microphone; the live audio thread then feeds
     * far-end audio to EchoCancel as a reference.
     */
    private boolean echoCancelActive = false;
    /**
     * Set once the live audio path has captured reference audio; tells the talk-back thread to use
     * echo processing instead of sending raw microphone data.
     */
    private boolean echoFrameFound = false;
    /**
     * Number of 160-byte reference chunks captured by the live audio thread and not yet consumed;
     * the talk-back thread uses two for each 320-byte microphone block.
     */
    private int echoFrameCount = 0;
    /**
     * Loop flag of the MP4 thread; once set, startMp4Recording will not start another thread.
     */
    private boolean mp4Running = false;
    /**
     * True while the MP4 encoder is open; the video and audio threads only queue MP4 frames while
     * it is set.
     */
    private boolean mp4Recording = false;
    /**
     * Requested recording state; the MP4 thread opens or closes the encoder to match it.
     */
    private boolean mp4Enabled = false;
    private String mp4FilePath = "";
    private RealLiveInfoInterface liveInfoListener;
    /**
     * Codec id of the last audio frame received by either audio thread.
     */
    private int audioCodecId;
    private IpCamP2pSession.StatsThread statsThread = null;

    /**
     * Initializes the SDK before any IOTC call and starts the command and ioctrl threads, so
     * commands can be queued and replies received as soon as connect succeeds.
     */
    public IpCamP2pSession(String did, Handler handler) {
        super(did, handler);
        initialize();
        // Reads the IOTC library version into a one-element array and logs it in dotted form
        // through formatVersion.
        int[] version = new int[]{1};
        IOTCAPIs.IOTC_Get_Version(version);
        Log.i("MMMMB", "avVar - " + version[0] + "-------" + this.formatVersion((long)version[0]));
        // Blocks on commandQueue.take, so the thread idles until a CMD_Head is queued; each one is
        // sent and its result reported to the handler as action type 3 with the command's cmdtype.
        this.commandThread = new Thread() {
            @Override
            public void run() {
                // The thread never ends: any exception, including an interrupt during take, is
                // caught and the loop waits for the next command.
                while(true) {
                    while(true) {
                        try {
                            CMD_Head returnValue = IpCamP2pSession.this.commandQueue.take();
                            boolean result = IpCamP2pSession.this.sendCommand(returnValue);
                            if (IpCamP2pSession.this.handler != null) {
                                P2p_Action_Response action = new P2p_Action_Response(3, IpCamP2pSession.this.base_did, 0, returnValue.cmdtype, result, null, null);
                                Message msg = new Message();
                                msg.what = action.action_Type;
                                msg.obj = action;
                                IpCamP2pSession.this.handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };
        this.commandThread.start();
        // Polls the live channel for ioctrl replies every 150 ms and forwards each one to the
        // handler; it only reads while both sid and avIndex are valid, so it simply sleeps before
        // connect and after disConnect.
        this.ioctrlThread = new Thread() {
            @Override
            public void run() {
                int[] type = new int[1];
                // Replies longer than this 1024-byte buffer cannot be received in one read.
                byte[] resultBz = new byte[1024];

                while(true) {
                    while(true) {
                        try {
                            if (IpCamP2pSession.this.sid >= 0 && IpCamP2pSession.this.avIndex >= 0) {
                                // Both buffers are zeroed each pass so fields left over from an
                                // earlier reply cannot mix with the new one.
                                Arrays.fill(type, 0);
                                Arrays.fill(resultBz, (byte)0);
                                // Timeout 0 makes the call return at once; a negative size means
                                // no reply is waiting or the read failed, and that pass is
                                // skipped.
                                int size = AVAPIs.avRecvIOCtrl(IpCamP2pSession.this.avIndex, type, resultBz, resultBz.length, 0);
                                if (size >= 0) {
                                    // Copies exactly size bytes so listeners get an array that is
                                    // the length of the reply.
                                    byte[] realBz = new byte[size];
                                    System.arraycopy(resultBz, 0, realBz, 0, size);
                                    // For type 811 the little-endian int at offset 4 is the
                                    // talk-back codec; bytes 8A 00 00 00 there give 138. The int
                                    // at offset 0 is read but not used.
                                    if (type[0] == 811) {
                                        Packet.byteArrayToInt_Little(realBz, 0);
                                        int codecId = Packet.byteArrayToInt_Little(realBz, 4);
                                        IpCamP2pSession.this.recordCodecId = codecId;
                                    }

                                    // Every reply, the 811 one included, is wrapped in Ret_Cmd and
                                    // sent as action type 4.
                                    if (IpCamP2pSession.this.handler != null) {
                                        Ret_Cmd ret_cmd = new Ret_Cmd(type, realBz);
                                        P2p_Action_Response action = new P2p_Action_Response(4, IpCamP2pSession.this.base_did, 0, 0, false, ret_cmd, null);
                                        Message msg = new Message();
                                        msg.what = action.action_Type;
                                        msg.obj = action;
                                        IpCamP2pSession.this.handler.sendMessage(msg);
                                    }
                                }
                            }

                            // Sets the polling rate; without it the loop would spin on
                            // avRecvIOCtrl.
                            Thread.sleep(150L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        this.ioctrlThread.start();
    }

    @Override
    public int connect(String pwd, int resendTime) {
        this.password = pwd;
        // Only opens a new session when none is held, so a retry after status 3 keeps the same
        // sid.
        if (this.sid < 0) {
            this.sessionId = IOTCAPIs.IOTC_Get_SessionID();
            // Without a session id there is nothing to connect with; status 0 is returned at once.
            if (this.sessionId < 0) {
                this.status = 0;
                return this.status;
            }

            // Connects by UID in parallel mode, so the attempt can later be cancelled with the
            // session id.
            this.sid = IOTCAPIs.IOTC_Connect_ByUID_Parallel(this.base_did, this.sessionId);
            Log.i("MMMMB", "m_sid = " + this.sid);
        }

        // On -64 a wake-up is sent to the device. The attempt still ends at status 0: sid is
        // negative, so the AV start is skipped and the final else resets sid for the next call.
        if (this.sid == -64) {
            IOTCAPIs.IOTC_WakeUp_WakeDevice(this.base_did);
        }

        if (this.sid >= 0 && this.avIndex < 0) {
            // Out parameter for avClientStart2; its value is not used afterwards.
            int[] servtype = new int[1];
            Log.i("MMMMB", "m_service = " + this.serviceType[0] + "---nAvResend = " + servtype + "----m_AVChannel = " + this.avChannel);
            // Starts the AV client on avChannel as user "admin" with the stored password; on
            // success avIndex becomes the handle used by the ioctrl, video and audio threads.
            this.avIndex = AVAPIs.avClientStart2(this.sid, "admin", this.password, 30, this.serviceType, this.avChannel, servtype);
            // For these return codes the whole session is torn down and both ids reset, so the
            // next connect starts from a fresh IOTC session.
            if (this.avIndex == -20015 || this.avIndex == -20016 || this.avIndex == -23 || this.avIndex == -22 || this.avIndex == -20011 || this.avIndex == -20002) {
                AVAPIs.avClientExit(this.sid, 0);
                IOTCAPIs.IOTC_Session_Close(this.sid);
                this.sid = -1;
                IOTCAPIs.IOTC_Connect_Stop_BySID(this.sessionId);
                this.sessionId = -1;
            }
        }

        // Success clears video already buffered by the AV layer so the reader starts with current
        // frames.
        if (this.sid >= 0 && this.avIndex >= 0) {
            AVAPIs.avClientCleanVideoBuf(this.avIndex);
            this.status = 2;
        } else if (this.avIndex == -20009) {
            this.status = 3;
        } else {
            // Any other failure drops the session id and cancels the pending parallel connect.
            this.status = 0;
            this.sid = -1;
            IOTCAPIs.IOTC_Connect_Stop_BySID(this.sessionId);
            this.sessionId = -1;
        }

        return this.status;
    }

    @Override
    public void disConnect() {
        if (this.avIndex >= 0) {
            AVAPIs.avClientStop(this.avIndex);
            this.avIndex = -1;
        } else {
            AVAPIs.avClientExit(this.sid, 0);
        }

        if (this.sid >= 0) {
            IOTCAPIs.IOTC_Session_Close(this.sid);
            this.sid = -1;
        } else {
            IOTCAPIs.IOTC_Connect_Stop_BySID(this.sessionId);
            this.sessionId = -1;
        }

        this.status = 0;
    }

    @Override
    public int sessionCheck() {
        St_SInfo st_SInfo = new St_SInfo();
        int ret = IOTCAPIs.IOTC_Session_Check(this.sid, st_SInfo);
        this.sessionMode = st_SInfo.Mode;
        if (ret >= 0) {
            this.status = 2;
        } else {
            this.disConnect();
        }

        return this.status;
    }

    @Override
    public void startReadPlaybackVideo(boolean isEnable, int avChannel) {
        super.startReadPlaybackVideo(isEnable, avChannel);
        this.playbackEnabled = isEnable;
        if (this.playbackEnabled && this.sid >= 0 && avChannel >= 0) {
            int[] nAvResend = new int[]{0};
            // Same credentials and service type as the live channel, but on the caller's channel.
            this.playbackIndex = AVAPIs.avClientStart2(this.sid, "admin", this.password, 30, this.serviceType, avChannel, nAvResend);
            this.startVideoReceive(true, this.playbackIndex);
            (new Thread() {
                @Override
                public void run() {
                    int[] type = new int[1];
                    byte[] resultBz = new byte[1024];

                    // Ends when playbackEnabled is cleared by this method or by startReadVideo.
                    while(IpCamP2pSession.this.playbackEnabled) {
                        try {
                            if (IpCamP2pSession.this.sid >= 0 && IpCamP2pSession.this.playbackIndex >= 0) {
                                Arrays.fill(type, 0);
                                Arrays.fill(resultBz, (byte)0);
                                int size = AVAPIs.avRecvIOCtrl(IpCamP2pSession.this.playbackIndex, type, resultBz, resultBz.length, 0);
                                if (size >= 0) {
                                    byte[] realBz = new byte[size];
                                    System.arraycopy(resultBz, 0, realBz, 0, size);
                                    if (IpCamP2pSession.this.handler != null) {
                                        Ret_Cmd ret_cmd = new Ret_Cmd(type, realBz);
                                        P2p_Action_Response action = new P2p_Action_Response(4, IpCamP2pSession.this.base_did, 0, 0, false, ret_cmd, null);
                                        Message msg = new Message();
                                        msg.what = action.action_Type;
                                        msg.obj = action;
                                        IpCamP2pSession.this.handler.sendMessage(msg);
                                    }
                                }
                            }

                            Thread.sleep(500L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }).start();
        } else {
            // Runs whenever the condition above fails, including when sid or avChannel is
            // negative.
            this.startVideoReceive(false, this.playbackIndex);
            AVAPIs.avClientStop(this.playbackIndex);
            AVAPIs.avClientExit(this.sid, this.playbackIndex);
            this.playbackIndex = -1;
        }

    }

    @Override
    public void startReadVideo(boolean isEnable, Handler handler, byte flags, byte quality) {
        super.startReadVideo(isEnable, handler, flags, quality);
        this.playbackEnabled = isEnable;
        if (this.playbackEnabled) {
            this.frameBufferPool.allocate(20, this.frameBufferSize);
            CMD_Head ctrlHead = new CMD_Head(this.base_did, 1001, 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
            this.sendCommand(ctrlHead);
            this.isIFrame_RealLive = false;
            this.lastFrameNo = -1;
            this.emptyReadCount = 0;
            this.lastIFrameTime = -1L;
            this.lastPFrameTime = -1L;
        } else {
            this.emptyReadCount = 0;
            this.lastIFrameTime = -1L;
            this.lastPFrameTime = -1L;
            if (this.statsThread != null) {
                try {
                    this.statsThread.stopRunning();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The frame-read thread is started at most once; later calls only change the state it
        // reads.
        if (!this.frameReadRunning && (this.frameReadThread == null || !this.frameReadThread.isAlive())) {
            this.frameReadRunning = true;
            this.frameReadThread = new Thread() {
                @Override
                public void run() {
                    int[] type = new int[1];
                    int[] frameTNo = new int[1];
                    byte[] header = new byte[24];
                    int[] outBufSize = new int[1];
                    int[] outFrmNo = new int[1];

                    while(IpCamP2pSession.this.frameReadRunning) {
                        // Takes a buffer from the pool; when none is free, clearFrameQueue is
                        // called and the loop tries again on the next pass.
                        FrameBuffer _buff = IpCamP2pSession.this.getlockFrame();
                        if (_buff == null) {
                            IpCamP2pSession.this.clearFrameQueue();
                        } else {
                            // Reads the next live frame into the pooled buffer, its 24-byte header
                            // into header and its frame number into outFrmNo; a negative return
                            // means no frame.
                            int _recSize = AVAPIs.avRecvFrameData2(IpCamP2pSession.this.avIndex, _buff.data, _buff.data.length, type, frameTNo, header, header.length, outBufSize, outFrmNo);
                            if (_recSize >= 0) {
                                IpCamP2pSession.this.emptyReadCount = 0;
                                _buff.head.parseHeader(header, _recSize);
                                // Keeps lastFrameNo in step with the stream: after 41 a frame 42
                                // just increments it, but a frame 45 is logged as a gap and
                                // lastFrameNo jumps to 45.
                                if (IpCamP2pSession.this.lastFrameNo + 1 != outFrmNo[0]) {
                                    Log.i("test_new_decode2", "lastframeNO = " + IpCamP2pSession.this.lastFrameNo + " pFrmNo:" + outFrmNo[0]);
                                    IpCamP2pSession.this.lastFrameNo = outFrmNo[0];
                                } else {
                                    ++IpCamP2pSession.this.lastFrameNo;
                                }

                                if (!IpCamP2pSession.this.isIFrame_RealLive) {
                                    if (_buff.head.flag == 1) {
                                        IpCamP2pSession.this.isIFrame_RealLive = true;
                                        IpCamP2pSession.this.lastIFrameTime = _buff.head.timeStamp;
                                        IpCamP2pSession.this.lastPFrameTime = IpCamP2pSession.this.lastIFrameTime;
                                    } else {
                                        IpCamP2pSession.this.unLockFrame(_buff);
                                        Log.i("test_new_decode", "11111 hhhhhh----22222:" + _buff.data[4] + _buff.head.dataSize + " time:" + IpCamP2pSession.this.lastIFrameTime);
                                    }
                                }

                                if (!IpCamP2pSession.this.isIFrame_RealLive) {
                                    IpCamP2pSession.this.unLockFrame(_buff);
                                } else {
                                    Log.i("test_new_decode2", "正常网络:last I帧time:" + IpCamP2pSession.this.lastIFrameTime + "last P帧time:" + IpCamP2pSession.this.lastPFrameTime + "当前帧time:" + _buff.head.timeStamp);
                                    // Once synced, the buffer goes to frameQueue with index 0 and
                                    // length set to the received size; the return of offer is not
                                    // checked.
                                    _buff.index = 0;
                                    _buff.length = _recSize;
                                    IpCamP2pSession.this.frameQueue.offer(_buff);
                                    // The frame is copied because the pooled buffer is reused
                                    // later; tag 0 marks it as video for the MP4 thread.
                                    if (IpCamP2pSession.this.mp4Recording) {
                                        com.lib.icare.mp4.FrameBuffer mp4Buff = new com.lib.icare.mp4.FrameBuffer();
                                        byte[] data = new byte[_recSize];
                                        System.arraycopy(_buff.data, 0, data, 0, _recSize);
                                        mp4Buff.data = data;
                                        mp4Buff.length = 0;
                                        IpCamP2pSession.this.mp4FrameQueue.offer(mp4Buff);
                                    }

                                    // StatsThread is created on the first queued frame and again
                                    // whenever an earlier one has stopped.
                                    if (IpCamP2pSession.this.statsThread == null || !IpCamP2pSession.this.statsThread.isAlive()) {
                                        IpCamP2pSession.this.statsThread = IpCamP2pSession.this.new StatsThread();
                                        IpCamP2pSession.this.statsThread.start();
                                    }

                                    // These counters are written here and reset by StatsThread
                                    // every second, giving frames and bytes per second.
                                    ++IpCamP2pSession.this.statsThread.frameCount;
                                    IpCamP2pSession.this.statsThread.byteCount += _recSize;
                                    IpCamP2pSession.this.statsThread.onlineCount = _buff.head.onlineNum;
                                }
                            } else {
                                // On a failed read the buffer goes back to the pool and the thread
                                // waits 20 ms before trying again.
                                IpCamP2pSession.this.unLockFrame(_buff);
                                ++IpCamP2pSession.this.emptyReadCount;

                                try {
                                    Thread.sleep(20L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            };
            this.frameReadThread.start();
        }

    }

    /**
     * Returns 0 without calling the library when initialize never ran.
     */
    public static int deInitialize() {
        return sdkInitialized ? IOTCAPIs.IOTC_DeInitialize() : 0;
    }

    /**
     * Seconds field of the current minute times 1000 plus seconds since the epoch; at second 43
     * with 1,700,000,123 epoch seconds this gives 43,000 + 1,700,000,123 = 1,700,043,123.
     */
    private static long generateSessionSeed() {
        Calendar now = Calendar.getInstance();
        return (long)(now.get(13) * 1000) + now.getTimeInMillis() / 1000L;
    }

    /**
     * First call passes 10000 + seed % 10000 to IOTC_Initialize2, always in 10000..19999; with the
     * seed above, 1,700,043,123 % 10000 = 3123, so 13123. The AV layer is set up right after, but
     * only the IOTC status is returned. Later calls return 0.
     */
    public static int initialize() {
        if (!sdkInitialized) {
            sdkInitialized = true;
            int status = IOTCAPIs.IOTC_Initialize2((int)(10000L + generateSessionSeed() % 10000L));
            AVAPIs.avInitialize(32);
            return status;
        } else {
            return 0;
        }
    }

    public int getSessionMode() {
        return this.sessionMode;
    }

    public String getIOTCVersion() {
        byte[] bt = new byte[4];
        int[] verBz = new int[1];
        IOTCAPIs.IOTC_Get_Version(verBz);
        int verTmp = verBz[0];
        StringBuffer sb = new StringBuffer();
        bt[3] = (byte)verTmp;
        bt[2] = (byte)(verTmp >>> 8);
        bt[1] = (byte)(verTmp >>> 16);
        bt[0] = (byte)(verTmp >>> 24);

        for(int l = 0; l < bt.length; ++l) {
            sb.append(bt[l] & 255).append('.');
        }

        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Plays audio from the playback channel. Disabling clears base_InitAudio and, on a background
     * thread, sends a stop command built from 1003 and 769 and releases the AudioTrack. Enabling
     * clears the buffered audio and starts the player thread when none is alive.
     */
    public void setAudioPlaySimple(boolean isEnable) {
        this.audioPlayEnabled = isEnable;
        if (!this.audioPlayEnabled) {
            this.base_InitAudio = false;
            (new Thread() {
                @Override
                public void run() {
                    CMD_Head ctrlHead = new CMD_Head(IpCamP2pSession.this.base_did, 1003, 769, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(IpCamP2pSession.this.playbackIndex));
                    IpCamP2pSession.this.sendCommand(ctrlHead);

                    try {
                        if (IpCamP2pSession.this.base_AudioTrack != null) {
                            Log.i("stop_test", "22222-------");
                            IpCamP2pSession.this.base_AudioTrack.stop();
                            IpCamP2pSession.this.base_AudioTrack.release();
                            IpCamP2pSession.this.base_AudioTrack = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("stop_test", "22222-------bbbbbb = " + e.getLocalizedMessage());
                    }

                }
            }).start();
        } else if (this.audioPlayEnabled) {
            // Drops audio buffered on the playback channel so playback starts with current data.
            AVAPIs.avClientCleanAudioBuf(this.playbackIndex);
        }

        if (this.audioPlayEnabled) {
            if (this.audioPlayThread == null || !this.audioPlayThread.isAlive()) {
                this.audioPlayThread = new Thread() {
                    @Override
                    public void run() {
                        // A command built from 1003 and 768 for playbackIndex comes before the
                        // first read; the thread then reads audio frames until audioPlayEnabled is
                        // cleared.
                        CMD_Head ctrlHead = new CMD_Head(IpCamP2pSession.this.base_did, 1003, 768, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(IpCamP2pSession.this.playbackIndex));
                        IpCamP2pSession.this.sendCommand(ctrlHead);
                        byte[] bPCMBuffer = new byte[1280];
                        byte[] header = new byte[24];
                        int[] index = new int[1];
                        boolean flag = true;
                        byte[] bPCMBuffer2 = new byte[1024];

                        while(IpCamP2pSession.this.audioPlayEnabled) {
                            // Reads one audio frame and its 24-byte header; index receives the
                            // frame number.
                            int len = AVAPIs.avRecvAudioData(IpCamP2pSession.this.playbackIndex, bPCMBuffer, bPCMBuffer.length, header, header.length, index);
                            if (len > 0) {
                                byte[] bPCMBuffer3 = new byte[len];
                                System.arraycopy(bPCMBuffer, 0, bPCMBuffer3, 0, len);
                                AVFrame avFrame = new AVFrame(index[0], (byte)0, header, bPCMBuffer3, len);
                                short codecId = avFrame.getCodecId();
                                IpCamP2pSession.this.audioCodecId = codecId;
                                // flag makes the player set up at most once per thread, on the
                                // first frame with one of the listed codec ids; if initAudio fails
                                // the thread ends.
                                if (flag && !IpCamP2pSession.this.base_InitAudio && (codecId == 142 || codecId == 141 || codecId == 139 || codecId == 140 || codecId == 143 || codecId == 138 || codecId == 137)) {
                                    // The frame flags hold the sample rate, bit 1 (16-bit data
                                    // when set) and bit 0 (sound mode), and these go to initAudio.
                                    int sampleRate = AVFrame.getSamplerate(avFrame.getFlags());
                                    boolean dataBits = (avFrame.getFlags() & 2) == 2;
                                    int soundMode = avFrame.getFlags() & 1;

                                    if (!IpCamP2pSession.this.initAudio(sampleRate, soundMode, dataBits ? 1 : 0, codecId)) {
                                        break;
                                    }

                                    flag = false;
                                }

                                // Only codec 138 is decoded and played here; frames with other
                                // codec ids are read and skipped.
                                if (codecId == 138) {
                                    // G.711 A-law turns each input byte into one 16-bit sample, so
                                    // the output size passed is len * 2; 320 input bytes give 640
                                    // PCM bytes.
                                    int decodeLength = MP4Util.decodeG711A(bPCMBuffer2, len * 2, bPCMBuffer, len);
                                    IpCamP2pSession.this.base_AudioTrack.write(bPCMBuffer2, 0, decodeLength);
                                }
                            } else {
                                try {
                                    // Waits 20 ms after an empty read before polling again.
                                    Thread.sleep(20L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                };
                this.audioPlayThread.start();
                return;
            }
        }

        // reached when disabling, or when the playback thread is still alive
        this.audioPlayEnabled = false;
    }

    /**
     * Turns talk-back on or off. Enabling takes a free channel, sends a start command built from
     * 1004 and 848 with that channel, sets up EchoCancel for 8000 Hz and starts the record thread.
     * Disabling stops the AV server, sends 849 and clears both talk-back ids.
     */
    public void setSpeakEnabled(boolean isEnable) {
        this.speakEnabled = isEnable;
        if (!this.speakEnabled) {
            // Returns early when no talk-back was set up; speakEnabled is already false, so any
            // record thread still ends its loop.
            if (this.sid < 0) {
                Log.e("error", "startSpeak invalidate param !");
                return;
            }

            if (this.speakChannel < 0) {
                Log.e("error", "startSpeak invalidate param !");
                return;
            }

            CMD_Head ctrlHead = new CMD_Head(this.base_did, 1004, 849, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.speakChannel));
            // The server is stopped before the stop command is sent.
            AVAPIs.avServStop(this.speakIndex);
            this.sendCommand(ctrlHead);
            this.speakChannel = -1;
            this.speakIndex = -1;
        } else if (this.speakEnabled) {
            // Asks the session for a free channel; the device is told to use it through the start
            // command below.
            this.speakChannel = IOTCAPIs.IOTC_Session_Get_Free_Channel(this.sid);
            CMD_Head ctrlHead = new CMD_Head(this.base_did, 1004, 848, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.speakChannel));
            this.sendCommand(ctrlHead);
            // EchoCancel.init returns 0 on success, and only then is the config set to 1.
            int echoCancelType = EchoCancel.init(this.mContext, "7147164e6bd33e935c80966624637859fdae5def7205db9c89b230c516fc5a6f857cb71446d72a6f6fdac35fec9328e7", null, 8000);
            Log.i("IcareEchoCancel", " EchoCancel init ret = " + echoCancelType + "echoCancelType");
            if (echoCancelType == 0) {
                EchoCancel.setConfig(1);
            }

            (new Thread() {
                @Override
                public void run() {
                    // avServStart runs on its own thread so the caller does not wait for it;
                    // speakIndex stays -1 until it returns, and the record thread idles until
                    // then.
                    IpCamP2pSession.this.speakIndex = AVAPIs.avServStart(IpCamP2pSession.this.sid, null, null, 30, 0, IpCamP2pSession.this.speakChannel);
                    Log.i("avIndexForSendAudio", "avIndexForSendAudio = " + IpCamP2pSession.this.speakIndex);
                }
            }).start();
        }

        if (this.speakEnabled) {
            if (this.speakRecordThread == null || !this.speakRecordThread.isAlive()) {
                this.speakRecordThread = new Thread() {
                    @Override
                    public void run() {
                        boolean recordSpeak = false;
                        int mic_minBufferSize = 0;
                        // Codecs 139, 138, 137 and 140 all record 8000 Hz mono 16-bit PCM (16 and
                        // 2 are AudioFormat.CHANNEL_IN_MONO and ENCODING_PCM_16BIT); 139 also
                        // resets the ADPCM encoder. Any other codec leaves speak null, so the loop
                        // only sleeps until talk-back is turned off.
                        if (IpCamP2pSession.this.recordCodecId == 139) {
                            EncADPCM.ResetEncoder();
                            mic_minBufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);
                            recordSpeak = true;
                        } else if (IpCamP2pSession.this.recordCodecId == 138) {
                            mic_minBufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);
                            recordSpeak = true;
                        } else if (IpCamP2pSession.this.recordCodecId == 137) {
                            mic_minBufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);
                            recordSpeak = true;
                        } else if (IpCamP2pSession.this.recordCodecId == 140) {
                            mic_minBufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);
                            recordSpeak = true;
                        }

                        AudioRecord speak = null;
                        if (recordSpeak == true) {
                            // The recorder comes from EchoCancel, which the cleanup below releases
                            // with clearRecorder.
                            speak = EchoCancel.createAudioRecorder(8000, 16, 2, mic_minBufferSize);
                            if (speak != null) {
                                speak.startRecording();
                            }
                        }

                        // 320 bytes is 160 16-bit samples, 20 ms of audio at 8000 Hz, matching the
                        // block size passed to EchoCancel.
                        byte[] pcm_data = new byte[320];
                        byte[] bSendBuffer = new byte[1024];
                        int processCount = 0;

                        while(IpCamP2pSession.this.speakEnabled) {
                            if (IpCamP2pSession.this.speakIndex < 0 || speak == null) {
                                try {
                                    Thread.sleep(100L);
                                } catch (Exception e) {
                                }
                            } else {
                                // Tells the live audio thread to capture reference audio from now
                                // on.
                                IpCamP2pSession.this.echoCancelActive = true;
                                int nReadBytes = speak.read(pcm_data, 0, pcm_data.length);
                                Log.i("nReadBytes", "nReadBytes-----------" + nReadBytes);
                                if (nReadBytes > 0) {
                                    byte[] input = new byte[320];
                                    // With no reference captured yet the raw microphone block is
                                    // sent. With two or more 160-byte reference chunks, process
                                    // runs and uses two of them (one 320-byte block): a count of 3
                                    // is processed and leaves 1, and the next block then gets only
                                    // noise suppression.
                                    if (!IpCamP2pSession.this.echoFrameFound) {
                                        input = pcm_data;
                                    } else if (IpCamP2pSession.this.echoFrameCount > 1) {
                                        ++processCount;
                                        EchoCancel.process(pcm_data, 320, input);
                                        IpCamP2pSession.this.echoFrameCount -= 2;
                                        Log.i("nReadBytes", "echoframe:" + IpCamP2pSession.this.echoFrameCount + "--processtime:--" + processCount);
                                    } else {
                                        EchoCancel.ns(pcm_data, 320, input, 1);
                                        Log.i("nReadBytes", "echoframe:" + IpCamP2pSession.this.echoFrameCount + "--processtime:--" + processCount + "no process");
                                    }

                                    byte[] ioCtrlBuffer;
                                    // For codec 138 the 320 PCM bytes become 160 A-law bytes and
                                    // are sent with a 16-byte frame header carrying the codec and
                                    // the current time in milliseconds cut to an int. For 140 the
                                    // PCM block is sent as is.
                                    if (IpCamP2pSession.this.recordCodecId == 138) {
                                        int encodeLength = MP4Util.encodeG711A(bSendBuffer, nReadBytes / 2, input, nReadBytes);
                                        ioCtrlBuffer = AVIOCTRLDEFs.SFrameInfo.parseContent((short)138, (byte)0, (byte)0, (byte)0, (int)System.currentTimeMillis());
                                        AVAPIs.avSendAudioData(IpCamP2pSession.this.speakIndex, bSendBuffer, encodeLength, ioCtrlBuffer, 16);
                                    } else if (IpCamP2pSession.this.recordCodecId == 140) {
                                        ioCtrlBuffer = AVIOCTRLDEFs.SFrameInfo.parseContent((short)140, (byte)0, (byte)0, (byte)0, (int)System.currentTimeMillis());
                                        AVAPIs.avSendAudioData(IpCamP2pSession.this.speakIndex, input, 320, ioCtrlBuffer, 16);
                                    }
                                }
                            }
                        }

                        // Runs once the loop ends: stops and releases the recorder and destroys
                        // EchoCancel, then clears echoCancelActive so the live audio thread stops
                        // capturing reference audio.
                        if (speak != null) {
                            speak.stop();
                            speak.release();
                            EchoCancel.clearRecorder();
                            Log.i("SYSEchoCancel", "speak record.stop");
                        }

                        Log.i("IcareEchoCancel", "EchoCancel_destroy ret:" + EchoCancel.destroy());
                        IpCamP2pSession.this.echoCancelActive = false;
                    }
                };
                this.speakRecordThread.start();
                return;
            }
        }

        // reached when disabling, or when the record thread is still alive
        this.speakEnabled = isEnable;
    }

    public void setLiveInfoListener(RealLiveInfoInterface listener) {
        this.liveInfoListener = listener;
    }

    private String formatVersion(long version) {
        return String.format("%d.%d.%d.%d", version >> 24 & 255L, version >> 16 & 255L, version >> 8 & 255L, version & 255L);
    }

    /**
     * synchronized so the command thread and direct callers do not send on the channel at the same
     * moment. Returns true only when a session and AV channel exist and avSendIOCtrl returns a
     * non-negative value; otherwise nothing is sent and false is returned.
     */
    private synchronized boolean sendCommand(CMD_Head cmd) {
        int sendlen = -1;
        boolean ret = false;
        if (this.sid >= 0 && this.avIndex >= 0) {
            sendlen = AVAPIs.avSendIOCtrl(this.avIndex, cmd.cmdparam, cmd.cmdbuf, cmd.cmdbuf.length);
            ret = true;
        }

        return sendlen < 0 ? false : ret;
    }

    /**
     * Receives video from the given channel, used for playback, into frameQueue. The reader thread
     * is started once and keeps the channel it was first given; while videoEnabled is false it
     * sleeps in 300 ms steps and resets its sync state, so the next enable waits for a new SPS.
     */
    public void startVideoReceive(final boolean isEnable, final int channel) {
        this.videoEnabled = isEnable;
        if (this.videoEnabled) {
            this.frameBufferPool.allocate(20, this.frameBufferSize);
        }

        if (!this.keyFrameRunning && (this.keyFrameThread == null || !this.keyFrameThread.isAlive())) {
            this.keyFrameRunning = true;
            this.keyFrameThread = new Thread() {
                @Override
                public void run() {
                    int[] type = new int[1];
                    int[] frameTNo = new int[1];
                    byte[] header = new byte[24];
                    int[] outBufSize = new int[1];
                    int[] outFrmNo = new int[1];
                    byte[] _keyHeader = new byte[20];
                    byte[] _keyDataDef = new byte[20];
                    // frames are dropped until one starting with an SPS (NAL type 7) arrives;
                    // a short SPS-only frame is cached and prepended to the next frame
                    boolean sync = false;
                    int offset = 0;

                    while(IpCamP2pSession.this.keyFrameRunning) {
                        if (!IpCamP2pSession.this.videoEnabled) {
                            sync = false;
                            offset = 0;
                            _keyHeader = new byte[20];
                            _keyDataDef = new byte[20];

                            try {
                                Thread.sleep(300L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            FrameBuffer _buff = IpCamP2pSession.this.getlockFrame();
                            if (_buff == null) {
                                IpCamP2pSession.this.clearFrameQueue();
                            } else {
                                int _recSize = AVAPIs.avRecvFrameData2(channel, _buff.data, _buff.data.length, type, frameTNo, header, header.length, outBufSize, outFrmNo);
                                if (_recSize >= 0) {
                                    if (!sync) {
                                        // The low five bits of byte 4 give the NAL type after a
                                        // 4-byte start code: 0x67 & 31 is 7 and syncs, while 0x41
                                        // & 31 is 1 and does not.
                                        if (_recSize > 50) {
                                            byte[] _copy = new byte[50];
                                            System.arraycopy(_buff.data, 0, _copy, 0, _copy.length);
                                            Arrays.toString(_copy);
                                            if ((_copy[4] & 31) == 7) {
                                                sync = true;
                                            } else {
                                                Arrays.toString(_keyHeader);
                                                Arrays.toString(_keyDataDef);
                                                // When a short SPS frame was cached and there is
                                                // room, its offset bytes are moved in front of this
                                                // frame: a 30-byte cached SPS and a 4000-byte frame
                                                // become one 4030-byte buffer, and sync begins.
                                                if ((_keyHeader[4] & 31) == 7 && offset + _recSize <= _buff.data.length) {
                                                    byte[] buf2 = new byte[_recSize];
                                                    byte[] buf3 = new byte[offset + 0];
                                                    System.arraycopy(_keyHeader, 0, buf3, 0, offset);
                                                    System.arraycopy(_keyDataDef, 0, buf3, offset, 0);
                                                    System.arraycopy(_buff.data, 0, buf2, 0, _recSize);
                                                    System.arraycopy(buf3, 0, _buff.data, 0, buf3.length);
                                                    System.arraycopy(buf2, 0, _buff.data, buf3.length, _recSize);
                                                    _recSize += buf3.length;
                                                    sync = true;
                                                }
                                            }
                                        } else {
                                            // Frames of 50 bytes or less are not queued; one whose
                                            // byte 4 marks an SPS is kept with its length in
                                            // offset for the prepend above.
                                            byte[] _keyData = new byte[_recSize];
                                            System.arraycopy(_buff.data, 0, _keyData, 0, _keyData.length);
                                            Arrays.toString(_keyData);
                                            if (_recSize > 4 && (_keyData[4] & 31) == 7) {
                                                _keyHeader = _keyData;
                                                offset = _recSize;
                                            }
                                        }
                                    }

                                    // Once synced, every frame is queued with its header parsed;
                                    // before that, each buffer goes straight back to the pool.
                                    if (sync) {
                                        _buff.length = _recSize;
                                        _buff.head.parseHeader(header, _recSize);
                                        _buff.index = 0;
                                        IpCamP2pSession.this.frameQueue.offer(_buff);
                                    } else {
                                        IpCamP2pSession.this.unLockFrame(_buff);
                                    }
                                } else {
                                    // A failed read returns the buffer and waits 100 ms.
                                    IpCamP2pSession.this.unLockFrame(_buff);

                                    try {
                                        Thread.sleep(100L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                }
            };
            this.keyFrameThread.start();
        }

    }

    /**
     * Same dotted four-byte format as getIOTCVersion, applied to the AV API version.
     */
    public String getAvApiVersion() {
        byte[] bt = new byte[4];
        int avVer = AVAPIs.avGetAVApiVer();
        StringBuffer sb = new StringBuffer();
        bt[3] = (byte)avVer;
        bt[2] = (byte)(avVer >>> 8);
        bt[1] = (byte)(avVer >>> 16);
        bt[0] = (byte)(avVer >>> 24);

        for(int l = 0; l < bt.length; ++l) {
            sb.append(bt[l] & 255).append('.');
        }

        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Plays live audio from avIndex and feeds the echo canceller. Disabling sends a stop command
     * built from 1003 and 769 and releases the track on a background thread. Enabling sets
     * echoFrameFound, clears buffered audio and starts the player thread when none is alive.
     */
    public void setAudioPlayback(boolean isEnable) {
        this.audioPlayEnabled = isEnable;
        if (!this.audioPlayEnabled) {
            this.base_InitAudio = false;
            (new Thread() {
                @Override
                public void run() {
                    CMD_Head ctrlHead = new CMD_Head(IpCamP2pSession.this.base_did, 1003, 769, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(IpCamP2pSession.this.avIndex));
                    IpCamP2pSession.this.sendCommand(ctrlHead);
                    AudioTrack audioTrack = IpCamP2pSession.this.base_AudioTrack;
                    if (audioTrack != null) {
                        try {
                            audioTrack.stop();
                            IpCamP2pSession.this.base_AudioTrack.release();
                            IpCamP2pSession.this.base_AudioTrack = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }).start();
        } else if (this.audioPlayEnabled) {
            this.echoFrameFound = true;
            AVAPIs.avClientCleanAudioBuf(this.avIndex);
        }

        if (this.audioPlayEnabled) {
            if (this.audioPlayThread == null || !this.audioPlayThread.isAlive()) {
                this.audioPlayThread = new Thread() {
                    @Override
                    public void run() {
                        // The thread sends a start command built from 1003 and 768 for avIndex,
                        // then reads audio frames until audioPlayEnabled is cleared.
                        CMD_Head ctrlHead = new CMD_Head(IpCamP2pSession.this.base_did, 1003, 768, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(IpCamP2pSession.this.avIndex));
                        IpCamP2pSession.this.sendCommand(ctrlHead);
                        byte[] bPCMBuffer = new byte[1280];
                        byte[] header = new byte[24];
                        int[] index = new int[1];
                        byte[] bPCMBuffer2 = new byte[1024];
                        // Holds codec 140 bytes between packets until a full 320-byte block is
                        // ready.
                        List<Byte> analog2AppList = new ArrayList<>();
                        byte[] bTempAudio = null;
                        boolean flag = true;
                        int capturetime = 0;
                        boolean trackStarted = false;

                        while(IpCamP2pSession.this.audioPlayEnabled) {
                            int len = AVAPIs.avRecvAudioData(IpCamP2pSession.this.avIndex, bPCMBuffer, bPCMBuffer.length, header, header.length, index);
                            if (len > 0) {
                                byte[] bPCMBuffer3 = new byte[len];
                                System.arraycopy(bPCMBuffer, 0, bPCMBuffer3, 0, len);
                                AVFrame avFrame = new AVFrame(index[0], (byte)0, header, bPCMBuffer3, len);
                                short codecId = avFrame.getCodecId();
                                IpCamP2pSession.this.audioCodecId = codecId;
                                // On the first frame with a listed codec the track is created
                                // once: 8000 Hz, 4 and 2 are AudioFormat.CHANNEL_OUT_MONO and
                                // ENCODING_PCM_16BIT, with a 640-byte buffer. Output goes to the
                                // speaker, and the thread ends if no track could be made.
                                if (flag && !IpCamP2pSession.this.base_InitAudio && (codecId == 142 || codecId == 141 || codecId == 139 || codecId == 140 || codecId == 143 || codecId == 138 || codecId == 137)) {
                                    int sampleRate = AVFrame.getSamplerate(avFrame.getFlags());
                                    boolean dataBits = (avFrame.getFlags() & 2) == 2;
                                    int soundMode = avFrame.getFlags() & 1;
                                    IpCamP2pSession.this.base_AudioTrack = EchoCancel.createAudioTrack(8000, 4, 2, 640);
                                    Log.i("SYSEchoCancel", "base_AudioTrack:" + IpCamP2pSession.this.base_AudioTrack);
                                    AudioTrack audioTrack = IpCamP2pSession.this.base_AudioTrack;
                                    if (audioTrack != null) {
                                        audioTrack.play();
                                        EchoCancel.setplayertospeaker(IpCamP2pSession.this.mContext);
                                        trackStarted = true;
                                    }

                                    if (!trackStarted) {
                                        break;
                                    }

                                    flag = false;
                                }

                                // A-law frames are decoded to 16-bit PCM; a 320-byte packet gives
                                // 640 bytes.
                                if (codecId == 138) {
                                    int decodeLength = MP4Util.decodeG711A(bPCMBuffer2, len * 2, bPCMBuffer, len);
                                    bTempAudio = new byte[decodeLength];
                                    System.arraycopy(bPCMBuffer2, 0, bTempAudio, 0, decodeLength);
                                    if (IpCamP2pSession.this.echoCancelActive) {
                                        // While talk-back is active the PCM is split into 160-byte
                                        // chunks: 640 bytes give four. Chunks that the voice
                                        // detector flags with 1 are also passed to
                                        // EchoCancel.capture and counted in echoFrameCount; every
                                        // chunk is played.
                                        for(int rawOffset = 0; decodeLength >= 160; decodeLength -= 160) {
                                            byte[] bSendBufferTmp = Arrays.copyOfRange(bTempAudio, rawOffset * 160, rawOffset * 160 + 160);
                                            int ret = EchoCancel.vad(bSendBufferTmp, bSendBufferTmp.length);
                                            if (ret == 1) {
                                                ++capturetime;
                                                byte[] captureBuffer = new byte[160];
                                                System.arraycopy(bTempAudio, rawOffset * 160, captureBuffer, 0, 160);
                                                EchoCancel.capture(captureBuffer, 160);
                                                IpCamP2pSession.this.base_AudioTrack.write(bTempAudio, rawOffset * 160, 160);
                                                IpCamP2pSession.this.echoFrameFound = true;
                                                ++IpCamP2pSession.this.echoFrameCount;
                                                Log.i("nReadBytes", "echoframe：" + IpCamP2pSession.this.echoFrameCount + "--capturetime:--" + capturetime);
                                            } else {
                                                IpCamP2pSession.this.base_AudioTrack.write(bTempAudio, rawOffset * 160, 160);
                                            }

                                            ++rawOffset;
                                        }
                                    } else {
                                        // Without talk-back the first 320 bytes of the decoded
                                        // block are played in one write.
                                        IpCamP2pSession.this.base_AudioTrack.write(bTempAudio, 0, 320);
                                    }

                                    // Decoded PCM goes to the MP4 thread with tag 1 for audio.
                                    if (IpCamP2pSession.this.mp4Recording) {
                                        com.lib.icare.mp4.FrameBuffer mp4Buff = new com.lib.icare.mp4.FrameBuffer();
                                        mp4Buff.data = bTempAudio;
                                        mp4Buff.length = 1;
                                        IpCamP2pSession.this.mp4FrameQueue.offer(mp4Buff);
                                    }
                                } else if (codecId == 140) {
                                    // Codec 140 bytes are collected and played in 320-byte blocks,
                                    // with the rest carried over: 500 bytes give one block and
                                    // leave 180, and the next 500 make 680, giving two blocks and
                                    // leaving 40.
                                    analog2AppList.addAll(Bytes.asList(bPCMBuffer3));
                                    int size = analog2AppList.size();

                                    while (size >= 320) {
                                        List<Byte> tempList = analog2AppList.subList(0, 320);
                                        bTempAudio = Bytes.toArray(tempList);
                                        if (IpCamP2pSession.this.echoCancelActive) {
                                            // Same 160-byte split, voice check and reference
                                            // capture as the A-law path, applied to each 320-byte
                                            // block.
                                            for(int i = 0, chunk = bTempAudio.length; chunk >= 160; chunk -= 160) {
                                                byte[] bSendBufferTmp = Arrays.copyOfRange(bTempAudio, i * 160, i * 160 + 160);
                                                int ret = EchoCancel.vad(bSendBufferTmp, bSendBufferTmp.length);
                                                if (ret == 1) {
                                                    ++capturetime;
                                                    byte[] captureBuffer = new byte[160];
                                                    System.arraycopy(bTempAudio, i * 160, captureBuffer, 0, 160);
                                                    EchoCancel.capture(captureBuffer, 160);
                                                    IpCamP2pSession.this.base_AudioTrack.write(bTempAudio, i * 160, 160);
                                                    IpCamP2pSession.this.echoFrameFound = true;
                                                    ++IpCamP2pSession.this.echoFrameCount;
                                                    Log.i("nReadBytes", "echoframe：" + IpCamP2pSession.this.echoFrameCount + "--capturetime:--" + capturetime);
                                                } else {
                                                    IpCamP2pSession.this.base_AudioTrack.write(bTempAudio, i * 160, 160);
                                                }

                                                ++i;
                                            }
                                        } else {
                                            IpCamP2pSession.this.base_AudioTrack.write(bTempAudio, 0, bTempAudio.length);
                                        }

                                        // Clearing the subList view removes those 320 bytes from
                                        // the front of analog2AppList.
                                        tempList.clear();
                                        size = analog2AppList.size();
                                    }

                                }
                            } else {
                                try {
                                    // Waits 5 ms after an empty read, a shorter poll than the
                                    // playback-channel player uses.
                                    Thread.sleep(5L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Tells the talk-back thread to stop using echo processing once live audio
                        // has stopped.
                        IpCamP2pSession.this.echoFrameFound = false;
                    }
                };
                this.audioPlayThread.start();
                return;
            }
        }

        // reached when disabling, or when the playback thread is still alive
        this.audioPlayEnabled = isEnable;
    }

    /**
     * Starts the MP4 thread once; later calls change only mp4Enabled and mp4FilePath, so width and
     * height come from the first call. The thread opens the encoder when recording is requested,
     * drains mp4FrameQueue while recording, and closes the encoder and empties the queue when
     * recording is turned off.
     */
    public void startMp4Recording(boolean enable, String path, int width, int height) {
        this.mp4Enabled = enable;
        this.mp4FilePath = path;
        if (!this.mp4Running && this.mp4Thread == null) {
            this.mp4Running = true;
            this.mp4Thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while(IpCamP2pSession.this.mp4Running) {
                        if (!IpCamP2pSession.this.mp4Enabled) {
                            try {
                                // Closing only happens if an encoder is open, so repeated disabled
                                // passes just sleep.
                                if (IpCamP2pSession.this.mp4Recording) {
                                    MP4Util.closeMp4Encoder();
                                    IpCamP2pSession.this.mp4FrameQueue.clear();
                                    IpCamP2pSession.this.mp4Recording = false;
                                }

                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            int ret;
                            if (IpCamP2pSession.this.mp4Recording) {
                                if (IpCamP2pSession.this.mp4FrameQueue.size() > 0) {
                                    // One frame per pass; the length field is the tag set by the
                                    // producer, not a size.
                                    com.lib.icare.mp4.FrameBuffer mp4Buff = IpCamP2pSession.this.mp4FrameQueue.poll();
                                    if (mp4Buff != null) {
                                        byte[] data = mp4Buff.data;
                                        int codecId = mp4Buff.length;
                                        if (codecId == 0) {
                                            int frameRate = 1;
                                            // fps is 0 when no video frame was counted in the last
                                            // second, so a rate of 1 is used instead.
                                            if (IpCamP2pSession.this.fps != 0) {
                                                frameRate = IpCamP2pSession.this.fps;
                                            }

                                            MP4Util.mp4VEncode(data, data.length, frameRate);
                                        } else if (codecId == 1) {
                                            // Audio frames are encoded at 8000 Hz, the rate of the
                                            // decoded A-law queued by setAudioPlayback.
                                            MP4Util.mp4AEncode(data, data.length, 8000);
                                        }
                                    }
                                }
                            } else if (IpCamP2pSession.this.mp4Enabled && !IpCamP2pSession.this.mp4Recording) {
                                // A return of 1 means the encoder opened and recording begins; any
                                // other value turns the request off. The listener gets the raw
                                // result either way.
                                ret = MP4Util.initMp4Encoder(IpCamP2pSession.this.mp4FilePath, width, height, 8000);
                                if (ret == 1) {
                                    IpCamP2pSession.this.mp4Recording = true;
                                } else {
                                    IpCamP2pSession.this.mp4Enabled = false;
                                }

                                if (IpCamP2pSession.this.liveInfoListener != null) {
                                    IpCamP2pSession.this.liveInfoListener.onInitMp4Res(ret);
                                }
                            } else {
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            });
            this.mp4Thread.start();
        }

    }

    /**
     * Once a second, publishes the frame count as fps and as frames per second to the listener,
     * together with the online count and the bit rate, then clears the frame and byte counters for
     * the next second.
     */
    private class StatsThread extends Thread {
        private boolean running = true;
        private Object lock = new Object();
        public int frameCount;
        public int byteCount;
        public int onlineCount;

        /**
         * The thread stops only after its current one-second wait ends.
         */
        public void stopRunning() {
            this.running = false;
        }

        @Override
        public void run() {
            super.run();

            while(this.running) {
                try {
                    synchronized(this.lock) {
                        try {
                            // The timed wait on a private lock works as a one-second pause between
                            // reports.
                            this.lock.wait(1000L);
                            IpCamP2pSession.this.fps = this.frameCount;
                            if (IpCamP2pSession.this.liveInfoListener != null) {
                                // Bit rate as kbit/s from integer maths: 64,000 bytes give 64000 /
                                // 1024 = 62, times 8 = 496.
                                IpCamP2pSession.this.liveInfoListener.onUpdateFpsAndOnlines(this.frameCount, this.onlineCount, this.byteCount / 1024 * 8);
                            }
                            this.frameCount = 0;
                            this.byteCount = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Once the loop has exited, running is false, so all three counters are cleared.
            if (!this.running) {
                this.frameCount = 0;
                this.byteCount = 0;
                this.onlineCount = 0;
            }

        }
    }
}
