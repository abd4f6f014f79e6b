/*
 * Drives the live view of one camera for a React Native bridge. It binds a CameraViewContainer's
 * OpenGL view to the device's P2P API, then starts and stops the live stream, audio listening and
 * talking, pan-tilt moves, snapshots and MP4 recording. Results go back to JavaScript either as
 * "onVideoStatusChanged" events or through one stored Promise, which the onSnapshot and
 * onInitMp4Res callbacks settle. The expected order is setPlayView, then preparePlay to choose
 * sharpness, then startPlay, with stopPlay tearing down. Most commands first require the device's
 * online value to be 2, and they share the mIsListening and mIsTalking flags.
 */
package com.raltazo.ihomecare.control;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.OpenGLCameraInfterface;
import com.raltazo.ihomecare.CommUtil;
import com.raltazo.ihomecare.HostDevBean;
import com.raltazo.ihomecare.IoCtrl;
import com.raltazo.ihomecare.view.CameraViewContainer;
import com.util.LogUtil;
import com.util.StorageUtil;

import java.io.File;
import java.util.Date;

/**
 * Serves as both the OpenGL view's callback and the live-info callback, registering itself for
 * both in setPlayView and again for live info in startPlay.
 */
public class CustomViewController implements OpenGLCameraInfterface, RealLiveInfoInterface {

    private static final String TAG = CustomViewController.class.getSimpleName();

    private ReactApplicationContext mContext;
    /**
     * Its mDevice supplies did, online and dev_type, and its LiveVideoWidth and LiveVideoHeight
     * must both be above zero before recording starts or stops.
     */
    public P2PConnectController mConnectInfo;

    /**播放类型 语音还是视频 */
    public static int playAudioType = IoCtrl.ENUM_STREAM_TYPE.SIO_TYPE_VIDEO.getValue();

    /**
     * Record whether audio listen or talk is active, so stopPlay knows what to undo; they are set
     * before the online check, so they can be true even when no command went out.
     */
    private boolean mIsListening, mIsTalking;
    private CameraViewContainer mCameraViewContainer;
    /**
     * Written by the constructor, setPlayView, preparePlay and startPlay to mark the last setup
     * step reached.
     */
    private playStatus mPlayStatus;
    /**
     * Stays null until preparePlay or setSharpness runs; startPlay treats any value other than
     * High, null included, as stream type 2.
     */
    private SharpnessLevel mSharpnessLevel;
    /**
     * Path of the current recording; startVideoRecord sets it and stopVideoRecord reuses it to
     * close and media-scan the same file.
     */
    private String mVideoRecordFilePath;
    /**
     * Holds the most recent snapshot or recording promise; onSnapshot and onInitMp4Res settle it
     * and reset it to null.
     */
    private Promise mPromise;

    public CustomViewController(ReactApplicationContext context, P2PConnectController connectInfo) {
        LogUtil.log(TAG, "create CustomViewController " + this.hashCode());
        this.mContext = context;
        this.mConnectInfo = connectInfo;
        this.mPlayStatus = playStatus.initStatus;
    }

    /**
     * Hardware decoding is switched on, the P2P API is handed to the GL view as its frame
     * receiver, and this controller is registered for GL and live-info callbacks. On success JS
     * gets "viewPrepareSuccess"; an exception is only logged, so JS then receives no event.
     */
    public void setPlayView(CameraViewContainer cameraViewContainer) {
        mCameraViewContainer = cameraViewContainer;
        mPlayStatus = playStatus.createdView;

        // Sits outside the try block, so an exception here reaches the caller instead of being
        // logged.
        IpCamManager.getInstance().useHardWayDecode(this.mConnectInfo.mDevice.did, 1);
        try {
            Base_P2P_Api p2pApi = IpCamManager.getInstance().getP2pApi(this.mConnectInfo.mDevice.did);
            p2pApi.setFrameChangeInterface(this.mCameraViewContainer.getCameraView());
            this.mCameraViewContainer.getCameraView().initView(p2pApi);
            this.mCameraViewContainer.getCameraView().setOpenGLCamraInterface(CustomViewController.this);
            IpCamManager.getInstance().setRealLiveInfoInterface(this.mConnectInfo.mDevice.did, this);

            WritableMap event = Arguments.createMap();
            event.putString("did", this.mConnectInfo.mDevice.did);
            event.putString("cmd", "viewPrepareSuccess");
            sendJSEventCommod(event);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(TAG, "initApi err:" + e);
        }
    }

    /**
     * Only the camera-independent setup happens here: 1 maps to High and any other value, such as
     * 0 or 2, maps to normal. "preparePlaySuccess" is emitted only when a device is known.
     */
    public void preparePlay(int sharpnessLevel) {
        LogUtil.log(TAG, "prepare play " + this.hashCode());
        mSharpnessLevel = (sharpnessLevel == 1) ? SharpnessLevel.High : SharpnessLevel.normal;
        this.mPlayStatus = playStatus.parperPlay;

        if (this.mConnectInfo != null && this.mConnectInfo.mDevice != null) {
            WritableMap event = Arguments.createMap();
            event.putString("did", this.mConnectInfo.mDevice.did);
            event.putString("cmd", "preparePlaySuccess");
            sendJSEventCommod(event);
        }
    }

    public void startPlay(boolean isHostPlay) {
        this.mPlayStatus = playStatus.playing;
        LogUtil.log(TAG, "start play " + this.hashCode());

        int streamType = mSharpnessLevel == SharpnessLevel.High ? 1 : 2; // 1：高清，2：标清

        // stopPlay clears this listener for dev_type "03", so a restart through setSharpness or
        // reConnectAndPlay needs it set again.
        IpCamManager.getInstance().setRealLiveInfoInterface(this.mConnectInfo.mDevice.did, this);
        // Traced for High: tpye 1, result 0, frameRate 15, Bps0 256, particlesize 1 reach
        // setCamFpsBps and the start-live buffer.
        sendLiveStart(streamType, (byte) 2, (byte) 0, 15, 256, 1);

        // AUDIO_SERVICE is the static Context constant, read here through the instance.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Only host playback turns on listening; setSharpness passes false, so audio is left as it
        // was.
        if (isHostPlay) {
            startListen();
        }
    }

    /**
     * Runs only when the device is online. It sets the audio mode back to ringtone, stops video
     * reading and sends the stop-live command with id 3; further audio teardown happens only for
     * dev_type "03".
     */
    public void stopPlay(boolean isHostPlay) {
        LogUtil.log(TAG, "stop play " + this.hashCode());
        if (this.mConnectInfo != null && checkHostState(this.mConnectInfo.mDevice)) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            IpCamManager.getInstance().readVideo(this.mConnectInfo.mDevice.did, false, (byte) 0, (byte) 0);
            LogUtil.log(TAG, "m_IpCamManager.getP2PTypeByID(DID):"
                    + IpCamManager.getInstance().getP2PTypeByID(this.mConnectInfo.mDevice.did));
            byte[] bytes = IoCtrl.SIoctrlStopLiveReq.createBuff(0);
            CMD_Head cmdHead = new CMD_Head(this.mConnectInfo.mDevice.did, 0, 3, bytes);
            IpCamManager.getInstance().sendCmd(cmdHead);

            if (this.mConnectInfo.mDevice.dev_type.equals("03")) {
                LogUtil.log(TAG, "stopLive mIsListening,mIsTalking:" + mIsListening + "," + mIsTalking);
                // The stop-audio command with id 5 goes out only for P2P type 1, while
                // listen(false) is called for every type.
                if (mIsListening && isHostPlay && checkHostState(this.mConnectInfo.mDevice)) {
                    if (IpCamManager.getInstance().getP2PTypeByID(this.mConnectInfo.mDevice.did) == 1) {
                        byte[] stopAudioBytes = IoCtrl.SIoctrlStopAudioReq.createBuff(0);
                        CMD_Head head = new CMD_Head(this.mConnectInfo.mDevice.did, 0, 5, stopAudioBytes);
                        IpCamManager.getInstance().sendCmd(head);
                    }
                    IpCamManager.getInstance().listen(this.mConnectInfo.mDevice.did, false);
                    mIsListening = false;
                }
                if (mIsTalking) {
                    IpCamManager.getInstance().speak(this.mConnectInfo.mDevice.did, false);
                    mIsTalking = false;

                }
                // After this, startPlay must register the listener again to receive onShowVideo
                // and stats.
                IpCamManager.getInstance().setRealLiveInfoInterface(this.mConnectInfo.mDevice.did, null);
            }
        } else {
            LogUtil.log(TAG, "not have connect obj");
        }
    }

    /**
     * 开始监听
     */
    public void startListen() {
        LogUtil.log(TAG, "start Listen");
        // The flag is set before the online check, so a later stopPlay still tries to stop
        // listening.
        mIsListening = true;
        if (this.mConnectInfo != null && checkHostState(this.mConnectInfo.mDevice)) {
            // For P2P type 1, command id 4 is sent before listen is enabled; other types only call
            // listen.
            if (IpCamManager.getInstance().getP2PTypeByID(this.mConnectInfo.mDevice.did) == 1) {
                byte[] audioBytes = IoCtrl.SIoctrlStopAudioReq.createBuff(0);
                CMD_Head head = new CMD_Head(this.mConnectInfo.mDevice.did, 0, 4, audioBytes);
                IpCamManager.getInstance().sendCmd(head);
            }
            IpCamManager.getInstance().listen(this.mConnectInfo.mDevice.did, true);
        }
    }

    /**
     * 关闭监听
     */
    public void stopListen() {
        LogUtil.log(TAG, "stop Listen");
        // The flag is cleared first, so stopPlay will not repeat this teardown even when the
        // device was offline.
        mIsListening = false;
        if (this.mConnectInfo != null && checkHostState(this.mConnectInfo.mDevice)) {
            if (IpCamManager.getInstance().getP2PTypeByID(this.mConnectInfo.mDevice.did) == 1) {
                byte[] stopAudioBytes = IoCtrl.SIoctrlStopAudioReq.createBuff(0);
                CMD_Head head = new CMD_Head(this.mConnectInfo.mDevice.did, 0, 5, stopAudioBytes);
                IpCamManager.getInstance().sendCmd(head);
            }
            IpCamManager.getInstance().listen(this.mConnectInfo.mDevice.did, false);
        }
    }

    /**
     * 开始说话
     */
    public void startTalk() {
        LogUtil.log(TAG, "start Speak");
        // Talking needs listening, so listening starts first when it is off.
        mIsTalking = true;
        if (this.mConnectInfo != null && checkHostState(this.mConnectInfo.mDevice)) {
            if (!mIsListening) {
                startListen();
                mIsListening = true;
            }
            try {
                // Blocks the calling thread for one second between enabling listening and starting
                // talk.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The talk-start command with id 6 is sent only for P2P type 1; speak(true) is called
            // for every type.
            if (IpCamManager.getInstance().getP2PTypeByID(this.mConnectInfo.mDevice.did) == 1) {
                byte[] talkStartBytes = IoCtrl.SIoctrlTalkStartReq.createBuff(0, 1281, 320);
                CMD_Head head = new CMD_Head(this.mConnectInfo.mDevice.did, 0, 6, talkStartBytes);
                IpCamManager.getInstance().sendCmd(head);
            }
            IpCamManager.getInstance().speak(this.mConnectInfo.mDevice.did, true);
        }
    }

    /**
     * Stores the promise, rejects it with "no free storage" when StorageUtil reports under 10, and
     * otherwise asks the GL view to capture; onSnapshot later saves the image and settles the
     * promise. When the device is offline, the promise is neither stored nor settled.
     */
    public void snapshot(Promise promise) {
        if (this.mConnectInfo != null && checkHostState(this.mConnectInfo.mDevice)) {
            LogUtil.e("camdebug", "snapshot mCameraViewContainer === > " + mCameraViewContainer);
            LogUtil.e("camdebug", "snapshot === > " + mCameraViewContainer.getCameraView());
            this.mPromise = promise;
            LogUtil.log(TAG, "StorageUtil.getSDCardFreeSize():" + StorageUtil.getSDCardFreeSize());
            if (StorageUtil.getSDCardFreeSize() < 10) {
                LogUtil.log(TAG, "StorageUtil.getSDCardFreeSize() < 10 :" + (StorageUtil.getSDCardFreeSize() < 10 ? "true" : "false"));
                this.mPromise.reject("0", "no free storage");
                return;
            }
            mCameraViewContainer.getCameraView().snapShot2();
        }
    }

    /**
     * Maps 1 to down, 2 to right, 3 to left and 4 to up; for example 3 sends IOCTRL_PTZ_LEFT, and
     * any other value sends 0. No online check is made.
     */
    public void devStartMove(int directionType) {
        int cmdId = 0;
        switch (directionType) {
            case 1: {
                cmdId = IoCtrl.ENUM_PPCSPTZCMD.IOCTRL_PTZ_DOWN.getValue();
            }
            break;
            case 2: {
                cmdId = IoCtrl.ENUM_PPCSPTZCMD.IOCTRL_PTZ_RIGHT.getValue();
            }
            break;
            case 3: {
                cmdId = IoCtrl.ENUM_PPCSPTZCMD.IOCTRL_PTZ_LEFT.getValue();
            }
            break;
            case 4: {
                cmdId = IoCtrl.ENUM_PPCSPTZCMD.IOCTRL_PTZ_UP.getValue();
            }
            break;
            default: {
                cmdId = 0;
            }
        }
        IpCamManager.getInstance().controlPTZ(mConnectInfo.mDevice.did, cmdId);
    }

    /**
     * Acts only for an online P2P type 1 device with a known positive video size, and otherwise
     * returns without touching the promise. onInitMp4Res resolves the promise later; an exception
     * drops it and emits "videoRecordFail".
     */
    public void startVideoRecord(Promise promise) {
        if (this.mConnectInfo != null && checkHostState(this.mConnectInfo.mDevice)) {
            if (IpCamManager.getInstance().getP2PTypeByID(this.mConnectInfo.mDevice.did) == 1) {
                if (this.mConnectInfo.LiveVideoWidth > 0 && this.mConnectInfo.LiveVideoHeight > 0) {
                    try {
                        this.mPromise = promise;
                        LogUtil.e("camdebug", "StorageUtil.getSDCardFreeSize():" + StorageUtil.getSDCardFreeSize());
                        if (StorageUtil.getSDCardFreeSize() < 10) {
                            this.mPromise.reject("0", "no free storage");
                            return;
                        }

                        // The file name is appended to dirPath with no separator added.
                        String dirPath = CommUtil.getDirPath("Record_eWeLink");

                        File dirFile = new File(dirPath);
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }
                        // The name is the current time in milliseconds plus ".mp4".
                        String fileName = (new Date()).getTime() + ".mp4";
                        mVideoRecordFilePath = dirPath + fileName;

                        LogUtil.i("camdebug", "mVideoRecordFilePath:" + mVideoRecordFilePath);
                        LogUtil.e("camdebug", "mConnectInfo.LiveVideoWidth, mConnectInfo.LiveVideoHeight:" + this.mConnectInfo.LiveVideoWidth + " " + this.mConnectInfo.LiveVideoHeight);
                        // Passing true starts the recording; stopVideoRecord calls the same method
                        // with false and the same path.
                        IpCamManager.getInstance().startRecode(this.mConnectInfo.mDevice.did, true, mVideoRecordFilePath,
                                this.mConnectInfo.LiveVideoWidth, this.mConnectInfo.LiveVideoHeight);
                    } catch (Exception e) {
                        this.mPromise = null;
                        LogUtil.log(TAG, "startVideoRecord Exception:" + e.getMessage());
                        WritableMap event = Arguments.createMap();
                        event.putString("did", this.mConnectInfo.mDevice.did);
                        event.putString("cmd", "videoRecordFail");
                        sendJSEventCommod(event);
                    }
                }
            }
        }
    }

    /**
     * Uses the same gates as startVideoRecord. Stopping passes false, the stored path and a size
     * of 0 by 0, then media-scans the file; the finally block sends either "videoRecordSuccess"
     * with the path or "videoRecordFail".
     */
    public void stopVideoRecord() {
        LogUtil.i("camdebug", "stopVideoRecord mConnectInfo:" + mConnectInfo);
        if (this.mConnectInfo != null && checkHostState(this.mConnectInfo.mDevice)) {
            LogUtil.i("camdebug", "stopVideoRecord IpCamManager.getInstance().getP2PTypeByID(mConnectInfo.mDevice.did):" + IpCamManager.getInstance().getP2PTypeByID(mConnectInfo.mDevice.did));
            if (IpCamManager.getInstance().getP2PTypeByID(this.mConnectInfo.mDevice.did) == 1) {
                LogUtil.i("camdebug", "mConnectInfo.LiveVideoWidth mConnectInfo.LiveVideoHeight:" + this.mConnectInfo.LiveVideoWidth + " " + this.mConnectInfo.LiveVideoHeight);
                if (this.mConnectInfo.LiveVideoWidth > 0 && this.mConnectInfo.LiveVideoHeight > 0) {
                    WritableMap event = Arguments.createMap();
                    event.putString("did", this.mConnectInfo.mDevice.did);
                    try {
                        // 停止录像
                        IpCamManager.getInstance().startRecode(this.mConnectInfo.mDevice.did, false, mVideoRecordFilePath, 0, 0);
                        String[] filePaths = new String[]{mVideoRecordFilePath};
                        // Adds the finished MP4 to the media store so gallery apps can see it; no
                        // MIME type or callback is given.
                        MediaScannerConnection.scanFile(mContext, filePaths, null, null);
                        LogUtil.i("camdebug", "stopVideoRecord");
                        event.putString("cmd", "videoRecordSuccess");
                        event.putString("path", mVideoRecordFilePath);
                        LogUtil.e("camdebug", "mVideoRecordFilePath  : " + mVideoRecordFilePath);
                    } catch (Exception ex) {
                        event.putString("cmd", "videoRecordFail");
                    } finally {
                        sendJSEventCommod(event);
                    }
                }
            }
        }
    }

    /**
     * Restarts the stream at the new level without host audio teardown; startPlay runs 300 ms
     * later. new Handler() binds to the calling thread's Looper, so the caller's thread needs one.
     */
    public void setSharpness(SharpnessLevel sharpness) {
        stopPlay(false);
        mSharpnessLevel = sharpness;
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlay(false);
            }
        }, 300);
    }

    /**
     * Clears the flag, sends talk-stop command id 7 for P2P type 1, then calls speak(false) for
     * every type.
     */
    public void stopTalk(boolean isHostTalk) {
        LogUtil.log(TAG, "stop Speak");
        mIsTalking = false;
        if (this.mConnectInfo != null && checkHostState(this.mConnectInfo.mDevice)) {
            if (IpCamManager.getInstance().getP2PTypeByID(this.mConnectInfo.mDevice.did) == 1) {
                byte[] talkStopBytes = IoCtrl.SIoctrlTalkStopReq.createBuff(0);
                CMD_Head head = new CMD_Head(this.mConnectInfo.mDevice.did, 0, 7, talkStopBytes);
                IpCamManager.getInstance().sendCmd(head);
            }
            IpCamManager.getInstance().speak(this.mConnectInfo.mDevice.did, false);
        }
    }

    /**
     * Passing true both times tears down and restarts listening as well as video, with no delay
     * between the two calls.
     */
    public void reConnectAndPlay() {
        LogUtil.log(TAG, "reConnectAndPlay");
        stopPlay(true);
        startPlay(true);
    }

    // only online state 2 counts as reachable
    private boolean checkHostState(HostDevBean host) {
        // Online values 0, 1 and 3, and any other value, all count as unreachable.
        if (host.online == 2) return true;
        else if (host.online == 1) return false;
        else if (host.online == 3) return false;
        else if (host.online == 0) return false;
        return false;
    }

    /**
     * Fps and bitrate are set on the manager before the start-live command with id 1 goes out.
     */
    private void sendLiveStart(int tpye, byte n8OpenAudio, byte result, int frameRate, int Bps0, int particlesize) {
        LogUtil.log(TAG, "CustomCameraView sendLiveStart");
        IpCamManager.getInstance().setCamFpsBps(mConnectInfo.mDevice.did, frameRate, Bps0, particlesize, result, tpye);

        byte[] bytes = IoCtrl.SIoctrlStartLiveReq.createBuff(tpye, playAudioType, result);
        CMD_Head cmdHead = new CMD_Head(mConnectInfo.mDevice.did, 0, 1, bytes);
        IpCamManager.getInstance().sendCmd(cmdHead);
    }

    /**
     * Every event from this controller uses one event name, so JS tells them apart by "cmd" and
     * "did".
     */
    private void sendJSEventCommod(WritableMap event) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onVideoStatusChanged", event);
    }

    /**
     * Called once frames are displayed; JS learns that playback started from "startSuccess".
     */
    @Override
    public void onShowVideo(int i, int i1) {
        LogUtil.log(TAG, "on show Video:" + String.valueOf(i) + " i1 :" + String.valueOf(i1));

        WritableMap event = Arguments.createMap();
        event.putString("did", mConnectInfo.mDevice.did);
        event.putString("cmd", "startSuccess");
        sendJSEventCommod(event);
    }

    @Override
    public void openGLClick(View view, String s) { }

    @Override
    public void openGLLongClick(View view, String s) { }

    /**
     * Saving runs on a new thread, so PNG encoding stays off the caller. A null bitmap returns
     * without settling the promise; otherwise the promise resolves "0" or rejects, and finally
     * clears it whatever happened.
     */
    @Override
    public void onSnapshot(final Bitmap pBitmap) {
        if (pBitmap == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.log(TAG, "onSnapshot");

                    String dirPath = CommUtil.getDirPath("Screenshot_eWeLink");
                    // The file name is "eWeLink", then the current time in milliseconds, then
                    // ".png".
                    String fileName = "eWeLink" + (new Date()).getTime() + ".png";
                    String filePath = dirPath + fileName;
                    boolean ret = CommUtil.saveBitmap(pBitmap, dirPath, filePath);

                    if (ret) {
                        String[] filePaths = new String[]{filePath};
                        MediaScannerConnection.scanFile(mContext, filePaths, null, null);
                        if (mPromise != null) {
                            mPromise.resolve("0");
                        }
                    } else {
                        if (mPromise != null) {
                            mPromise.reject("0", "Create File Fail");
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(TAG, "onSnapshot Exception:" + e.getMessage());
                    if (mPromise != null) {
                        mPromise.reject("0", "Save File Fail");
                    }
                } finally {
                    mPromise = null;
                }
            }
        });
        thread.start();
    }

    @Override
    public void onShowTimeScale(long l) { }

    @Override
    public void onDecodFail(String s) {
        LogUtil.log(TAG, "on decode fail:" + s);
    }

    @Override
    public void onScale(float v) {
        LogUtil.log(TAG, "on scale:" + String.valueOf(v));
    }

    @Override
    public void onScaleFinish() {
        LogUtil.log(TAG, "on scale finish");
    }

    /**
     * Passes the stream's fps, bitrate and online value on to JS as "onVideoInfo".
     */
    @Override
    public void onUpdateFpsAndOnlines(int fps, int isOnlines, int Bps) {
        LogUtil.log(TAG, "onVideoInfo: " + fps + " bps: " + Bps + " isOnline: " + isOnlines);
        WritableMap event = Arguments.createMap();
        event.putString("did", mConnectInfo.mDevice.did);
        event.putString("cmd", "onVideoInfo");
        event.putInt("fps", fps);
        event.putInt("bps", Bps);
        event.putInt("isOnline", isOnlines);
        sendJSEventCommod(event);
    }

    @Override
    public void onRecvAudioData(byte[] b) { }

    @Override
    public void onInitMp4Res(int n) {
        // Resolves whichever promise is pending with n as a string, for example 0 becomes "0",
        // then clears it.
        if (mPromise != null) {
            mPromise.resolve(n + "");
            mPromise = null;
        }
    }

    public enum SharpnessLevel {
        normal,
        High
    }

    public enum playStatus {
        initStatus,
        parperPlay,
        createdView,
        playing
    }
}
