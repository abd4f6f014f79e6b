/*
 * Drives playback of one recorded clip from a camera and reports its progress to JavaScript. The
 * caller sets the clip with setRecord, binds a view with setRecordViewContainer, then uses
 * startPlay, pause, resume, setProgress, changeRecord or stopPlay. All of these except
 * changeRecord send a record-play command through the connection with mCallBack, whose switch on
 * the echoed command code completes the request. Only one React promise is held at a time: each
 * request overwrites mPromise, and the matching response or snapshot resolves and clears it.
 * Events reach JavaScript as "onRecordVideoChange" carrying the device did and a cmd string.
 */
package com.raltazo.ihomecare.control;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.OpenGLCameraInfterface;
import com.raltazo.ihomecare.CommUtil;
import com.raltazo.ihomecare.DataTransUtil;
import com.raltazo.ihomecare.view.RecordViewContainer;
import com.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordViewController implements OpenGLCameraInfterface,RealLiveInfoInterface {
    private static final String TAG = "RecordViewController";
    private Promise mPromise;
    private P2PConnectController mConnect;
    private ReactApplicationContext mContext;
    private RecordViewContainer mRecorderViewContainer;
    /**
     * Clip length taken from the command 16 response; startPlay resets it to 0, and it is sent
     * with startSuccess.
     */
    private int mAllTime;
    /**
     * Eight-byte big-endian form of the clip's buffer value, built by setRecord and sent with
     * every command.
     */
    private byte []mTime;
    private int mEvent;
    /**
     * Set by changeRecord and consumed once by the next command 1 response, which then restarts
     * playback.
     */
    private boolean recordIsChanged;
    private boolean isPlayEnd = false;
    /**
     * Bound to the Looper of the thread that constructs the controller, so the delayed restart
     * runs there; that thread must have a Looper.
     */
    private Handler handler = new Handler();

    private RecordCallBack mCallBack = new RecordCallBack() {
        @Override
        public void onReceivePlayControlResp(int preCmd, int resultCode, byte[] info) {
            // resultCode is never inspected, so any response to a listed command counts as
            // success; other command codes are ignored.
            switch (preCmd) {
                case 1:
                    //连续点击录像，播放时，切换另一个录像 但是前一个录像还没发送暂停指令，所以要重新播发
                    if (recordIsChanged) {
                        recordIsChanged = false;
                        // The promise left by changeRecord is passed to startPlay, so the later
                        // command 16 response resolves it; the restart happens 1000 ms after the
                        // stop response.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startPlay(mPromise);
                            }
                        }, 1000);
                    }
                    break;
                case 0://暂停

                    LogUtil.log(TAG," receive pause video ");
                    if(mPromise!=null){
                        mPromise.resolve("0");
                        mPromise =null;
                    }
                    break;
                case 6://设置进度
                    LogUtil.log(TAG," receive set seek ");
                    if(mPromise!=null){
                        mPromise.resolve("0");
                        mPromise =null;
                    }
                    break;
                case 7://播放结束
                    LogUtil.log(TAG,"play end");
                    WritableMap map = Arguments.createMap();
                    // Sent only to JavaScript; mPromise is not touched.
                    map.putString("did",mConnect.mDevice.did);
                    map.putString("cmd","recordPlayEnd");
                    sendJSEventCommod(map);
                    // Makes the next resume restart from the beginning instead of sending the
                    // pause/resume toggle. startPlay clears isPlayEnd again.
                    isPlayEnd = true;
                    break;
                case 16://录像开始播放
                    // Takes the clip length from info at byte offset 8 through DataTransUtil.
                    mAllTime = DataTransUtil.byteArrayToShort_Little(info, 8);
                    LogUtil.log(TAG,"record play start :" + mAllTime);
                    // Playback reading, view output and audio listening are all started before the
                    // waiting promise is resolved with "0".
                    IpCamManager.getInstance().readPlaybackVideo(mConnect.mDevice.did, true, 0);
                    mRecorderViewContainer.getRecordView().startVideo(IpCamManager.getInstance().
                            getP2pApi(mConnect.mDevice.did),true);
                    IpCamManager.getInstance().listen(mConnect.mDevice.did,true);
                    if(mPromise!=null){
                        mPromise.resolve("0");
                        mPromise =null;
                    }
                    break;
            }
        }
    };

    public RecordViewController(ReactApplicationContext context,P2PConnectController connect){
        mContext = context;
        mConnect = connect;
    }

    /**
     * "buffer" must hold a decimal long, or Long.valueOf throws NumberFormatException; both values
     * are reused by every later command until setRecord runs again.
     */
    public void setRecord(ReadableMap map){
        String buffer = map.getString("buffer");
        mEvent= map.getInt("event");
        long time = Long.valueOf(buffer);
        mTime = long2bytes(time);
    }

    public void snapshot(Promise promise){
        // The image arrives through onSnapshot, because this controller is registered as the
        // view's OpenGL interface; setRecordViewContainer must run first.
        mPromise = promise;
        LogUtil.log(TAG,"ready to snapshot");
        mRecorderViewContainer.getRecordView().snapShot2();
    }

    public void changeRecord(Promise promise){
        // Sends nothing; the flag takes effect on the next command 1 response, and the stored
        // promise waits until the restarted clip starts.
        recordIsChanged = true;
        mPromise = promise;
    }

    public void setRecordViewContainer(RecordViewContainer container){
        mRecorderViewContainer = container;
        // Hard decoding is selected with flag 1 before the view is bound to the P2P API;
        // registering this object as both listeners routes onShowVideo, onShowTimeScale and
        // onSnapshot here. viewPrepareSuccess is emitted only if every step succeeds, and an
        // exception is only logged.
        IpCamManager.getInstance().useHardWayDecode(mConnect.mDevice.did, 1);
        try {
            Base_P2P_Api mBase_P2P_Api = IpCamManager.getInstance().getP2pApi(mConnect.mDevice.did);
            mBase_P2P_Api.setFrameChangeInterface(mRecorderViewContainer.getRecordView());
            mRecorderViewContainer.getRecordView().initView(mBase_P2P_Api);
            mRecorderViewContainer.getRecordView().setOpenGLCamraInterface(this);
            IpCamManager.getInstance().setRealLiveInfoInterface(mConnect.mDevice.did, this);

            WritableMap map = Arguments.createMap();
            map.putString("did",mConnect.mDevice.did);
            map.putString("cmd","viewPrepareSuccess");
            sendJSEventCommod(map);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(TAG,"initApi err:" + e);
        }
    }

    public void startPlay(Promise promise){
        // Clears the end flag and the old length, then sends command 16 with offset 0; the start
        // response resolves the promise.
        mAllTime = 0;
        isPlayEnd = false;
        mPromise = promise;
        mConnect.sendRecordPlayCMD(mTime,mEvent, 16,0,mCallBack);
    }

    public void stopPlay(){
        // Command 1 carries no promise, and playback reading, view output and playback listening
        // are switched off at once without waiting for the response.
        mConnect.sendRecordPlayCMD(mTime,mEvent,1,0,mCallBack);
        IpCamManager.getInstance().readPlaybackVideo(mConnect.mDevice.did, false, 0);
        mRecorderViewContainer.getRecordView().startVideo(IpCamManager.getInstance()
                .getP2pApi(mConnect.mDevice.did), false);
        IpCamManager.getInstance().listenPlayBack(mConnect.mDevice.did, false);
    }

    public void setProgress(int progress,Promise promise){
        mPromise = promise;
        // Command 6 carries the progress value as its parameter; the response resolves the promise
        // with "0".
        mConnect.sendRecordPlayCMD(mTime, mEvent,6,progress,mCallBack);
    }

    public void pause(Promise promise){
        mPromise = promise;
        mConnect.sendRecordPlayCMD(mTime,mEvent,0,0,mCallBack);
    }

    public void resume(Promise promise){
        if(isPlayEnd){
            LogUtil.log(TAG,"is already play end");
            startPlay(promise);
            return;
        }
        mPromise = promise;
        // Sends the same command code 0 as pause, so its response is resolved by the same branch.
        mConnect.sendRecordPlayCMD(mTime,mEvent,0,0,mCallBack);
    }

    /**
     * Writes the value big-endian, most significant byte first: 258 (0x0102) gives
     * 0,0,0,0,0,0,1,2; the byte cast keeps only the low 8 bits of each shift.
     */
    private byte[] long2bytes(long value) {
        int len = 8;
        byte[] buf = new byte[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) (value >>> 8 * (7 - i));
        }
        return buf;
    }

    public interface RecordCallBack{
        public void onReceivePlayControlResp(int preCmd,int resultCode, byte[] info) ;
    }

    private void sendJSEventCommod(WritableMap map){
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onRecordVideoChange", map);
    }

    @Override
    public void onInitMp4Res(int i) {

    }

    @Override
    public void onShowVideo(int videoMode, int sPPSsize) {
        LogUtil.log(TAG, "on show Video:" + videoMode + " i1 :" + sPPSsize);
        WritableMap map = Arguments.createMap();
        map.putString("did",mConnect.mDevice.did);
        map.putString("cmd","startSuccess");
        // 0 if this fires before the command 16 response has set the length.
        map.putInt("allTime",mAllTime);
        sendJSEventCommod(map);
    }

    @Override
    public void onShowTimeScale(long timeScale) {
        LogUtil.log(TAG, "on show time scale :" + timeScale);
        WritableMap map = Arguments.createMap();
        map.putString("did",mConnect.mDevice.did);
        // The time scale is sent as a string, not a number.
        map.putString("progress",timeScale+"");
        map.putString("cmd","onProgressChange");
        sendJSEventCommod(map);
    }

    @Override
    public void onDecodFail(String s) {

    }

    @Override
    public void onScale(float v) {

    }

    @Override
    public void onScaleFinish() {

    }

    @Override
    public void openGLClick(View view, String s) {

    }

    @Override
    public void openGLLongClick(View view, String s) {

    }

    @Override
    public void onSnapshot(final Bitmap bitmap) {
        // A null bitmap is ignored, and any pending snapshot promise stays unresolved.
        if (bitmap != null) {
            // Saving runs on a new thread, and the promise is resolved from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean result = false;
                    try {
                        String saveDir = CommUtil.getDirPath("Screenshot_eWeLink");
                        String fileName = "eWeLink_" + new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date()) + ".png";
                        String dirFile = saveDir + fileName;
                        boolean saved = CommUtil.saveBitmap(bitmap, saveDir, dirFile);
                        LogUtil.log(TAG,"snapshot result "+saved);
                        if (saved) {
                            String[] paths = new String[]{dirFile};
                            // Asks the media scanner to index the new file so it shows up in media
                            // listings.
                            MediaScannerConnection.scanFile(mContext, paths, null, null);
                        }
                        // only counts as success once every step above completed
                        result = saved;
                    } catch (Exception e) {
                        LogUtil.log(TAG,"onSnapshot Exception:" + e.getMessage());
                    } finally {
                        // Resolves "0" only after a successful save, and "1" after a failed save
                        // or an exception.
                        if (mPromise != null) {
                            mPromise.resolve(result ? "0" : "1");
                            mPromise = null;
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void onUpdateFpsAndOnlines(int i, int i1, int i2) {

    }

    @Override
    public void onRecvAudioData(byte[] bytes) {

    }

}
