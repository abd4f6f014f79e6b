/*
 * Connects one device's P2P session to React Native. It keeps connection and login state on the
 * shared HostDevBean, sends ioctrl commands to the device and settles JS promises from the
 * replies. Connection events come in through onConnectStatusChanged, which may send a login
 * request. That reply, like every other device reply, comes back through onReceiveCMD, which
 * switches on the reply type, writes decoded values onto mDevice and resolves the waiting promise.
 * Request methods send a command and then register the caller's promise in either the per-type
 * FIFO queues or the single-slot mPromiseMap. Connection changes and login results are pushed to
 * JS as an event carrying host_status and host_did.
 */
package com.raltazo.ihomecare.control;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.raltazo.ihomecare.CommUtil;
import com.raltazo.ihomecare.DataTransUtil;
import com.raltazo.ihomecare.HostDevBean;
import com.raltazo.ihomecare.IoCtrl;
import com.raltazo.ihomecare.commod.P2PAppVersionCMD;
import com.raltazo.ihomecare.commod.P2PCameraResetCMD;
import com.raltazo.ihomecare.commod.P2PCustomCMD;
import com.raltazo.ihomecare.commod.P2PDiskFormatCMD;
import com.raltazo.ihomecare.commod.P2PEnvironmentalModelCMD;
import com.raltazo.ihomecare.commod.P2PGetCameraInfoCMD;
import com.raltazo.ihomecare.commod.P2PGetCameraVolumeCMD;
import com.raltazo.ihomecare.commod.P2PGetDevInfoCMD;
import com.raltazo.ihomecare.commod.P2PGetEnvironmentalModelCMD;
import com.raltazo.ihomecare.commod.P2PGetMotionCMD;
import com.raltazo.ihomecare.commod.P2PGetOverTurnCMD;
import com.raltazo.ihomecare.commod.P2PGetRTSPInfo;
import com.raltazo.ihomecare.commod.P2PGetRecordCMD;
import com.raltazo.ihomecare.commod.P2PGetRecordListCMD;
import com.raltazo.ihomecare.commod.P2PGetUser2PwdCMD;
import com.raltazo.ihomecare.commod.P2PGetVideoPixelCMD;
import com.raltazo.ihomecare.commod.P2POverTurnCMD;
import com.raltazo.ihomecare.commod.P2PRecordPlayControlCMD;
import com.raltazo.ihomecare.commod.P2PSendCoolKitParamsCMD;
import com.raltazo.ihomecare.commod.P2PSetCameraVolumeCMD;
import com.raltazo.ihomecare.commod.P2PSetMotionCMD;
import com.raltazo.ihomecare.commod.P2PSetRTSPInfo;
import com.raltazo.ihomecare.commod.P2PSetRecordCMD;
import com.raltazo.ihomecare.commod.P2PSetUser2PwdCMD;
import com.raltazo.ihomecare.commod.P2PUpdatePwdCmd;
import com.raltazo.ihomecare.commod.P2PUpgradeOTA;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Bridges one device's P2P commands to React Native. Most setters and getters queue their promise
 * under the reply command they expect, and each reply settles the oldest promise waiting for it.
 * The motion, over-turn, record, system-info and camera-volume getters use mPromiseMap instead, so
 * they can be in flight alongside other requests. Each key still holds only one promise at a time.
 */
public class P2PConnectController {
    private static final String TAG = "P2PConnectController";

    /**
     * Used to emit JS events through sendJSEvent and as the storage context when a push mapping
     * index is saved.
     */
    private ReactApplicationContext mContext;
    /**
     * Shared device record that replies mutate in place: online, guard, name, pw, the video
     * settings h/s/b/c/fps/bps/envmode, devstoretime, power and led_temp.
     */
    public HostDevBean mDevice;
    /**
     * Set by sendRecordPlayCMD and read only when a playback-control reply (795) arrives. It is
     * never cleared, so each new play call replaces it.
     */
    private RecordViewController.RecordCallBack mRecordCallBack;
    /** The promise waiting for the reply currently being handled in onReceiveCMD. */
    private Promise mPromise;
    /** Promises waiting for a reply, queued in request order under the reply ioctrl type. */
    private final Map<Integer, LinkedList<Promise>> mReplyPromises = new HashMap<Integer, LinkedList<Promise>>();
    /**
     * Keys into mPromiseMap, one per getter that bypasses the reply queues. Only their
     * distinctness matters, not their text.
     */
    private static final String getMotionKey = "getMotionCMD";
    private static final String getOverTurnKey = "getOverTurnCMD";
    private static final String getRecordKey = "getRecordCMD";
    private static final String getSystemInfoKey = "getSystemInfoCMD";
    private static final String getCameraVolumeKey = "getCameraVolumeKey";
    /**
     * A getter's put replaces any promise already stored under its key. The matching reply case
     * resolves that entry and then removes it.
     */
    private Map<String,Promise> mPromiseMap = new HashMap<String ,Promise>();
    /**
     * Password sent by the latest sendUpdatePwdCMD. It is copied onto mDevice.pw only when a 819
     * reply reports result 0 while a promise is waiting. Then it is cleared.
     */
    private String mNewPwd;
    /**
     * Parser for record-list replies. getRecordList resets it to null, so each list request starts
     * from a fresh object. The same object then receives every 793 reply until one parses.
     */
    private P2PGetRecordListCMD mRecordListResp = null;
    /**
     * Live stream size taken from the type-2 reply. It is also pushed into the device's P2P API so
     * it can size video.
     */
    public int LiveVideoWidth;
    public int LiveVideoHeight;

    /**
     * Stores the context and device only. No connection is started here; online changes only
     * through the callbacks below.
     */
    public P2PConnectController(ReactApplicationContext context,HostDevBean devbean)
    {
        mContext = context;
        mDevice  = devbean;
    }

    /**
     * Maps the connection code onto mDevice.online and then always reports the result to JS. A
     * connect (code 2) needs one more step, a login reply, before most platforms count as fully
     * online.
     */
    public void onConnectStatusChanged(P2p_Action_Response pResponse )
    {
        final String did = pResponse.did;
        // The handled codes are 0, 1, 2 and 3, as the log tags name them. Any other code matches
        // no case, so online keeps its previous value but is still reported.
        int dev_status = pResponse.ret_Connect;
        switch (dev_status)
        {
            case 1:
                LogUtil.log(TAG , "IpCamManager.DEV_CONNECTING");
                // Connecting is shown to JS as the same state 1 that a connected but not yet
                // logged-in device gets.
                mDevice.online = 1;
                break;
            case 2:
                LogUtil.log(TAG , " IpCamManager.DEV_CONNECTED");
                // For the "other" platform no login step exists, so the device goes straight to
                // state 2 and the audio format request is sent at once.
                if ("other".equals(mDevice.getPlatForm())) {
                    mDevice.online = 2;
                    getAudioCodec(mDevice);
                } else {
                    // connected, the password still has to be verified by the device
                    mDevice.online = 1;
                    String strPwd = mDevice.pw;
                    // Login request type 16 carries the stored password encoded with
                    // String.getBytes(), the platform default charset. Its reply is handled in
                    // case 16 of onReceiveCMD.
                    CMD_Head head = new CMD_Head(did, 0, 16, IoCtrl.SLOGINReq.createBuff(strPwd.getBytes()));
                    LogUtil.log(TAG, "check the did is:" + did);

                    IpCamManager.getInstance().sendCmd(head);
                }
                break;
            case 0:
                LogUtil.log(TAG ," IpCamManager.DEV_DISCONNECT");
                mDevice.online = 0;
                break;
            case 3:
                LogUtil.log(TAG ," IpCamManager.DEV_WRONGPWD");
                mDevice.online = 3;
                break;
        }
        // Runs after every code, including connect, so JS first sees state 1 for a
        // password-checked device and sees state 2 only after the login reply.
        sendConnectStatus();
    }

    /**
     * Entry point for every reply from this device. It picks the queued promise for the reply
     * type, decodes the payload inside the switch, and afterwards drops the queue head only if the
     * case resolved it. A case that does not resolve leaves the promise waiting for the next reply
     * of the same type.
     */
    public void onReceiveCMD(P2p_Action_Response pResponse )
    {
        String did = pResponse.did;
        Ret_Cmd retCmd = pResponse.ret_CmdIn;

        byte[] response = retCmd.data;
        int[] ioCtrlType  = retCmd.ioCtrlType;
        LinkedList<Promise> pending;
        boolean hadPending;
        // The queue is only peeked under the lock. Removal happens after the switch, so a reply
        // that cannot be decoded does not consume the caller's promise.
        synchronized (mReplyPromises) {
            pending = mReplyPromises.get(ioCtrlType[0]);
            hadPending = pending != null && !pending.isEmpty();
            // mPromise is the head when one exists, otherwise null. Cases that resolve it set it
            // back to null, and that null is the signal the poll below uses.
            mPromise = hadPending ? pending.peek() : null;
        }
        LogUtil.log(TAG ,"get cmd is :" + ioCtrlType[0] );
        // Cases for types that no request method queues (2, 16, 1026, 1028, 1030, 1311, 33033 and
        // similar) only update device state. Types that match no case are just logged.
        switch (ioCtrlType[0])
        {
            // Needs at least 16 bytes. Width is read at offset 4 and height at offset 8 as
            // little-endian ints; for example, bytes 4..7 of 80 07 00 00 give width 1920.
            case 2:
                // live video size reported: start reading video and, if audio is wanted, listening
                if (response != null && response.length >= 16)
                {
                    LiveVideoWidth = DataTransUtil.byteArrayToInt_Little(response,4);
                    LiveVideoHeight = DataTransUtil.byteArrayToInt_Little(response,8);
                    Base_P2P_Api p2pApi = IpCamManager.getInstance().getP2pApi(mDevice.did);
                    if (p2pApi != null)
                    {
                        p2pApi.setVideoWidthAndHeight(LiveVideoWidth,LiveVideoHeight);
                    }
                    // Video reading starts only once the size is known. The two zero bytes are
                    // passed as given.
                    IpCamManager.getInstance().readVideo(mDevice.did,true,(byte)0,(byte)0);
                    // Audio listening starts only when the play type shared through
                    // CustomViewController is the all-streams or audio-only type.
                    if (CustomViewController.playAudioType == IoCtrl.ENUM_STREAM_TYPE.SIO_TYPE_ALL.getValue()
                            || CustomViewController.playAudioType == IoCtrl.ENUM_STREAM_TYPE.SIO_TYPE_AUDIO.getValue())
                    {
                        IpCamManager.getInstance().listen(mDevice.did,true);
                    }
                }
                break;
            // Login reply. An empty payload is ignored, leaving online at 1. Otherwise the first
            // byte decides the state and JS is told of the result.
            case 16:
                LogUtil.log(TAG ,"IOCTRL_DEV_LOGIN" + Arrays.toString(response));
                if (response == null || response.length < 1)
                {
                    break;
                }
                // Code 0 makes the device fully online (2), and the audio format request that
                // checkHostState allows only in state 2 goes out. Code 3 maps to state 5, and any
                // other code maps to state 3.
                if(response[0] == 0) {
                    mDevice.online = 2;
                    //当访问者权限验证成功，获取音频标准
                    getAudioCodec(mDevice);
                }
                else if (response[0] == 3)
                {
                    mDevice.online = 5;
                }
                else {
                    mDevice.online = 3;
                }
                sendConnectStatus();
                break;
            // Only logged; the payload is not read.
            case 1096:
                LogUtil.log(TAG ,"IOCTRL_HOST_GET_CAMERA_RESP");
                break;

            // On success this toggles the local guard flag rather than reading a new value from
            // the payload. For example, guard 1 becomes 0 and guard 0 becomes 1. A non-zero result
            // leaves it unchanged.
            case 1028:
                LogUtil.log(TAG ,"IOCTRL_HOST_SET_DEFENSE_RESP");
                if (response == null || response.length < 4)
                {
                    break;
                }
                // Reads the 4-byte little-endian result at the start of the payload. Shorter
                // payloads were rejected just above.
                int result = DataTransUtil.byteArrayToInt_Little(response);
                if (result == 0)
                {
                    if (mDevice.guard == 1)
                    {
                        mDevice.guard = 0;
                    }
                    else
                    {
                        mDevice.guard = 1;
                    }
                }

                break;

            // Here the payload is a state, not a result: 0 sets guard to 0 and any other value
            // sets it to 1.
            case 1026:
                LogUtil.log(TAG ,"IOCTRL_HOST_GET_DEFENSE_RESP");
                if (response == null || response.length < 4)
                {
                    break;
                }
                result = DataTransUtil.byteArrayToInt_Little(response);
                if (result == 0)
                {
                    mDevice.guard = 0;
                }
                else
                {
                    mDevice.guard = 1;
                }

                break;

            case 1030:
                LogUtil.log(TAG ,"IOCTRL_HOST_GET_NAME_RESP");
                // The layout is the result int at bytes 0-3, then the 24-byte name.
                if (response == null || response.length < 28)
                {
                    break;
                }
                result = DataTransUtil.byteArrayToInt_Little(response);
                byte[] respContent = new byte[24];
                // Copies the fixed 24-byte field before decoding. The name is decoded even on
                // failure but is stored only when the result is 0.
                System.arraycopy(response,4,respContent,0,24);
                String name = IoCtrl.getString(respContent);
                if (result == 0)
                {
                    mDevice.name = name;
                }
                break;

            // Needs 8 bytes: the result int at offset 0, then the index at offset 4. On success
            // the index is saved as a string; for example, did "A1" with index 7 stores "7" under
            // key "A1_mapping_index".
            case 1311:
                LogUtil.log(TAG ,"IOCTRL_HOST_SET_PUSH_MAPPING_ID_RESP");
                if (response == null || response.length < 8)
                {
                    break;
                }
                int ret = DataTransUtil.byteArrayToInt_Little(response,0);
                if (ret == 0)
                {
                    ret = DataTransUtil.byteArrayToInt_Little(response,4);
                    CommUtil.setValueForString(mContext,did + "_mapping_index",""+ret);
                }
                break;

            case 1317:
                // Logged only; no device state or stored value changes.
                LogUtil.log(TAG ,"IOCTRL_HOST_DEL_PUSH_MAPPING_ID_RESP");

                break;

            // Needs 28 bytes, read as seven little-endian ints at offsets 0, 4, 8, 12, 16, 20 and
            // 24, in the order h, s, b, c, fps, bps, envmode.
            case 33033:
                LogUtil.log(TAG ,"IOTYPE_USER_IPCAM_GET_VIDEO_CONF_RESP");
                if (response == null || response.length < 28)
                {
                    break;
                }
                mDevice.h = DataTransUtil.byteArrayToInt_Little(response,0);
                mDevice.s = DataTransUtil.byteArrayToInt_Little(response,4);
                mDevice.b = DataTransUtil.byteArrayToInt_Little(response,8);
                mDevice.c = DataTransUtil.byteArrayToInt_Little(response,12);
                mDevice.fps = DataTransUtil.byteArrayToInt_Little(response,16);
                mDevice.bps = DataTransUtil.byteArrayToInt_Little(response,20);
                mDevice.envmode = DataTransUtil.byteArrayToInt_Little(response,24);
                // The reported frame rate is also handed to the manager for this device.
                IpCamManager.getInstance().setfps(mDevice.did,mDevice.fps);
                break;

            case 33029:
                LogUtil.log(TAG ,"IOTYPE_USER_IPCAM_GET_RECORD_CONFIG_RESP");
                if (response == null || response.length < 4)
                {
                    break;
                }
                // First little-endian int of the reply. Shorter payloads leave the previous value.
                mDevice.devstoretime = DataTransUtil.byteArrayToInt_Little(response,0);
                break;

            // Needs 8 bytes: power at offset 0 and led_temp at offset 4.
            case 33041:
                LogUtil.log(TAG ,"IOTYPE_USER_IPCAM_GET_HWSTATE_RESP");
                if (response == null || response.length < 8)
                {
                    break;
                }
                mDevice.power = DataTransUtil.byteArrayToInt_Little(response,0);
                mDevice.led_temp = DataTransUtil.byteArrayToInt_Little(response,4);
                break;
            // From here most cases decode the reply with its command class and resolve the queued
            // head, usually with the result converted to a string. Setting mPromise to null is
            // what makes the code after the switch drop that head.
            case  897: {
                P2PDiskFormatCMD p2PDiskFormatCMD = new P2PDiskFormatCMD(response);
                LogUtil.log(TAG ,"receive DiskFormat response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive DiskFormat response len ："+ response.length);

                LogUtil.log(TAG ,"receive DiskFormat result :" + p2PDiskFormatCMD.mResult);
                if(mPromise != null)
                {
                    mPromise.resolve(""+p2PDiskFormatCMD.mResult);
                    mPromise = null;
                }
                break;
            }
            case  865: {
                // Reply to sendSetEnvironmentalModelCMD (request 864). It resolves with the result
                // as a string.
                P2PEnvironmentalModelCMD p2PGetEnvironmentalModelCMD = new P2PEnvironmentalModelCMD(response);
                LogUtil.log(TAG ,"receive EnvironmentalModelCMD response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive EnvironmentalModelCMD response len ："+ response.length);

                LogUtil.log(TAG ,"receive EnvironmentalModelCMD result :" + p2PGetEnvironmentalModelCMD.mResult);
                if(mPromise != null)
                {
                    mPromise.resolve(""+p2PGetEnvironmentalModelCMD.mResult);
                    mPromise = null;
                }
                break;
            }
            case 867:
            {
                // Reply to getEnvironmentalModel (request 866). The decoded mResult is returned as
                // a string.
                P2PGetEnvironmentalModelCMD p2PGetEnvironmentalModelCMD = new P2PGetEnvironmentalModelCMD(response);
                LogUtil.log(TAG ,"receive get environmental model response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive get environmental model response len ："+ response.length);
                if(mPromise != null)
                {
                    mPromise.resolve(""+p2PGetEnvironmentalModelCMD.mResult);
                    mPromise = null;
                }
                break;
            }
            // Reply to sendRequestCameraInfoCMD (request 33132). It resolves with a map of four
            // strings, and the chlperID field is exposed under the key "chipid".
            case  33133: {
                P2PGetCameraInfoCMD p2PGetCameraInfoCMD = new P2PGetCameraInfoCMD(response);
                LogUtil.log(TAG ,"receive cameraInfo response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive cameraInfo response len ："+ response.length);

                LogUtil.log(TAG ,"receive chlpid :" + p2PGetCameraInfoCMD.chlperID);
                LogUtil.log(TAG ,"receive model :" + p2PGetCameraInfoCMD.model);
                LogUtil.log(TAG ,"receive vendor :" + p2PGetCameraInfoCMD.vendor);
                LogUtil.log(TAG ,"receive reserved :" + p2PGetCameraInfoCMD.reserved);

                if(mPromise != null) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("chipid",p2PGetCameraInfoCMD.chlperID);
                    writableMap.putString("model",p2PGetCameraInfoCMD.model);
                    writableMap.putString("vendor",p2PGetCameraInfoCMD.vendor);
                    writableMap.putString("reserved",p2PGetCameraInfoCMD.reserved);

                    mPromise.resolve(writableMap);
                    mPromise = null;
                }
                break;
            }
            // Reply to getTimeZone. A payload shorter than 272 bytes leaves the promise queued.
            case 1138:{
                LogUtil.log(TAG ,"receive get time zone response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive get time zone model response len ："+ response.length);
                // 0x10c + 4 = 272, enough to read the int at offset 268 used below.
                if (response.length < 0x10c + 4)
                {
                    break;
                }
                 // The hour offset is the little-endian int at offset 8.
                 int zoneHour = Packet.byteArrayToInt_Little(response, 8);
                int zoneMinu = 0;
                // timeZoneMinu is 1 when the fourth byte from the end equals 1 and 0 otherwise. It
                // is a flag, not a count of minutes.
                if (response[response.length - 4] == 1) //issub
                {
                    zoneMinu = 1;
                }
                // The int at offset 268 is widened to long and sent to JS as a string under
                // "utcTime".
                long zoneTime = Packet.byteArrayToInt_Little(response, 0x10c);
                if(mPromise != null) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("timeZoneHour", zoneHour);
                    writableMap.putInt("timeZoneMinu",zoneMinu);
                    writableMap.putString("utcTime",""+zoneTime);

                    mPromise.resolve(writableMap);
                    mPromise = null;
                }
                break;
            }
            case 785:{
                // Reply to sendLocalRecordSetCMD (request 784). It resolves with the decoded
                // result as a string.
                LogUtil.log(TAG ,"receive set record statues response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive set record statues response len ："+ response.length);
                P2PSetRecordCMD p2PSetRecordCMD = new P2PSetRecordCMD(response);
                LogUtil.log(TAG ,"receive set record statues result :" + p2PSetRecordCMD.result);
                if(mPromise != null)
                {
                    mPromise.resolve(""+p2PSetRecordCMD.result);
                    mPromise = null;
                }
                break;
            }
            // Reply to setTimeZone (request 1139). It needs a 4-byte result; a shorter payload
            // leaves the promise queued.
            case 1140:{
                LogUtil.log(TAG ,"receive set time zone response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive set time zone model response len ："+ response.length);
                if (response.length < 4)
                {
                    break;
                }
               int zoneResult = DataTransUtil.byteArrayToInt_Little(response,0);
                if(mPromise != null)
                {
                    mPromise.resolve(""+zoneResult);
                    mPromise = null;
                }
                break;
            }
            case 805:{
                // Reply to sendSetMotionCMD (request 804). It resolves with the result as a
                // string.
                LogUtil.log(TAG ,"receive set motion statues response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive set motion statues response len ："+ response.length);
                P2PSetMotionCMD p2PSetMotionCMD = new P2PSetMotionCMD(response);
                LogUtil.log(TAG ,"receive set motion statues result :" + p2PSetMotionCMD.result);
                if(mPromise != null)
                {
                    mPromise.resolve(""+p2PSetMotionCMD.result);
                    mPromise = null;
                }
                break;
            }
            // Reply to sendUpdatePwdCMD. On result 0 the new password is adopted locally and in
            // the listener controller before JS hears of it, so later logins and reconnects use
            // it.
            case 819:{
                LogUtil.log(TAG ,"receive update pwd response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive update pwd response len ："+ response.length);
                P2PUpdatePwdCmd p2PUpdatePwdCmd  =new P2PUpdatePwdCmd(response);
                LogUtil.log(TAG ,"receive update pwd result :" + p2PUpdatePwdCmd.result);
                // Without a waiting promise nothing happens, so mNewPwd is not applied even on
                // success.
                if (mPromise!=null)
                {
                    if(p2PUpdatePwdCmd.result == 0 && mNewPwd != null)
                    {
                        mDevice.pw = mNewPwd;
                        P2PListenerController.getInstance().resetDevicePwd(mDevice.did,mNewPwd);
                        mNewPwd = null;
                    }
                    mPromise.resolve("" + p2PUpdatePwdCmd.result);
                    mPromise = null;
                }
                break;
            }
            case 881:{
                // Reply to the set form of sendOverTurnCMD (request 880). It resolves with the
                // result as a string.
                LogUtil.log(TAG ,"receive over turn response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive over turn response len ："+ response.length);
                P2POverTurnCMD p2POverTurnCMD = new P2POverTurnCMD(response);
                LogUtil.log(TAG ,"receive update pwd result :" + p2POverTurnCMD.result);
                if(mPromise != null)
                {
                    mPromise.resolve(""+p2POverTurnCMD.result);
                    mPromise = null;
                }
                break;
            }
            // Reply to the get form of sendOverTurnCMD. It uses mPromiseMap, so mPromise and the
            // reply queues are not touched.
            case 883:{
                LogUtil.log(TAG ,"receive get over statues response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive get over statues response len ："+ response.length);
                P2PGetOverTurnCMD p2PGetOverTurnCMD = new P2PGetOverTurnCMD(response);
                LogUtil.log(TAG ,"receive get over statues result :" + p2PGetOverTurnCMD.result);
                Promise pr = mPromiseMap.get(getOverTurnKey);
                if(pr != null)
                {
                    pr.resolve(""+p2PGetOverTurnCMD.result);
                    mPromiseMap.remove(getOverTurnKey);
                }
                break;
            }
            case 807:{
                // Reply to sendGetMotionCMD. It resolves with a map in which the decoded channel
                // is sent as "warningStatus" and the motion status as "motionStatus".
                LogUtil.log(TAG ,"receive get motion statues response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive get motion statues response len ："+ response.length);
                P2PGetMotionCMD p2PGetMotionCMD = new P2PGetMotionCMD(response);
                LogUtil.log(TAG ,"receive get motion statues result :" + p2PGetMotionCMD.channel + "--" +p2PGetMotionCMD.motionStatus);
                Promise pr = mPromiseMap.get(getMotionKey);
                if(pr != null)
                {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("warningStatus",p2PGetMotionCMD.channel);
                    writableMap.putInt("motionStatus", p2PGetMotionCMD.motionStatus);
                    pr.resolve(writableMap);
                    mPromiseMap.remove(getMotionKey);
                }
                break;
            }
            case 787:{
                // Reply to sendLocalRecordGetCMD. Only recodetype is returned, as a string; the
                // channel is logged.
                LogUtil.log(TAG ,"receive get record statues response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive get record statues response len ："+ response.length);
                P2PGetRecordCMD p2PGetRecordCMD = new P2PGetRecordCMD(response);
                LogUtil.log(TAG ,"receive get record statues result :" + p2PGetRecordCMD.channel+"--"+p2PGetRecordCMD.recodetype);
                Promise pr = mPromiseMap.get(getRecordKey);
                if(pr != null)
                {
                    pr.resolve(""+p2PGetRecordCMD.recodetype);
                    mPromiseMap.remove(getRecordKey);
                }
                break;
            }
            case 817:{
                // Reply to sendGetDevInfoCMD. Only the decoded total is returned, as a string.
                LogUtil.log(TAG ,"receive get system info response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive get system info response len ："+ response.length);
                P2PGetDevInfoCMD p2PGetDevInfoCMD = new P2PGetDevInfoCMD(response);
                LogUtil.log(TAG ,"receive get system info cmd :" + p2PGetDevInfoCMD.total);
                Promise pr = mPromiseMap.get(getSystemInfoKey);
                if(pr != null)
                {
                    pr.resolve("" + p2PGetDevInfoCMD.total);
                    mPromiseMap.remove(getSystemInfoKey);
                }
                break;
            }
            // A record list can span several 793 replies. Each is fed to the same parser object,
            // and the promise resolves with the parsed list only on the reply where parseData
            // returns true.
            case 793:{
                LogUtil.log(TAG ,"receive get record list response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive get record list response len ："+ response.length);
                if (mRecordListResp == null)
                {
                    // Created lazily when no list request has reset it, so a reply still has
                    // somewhere to be parsed.
                    mRecordListResp = new P2PGetRecordListCMD();
                }
                boolean parsed = mRecordListResp.parseData(response);
                LogUtil.log(TAG ,"receive set record statues result :" + mRecordListResp.recordList.size());
                // When parseData returns false, the head stays queued and the following 793 reply
                // continues with the same object.
                if(parsed && mPromise!=null)
                {
                    mPromise.resolve(mRecordListResp.recordList);
                    mPromise = null;
                }
                break;
            }
            // Playback control answers go to the stored callback with the raw payload. No promise
            // is involved, so nothing is dequeued here.
            case 795:{
                LogUtil.log(TAG ,"receive ctl record play response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive ctl record play response len ："+ response.length);
                P2PRecordPlayControlCMD p2PRecordPlayControlCMD = new P2PRecordPlayControlCMD(response);
                LogUtil.log(TAG ,"receive set record statues cmd :" + p2PRecordPlayControlCMD.command+" result "+p2PRecordPlayControlCMD.result);
                if (mRecordCallBack!=null)
                {
                    mRecordCallBack.onReceivePlayControlResp(p2PRecordPlayControlCMD.command,p2PRecordPlayControlCMD.result,response);
                }
                break;
            }
            // Both sendResetCMD and sendRebootCameraCMD expect this reply, so their promises share
            // one queue and settle in the order the two were sent.
            case 33045:{
                LogUtil.log(TAG ,"receive reset device response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive reset device response len ："+ response.length);
                P2PCameraResetCMD p2pCameraResetCMD = new P2PCameraResetCMD(response);
                LogUtil.log(TAG ,"receive reset device result :" + p2pCameraResetCMD.result);
                if(mPromise != null)
                {
                    mPromise.resolve("" + p2pCameraResetCMD.result);
                    mPromise = null;
                }
                break;
            }
            case 33047:{
                // Reply to sendUpgradeCMD (request 33046). It resolves with the result as a
                // string.
                LogUtil.log(TAG ,"receive send upgrade cmd response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive send upgrade cmd response len ："+ response.length);
                P2PUpgradeOTA p2PUpgradeOTA = new P2PUpgradeOTA(response);
                LogUtil.log(TAG ,"receive send upgrade cmd result :" + p2PUpgradeOTA.result);
                if(mPromise != null)
                {
                    mPromise.resolve("" + p2PUpgradeOTA.result);
                    mPromise = null;
                }
                break;
            }
            case 33131:{
                // Reply to sendCoolKitParamsCMD (request 33130). It resolves with the result as a
                // string.
                LogUtil.log(TAG ,"receive coolkit params response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive coolkit params response len ："+ response.length);
                P2PSendCoolKitParamsCMD p2pSendCoolKitParamsCMD = new P2PSendCoolKitParamsCMD(response);
                LogUtil.log(TAG ,"receive coolkit params :" + p2pSendCoolKitParamsCMD.result);
                if(mPromise != null)
                {
                    mPromise.resolve("" + p2pSendCoolKitParamsCMD.result);
                    mPromise = null;
                }
                break;
            }
            // Reply to getCameraVolume through mPromiseMap. It resolves with "micVolume" and
            // "speakerVolume" ints.
            case 33049:{
                LogUtil.log(TAG ,"receive get camera volume info response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive get camera volume response len ："+ response.length);
                P2PGetCameraVolumeCMD p2pGetCameraVolumeCMD = new P2PGetCameraVolumeCMD(response);
                Promise pr = mPromiseMap.get(getCameraVolumeKey);
                if(pr != null)
                {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("micVolume", p2pGetCameraVolumeCMD.mMicVolume);
                    writableMap.putInt("speakerVolume", p2pGetCameraVolumeCMD.mSpeakerVolume);
                    pr.resolve(writableMap);
                    mPromiseMap.remove(getCameraVolumeKey);
                }
                break;
            }
            // Shared reply for the speaker and mic setters. Their promises settle in send order
            // from the same queue.
            case 33051:{
                LogUtil.log(TAG ,"receive set Camera volume response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive set Camera volume response len ："+ response.length);
                P2PSetCameraVolumeCMD p2PSetCameraVolumeCMD = new P2PSetCameraVolumeCMD(response);
                LogUtil.log(TAG ,"receive set Camera volume result :" + p2PSetCameraVolumeCMD.mResult);
                if(mPromise != null)
                {
                    mPromise.resolve(""+p2PSetCameraVolumeCMD.mResult);
                    mPromise = null;
                }
                break;
            }
            case 1794:{
                // Reply to sendAppVersionCMD. It resolves with the decoded type only; data is
                // logged.
                P2PAppVersionCMD p2PAppVersionCMD = new P2PAppVersionCMD(response);
                LogUtil.log(TAG, "onReceiveCMD p2PAppVersionCMD.type : " + p2PAppVersionCMD.type +
                        " , p2PAppVersionCMD.data : " + p2PAppVersionCMD.data);
                if(mPromise != null)
                {
                    mPromise.resolve(String.valueOf(p2PAppVersionCMD.type));
                    mPromise = null;
                }
                break;
            }
            case 39188: {
                LogUtil.log(TAG ,"receive get rtsp info response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive get rtsp info response len ："+ response.length);

                // Resolves with the command class's toMap form, not a result code.
                P2PGetRTSPInfo p2PGetRTSPInfo = new P2PGetRTSPInfo(response);
                LogUtil.log(TAG ,"receive get rtsp info is:" + p2PGetRTSPInfo.toString());
                if(mPromise != null)
                {
                    mPromise.resolve(p2PGetRTSPInfo.toMap());
                    mPromise = null;
                }

                break;
            }
            case 39190: {
                LogUtil.log(TAG ,"receive set rtsp response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive set rtsp response len ："+ response.length);

                // Reply to setRTSPInfo (request 39189). It resolves with the result as a string.
                P2PSetRTSPInfo p2PSetRTSPInfo = new P2PSetRTSPInfo(response);
                if(mPromise != null)
                {
                    mPromise.resolve(""+p2PSetRTSPInfo.result);
                    mPromise = null;
                }

                break;
            }
            case 39192:{
                LogUtil.log(TAG ,"receive set rtsp user pwd response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive set rtsp user pwd response len ："+ response.length);

                // Reply to setRTSPUserPwd (request 39191). It resolves with the result as a
                // string.
                P2PSetUser2PwdCMD p2PSetUser2PwdCMD = new P2PSetUser2PwdCMD(response);
                LogUtil.log(TAG ,"receive set rtsp user pwd is:" + p2PSetUser2PwdCMD.toString());
                if(mPromise != null)
                {
                    mPromise.resolve(""+p2PSetUser2PwdCMD.result);
                    mPromise = null;
                }
                break;
            }
            case 39200:{
                LogUtil.log(TAG ,"receive get rtsp user pwd response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive get rtsp user pwd response len ："+ response.length);

                // Reply to getRTSPUserPwd, which sends 39193 and waits on 39200. It resolves with
                // the decoded map.
                P2PGetUser2PwdCMD p2PGetUser2PwdCMD = new P2PGetUser2PwdCMD(response);
                LogUtil.log(TAG ,"receive get rtsp user pwd is:" + p2PGetUser2PwdCMD.toString());
                if(mPromise != null)
                {
                    mPromise.resolve(p2PGetUser2PwdCMD.toMap());
                    mPromise = null;
                }
                break;
            }
            case 39202:{
                LogUtil.log(TAG ,"receive get video pixel response ："+ Arrays.toString(response));
                LogUtil.log(TAG ,"receive get video pixel response len ："+ response.length);

                // Reply to getVideoPixel. It resolves with the decoded map.
                P2PGetVideoPixelCMD p2PGetVideoPixelCMD = new P2PGetVideoPixelCMD(response);
                LogUtil.log(TAG ,"receive get video pixel is:" + p2PGetVideoPixelCMD.toString());
                if(mPromise != null)
                {
                    mPromise.resolve(p2PGetVideoPixelCMD.toMap());
                    mPromise = null;
                }

                break;
            }
            // Custom messages resolve "1" only when the event is 2. A reply with any other event
            // leaves the head queued for a later 1793 reply.
            case 1793: {
                P2PCustomCMD p2PCustomCMD = new P2PCustomCMD(response);
                String cameraType = String.valueOf(p2PCustomCMD.type);
                LogUtil.log(TAG ,"get custom msg:" + p2PCustomCMD.type + " event :"+ p2PCustomCMD.event);
                if(mPromise != null && p2PCustomCMD.event == 2) {
                    LogUtil.log(TAG ,"will callback 1");
                    mPromise.resolve("1");
                    mPromise = null;
                }
                break;
            }
        }
        // Drops the head only when one was taken and a case resolved it. Map-based cases never
        // queue under their types, so hadPending stays false for them.
        if (hadPending && mPromise == null) {
            synchronized (mReplyPromises) {
                pending.poll();
            }
        }

    }

    /**
     * Appends to a per-type FIFO queue, creating it on first use. The same promise or many
     * promises may wait under one type; each reply settles at most the oldest.
     */
    private void addPendingPromise(int replyType, Promise pr) {
        synchronized (mReplyPromises) {
            LinkedList<Promise> queue = mReplyPromises.get(replyType);
            if (queue == null) {
                queue = new LinkedList<Promise>();
                mReplyPromises.put(replyType, queue);
            }
            queue.add(pr);
        }
    }


    /**
     * The queued methods below store the promise after sending, under the reply command they
     * expect, so each reply is matched to the oldest request waiting for that reply.
     */
    public void sendCustomCMD(int cmdID, int event, Promise pr) {
        // Request and reply share type 1793, so the promise is queued under the same number that
        // was sent.
        byte[] sendBytes = P2PCustomCMD.createBuffer(cmdID, event);
        CMD_Head head = new CMD_Head(mDevice.did, 0, 1793, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG, "set custom msg " + cmdID + " event " + event);
        addPendingPromise(1793, pr);
    }

    /**
     * Request and reply both use 1794.
     */
    public void sendAppVersionCMD(int type, int data, Promise pr) {
        LogUtil.log(TAG, "sendAppVersionCMD type : " + type + " , data : " + data);
        byte[] sendBytes = P2PAppVersionCMD.createBuffer(type, data);
        CMD_Head head = new CMD_Head(mDevice.did, 0, 1794, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(1794, pr);
    }
    public void sendRequestCameraInfoCMD(Promise pr)
    {
        byte[] sendBytes = P2PGetCameraInfoCMD.createBuffer ();
        // Request type 33132 is answered by 33133, which is the type the promise waits under.
        CMD_Head head = new CMD_Head(mDevice.did,  0,33132, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send RequestChipidCMD" );
        addPendingPromise(33133, pr);
    }

    public void sendCoolKitParamsCMD(String devtype,String bruginfo, String deviceID,int ssid ,Promise pr)
    {
        LogUtil.log(TAG  , "will send CoolKitParamsCMD:" + devtype + "--"+bruginfo+"--"+deviceID+"--"+ssid);
        // The four values are encoded by the command class; the reply comes back as 33131.
        byte[] sendBytes = P2PSendCoolKitParamsCMD.createBuffer(devtype,bruginfo,deviceID,ssid);
        CMD_Head head = new CMD_Head(mDevice.did, 0, 33130, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send CoolKitParamsCMD" );
        addPendingPromise(33131, pr);
    }

    public void sendUpdatePwdCMD(String oldpwd , String newpwd,Promise pr)
    {

        byte[] sendBytes = P2PUpdatePwdCmd.createBuffer(oldpwd, newpwd);
        CMD_Head head = new CMD_Head(mDevice.did,  0,818, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send UpdatePwdCMD" );
        // Kept until a successful 819 reply adopts it. The promise is queued right after this
        // assignment.
        mNewPwd = newpwd;
        addPendingPromise(819, pr);
    }

    public void sendOverTurnCMD(boolean isOver,Promise pr)
    {
        // true sends 3 and false sends 0, the values passed to the command as given; the first
        // argument is 0.
        int over = isOver ? 3 : 0;
        byte[] sendBytes = P2POverTurnCMD.createBuff(0,over);
        CMD_Head head = new CMD_Head(mDevice.did,0, 880, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send sendOverTurnCMD" );
        addPendingPromise(881, pr);
    }

    /**
     * Overload without a flag: it reads the setting and waits in mPromiseMap, so a second call
     * before the reply replaces the first promise.
     */
    public void sendOverTurnCMD(Promise pr)
    {
        byte[] sendBytes = P2PGetOverTurnCMD.createBuff(0);
        CMD_Head head = new CMD_Head(mDevice.did,0, 882, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send GetOverTurnCMD" );
        mPromiseMap.put(getOverTurnKey,pr);
    }

    /**
     * Get request 806 is answered by 807. The promise waits in mPromiseMap under the motion key.
     */
    public void sendGetMotionCMD(Promise pr)
    {
        byte[] sendBytes = P2PGetMotionCMD.createBuff(0);
        CMD_Head head = new CMD_Head(mDevice.did,0, 806, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send GetMotionCMD" );
        mPromiseMap.put(getMotionKey,pr);
    }

    public void sendSetMotionCMD(int defence,int sensitivity,Promise pr)
    {
        // Both values go into one set request 804; the reply arrives as 805.
        byte[] sendBytes = P2PSetMotionCMD.createBuff(defence,sensitivity);
        CMD_Head head = new CMD_Head(mDevice.did,0, 804, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send Set Motion CMD" );
        addPendingPromise(805, pr);
    }

    public void sendResetCMD(Promise pr)
    {
        // Uses argument 1, while sendRebootCameraCMD sends the same request type with 0. Both wait
        // on reply 33045.
        byte[] sendBytes = P2PCameraResetCMD.createBuffer(1);
        CMD_Head head = new CMD_Head(mDevice.did,0, 33044, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send sendResetCMD" );
        addPendingPromise(33045, pr);
    }

    public void sendUpgradeCMD(Promise pr)
    {
        // Sends 33046 with argument 0 and waits for 33047.
        byte[] sendBytes = P2PUpgradeOTA.createBuffer(0);
        CMD_Head head = new CMD_Head(mDevice.did,0, 33046, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send sendUpgradeCMD" );
        addPendingPromise(33047, pr);
    }


    public void sendLocalRecordGetCMD(Promise pr)
    {
        // Request 786 for channel 0. The reply 787 is matched through mPromiseMap, not the queue.
        byte[] sendBytes = P2PGetRecordCMD.createBuffer(0);
        CMD_Head head = new CMD_Head(mDevice.did,0, 786, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send get local record cmd" );
        mPromiseMap.put(getRecordKey,pr);
    }

    public void sendLocalRecordSetCMD(boolean isEnable,Promise pr)
    {
        // Maps the flag to 1 or 0 for request 784; the reply arrives as 785.
        int enable = isEnable ? 1 : 0;
        byte[] sendBytes = P2PSetRecordCMD.createBuffer(0,enable);
        CMD_Head head = new CMD_Head(mDevice.did,0, 784, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send set local record cmd" );
        addPendingPromise(785, pr);
    }

    public void getRecordList(Promise pr)
    {
        // Discards any half-parsed list so replies to this request start fresh.
        mRecordListResp = null;
        Calendar beginCal = Calendar.getInstance();
        // The queried range runs from 1825 days before now up to now, both as epoch milliseconds.
        beginCal.add(Calendar.DAY_OF_YEAR,-1825);
        Calendar endCal = Calendar.getInstance();
        LogUtil.log(TAG  , "time is :" + beginCal + " --- "+endCal);
        // The trailing zero bytes and channel 0 are passed to the command as given.
        byte[] sendBytes = P2PGetRecordListCMD.createBuffer(0,beginCal.getTimeInMillis(),endCal.getTimeInMillis(),(byte)0,(byte)0);
        LogUtil.log(TAG  , "ready to send buffer:" +Arrays.toString(sendBytes) );
        CMD_Head head = new CMD_Head(mDevice.did,0, 792, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        LogUtil.log(TAG  , "already send get record list cmd" );
        addPendingPromise(793, pr);
    }

    /**
     * Sends playback control for a recording. The answer arrives through the callback from case
     * 795, not a promise.
     */
    public void sendRecordPlayCMD(byte[] stime, int filetype, int preTime, int control , RecordViewController.RecordCallBack callBack)
    {
        // Stored even when the command is not sent, so any later 795 reply still reaches this
        // callback.
        mRecordCallBack = callBack;

        // filetype 1 is kept as 1, and every other value is sent as 2.
        int filetypeNew = 2;

        if (filetype == 1)
        {
            filetypeNew = 1;
        }

        // Sent only in state 2. When the device is offline, checkHostState starts a reconnect and
        // this command is dropped.
        if (checkHostState(mDevice))
        {
            byte[] checkBuff = P2PRecordPlayControlCMD.createBuffer(0,preTime,control,stime,(byte)filetypeNew);
            CMD_Head head = new CMD_Head(mDevice.did,0, 794, checkBuff);
            IpCamManager.getInstance().sendCmd(head);
        }
    }

    /**
     * Asks the device for its audio output format with request 810. The guard passes only in state
     * 2, which both callers set just before calling.
     */
    private void getAudioCodec(HostDevBean hostDevBean)
    {
        LogUtil.log(TAG,"getAudioCodec hostDevBean:" + hostDevBean);
        if (checkHostState(hostDevBean))
        {
            LogUtil.log(TAG,"sendCmd IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ");
            CMD_Head head = new CMD_Head(hostDevBean.did,0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            IpCamManager.getInstance().sendCmd(head);
        }
    }

    /**
     * Returns true only for state 2. States 1, 3 and 5 return false with no side effect. State 0
     * also tears down and rebuilds the P2P API and reconnects with the stored password. Any other
     * value returns false without action.
     */
    public boolean checkHostState(HostDevBean hostDevBean)
    {
        LogUtil.log(TAG," checkHostState host:" + hostDevBean);
        if (hostDevBean.online == 2)
        {
            return  true;
        }
        else if (hostDevBean.online == 1)
        {
            return false;
        }

        if (hostDevBean.online == 3)
        {

            return false;
        }
        else if (hostDevBean.online == 5)
        {
            return false;
        }
        else if (hostDevBean.online == 0)
        {
            // offline: rebuild the p2p api and reconnect
            P2PListenerController.getInstance().removeAllApi(hostDevBean.did);
            // The API is removed and re-created before connect is called, so the reconnect runs on
            // a fresh API.
            IpCamManager.getInstance().initP2PApi(hostDevBean.did);
            IpCamManager.getInstance().connect(hostDevBean.did,hostDevBean.pw);
        }

        // Also reached after a reconnect is started, since the device is not usable until later
        // callbacks move it to state 2.
        return false;
    }

    /**
     * Emits "SY_CONNECT_STATUS_CHANGED" with the current online state and the device id, so JS can
     * tell devices apart.
     */
    public void sendConnectStatus()
    {
        WritableMap pWram = Arguments.createMap();
        pWram.putInt("host_status",mDevice.online);
        pWram.putString("host_did",mDevice.did);
        LogUtil.log(TAG,"send event to js:"+mDevice.did+" online: "+ mDevice.online);
        sendJSEvent("SY_CONNECT_STATUS_CHANGED",pWram);
    }

    /**
     * Emits through the React Native device event emitter held by the stored context.
     */
    private void sendJSEvent(String eventKey, WritableMap params) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventKey, params);
    }

    public void sendSetSpeakerVolumeCMD(int volume,Promise pr)
    {
        // -1 is passed for the mic value and the requested volume for the speaker; the mic setter
        // below swaps the two.
        byte[] sendBytes = P2PSetCameraVolumeCMD.createBuffer(-1,volume);
        CMD_Head head = new CMD_Head(mDevice.did,0, 33050, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(33051, pr);
    }

    public void sendSetMicVolumeCMD(int volume,Promise pr)
    {

        // Mirror of the speaker setter. Both send 33050, so their promises queue together under
        // 33051.
        byte[] sendBytes = P2PSetCameraVolumeCMD.createBuffer(volume,-1);
        CMD_Head head = new CMD_Head(mDevice.did,0, 33050, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(33051, pr);
    }

    public void sendDiskFormatCMD(Promise pr)
    {
        // Sends 896 with argument 0. The result comes back in 897.
        byte[] sendBytes = P2PDiskFormatCMD.createBuffer(0);
        CMD_Head head = new CMD_Head(mDevice.did,0, 896, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(897, pr);
    }

    public void sendRebootCameraCMD(Promise pr)
    {
        // Same request as sendResetCMD but with argument 0. Both share the 33045 reply queue.
        byte[] sendBytes = P2PCameraResetCMD.createBuffer(0);
        CMD_Head head = new CMD_Head(mDevice.did,0, 33044, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(33045, pr);
    }

    public void sendSetEnvironmentalModelCMD(int envmode,Promise pr)
    {
        // envmode is narrowed to a byte, so only its low 8 bits are sent.
        byte[] sendBytes = P2PEnvironmentalModelCMD.createBuffer(0,(byte)envmode);
        CMD_Head head = new CMD_Head(mDevice.did,0, 864, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(865, pr);
    }
    public void sendGetDevInfoCMD(Promise pr)
    {
        // Reply 817 is matched through mPromiseMap, not the reply queues.
        byte[] sendBytes = P2PGetDevInfoCMD.createBuffer();
        CMD_Head head = new CMD_Head(mDevice.did,0, 816, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        mPromiseMap.put(getSystemInfoKey,pr);
    }

    public void getCameraVolume(Promise pr)
    {
        // Request 33048 waits in mPromiseMap; a second call before the reply replaces the stored
        // promise.
        byte[] sendBytes = P2PGetCameraVolumeCMD.createBuffer();
        CMD_Head head = new CMD_Head(mDevice.did,0, 33048, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        mPromiseMap.put(getCameraVolumeKey,pr);
    }

    public void getEnvironmentalModel(Promise pr)
    {
        // Request 866 for channel 0, answered by 867.
        byte[] sendBytes = P2PGetEnvironmentalModelCMD.createBuffer(0);
        CMD_Head head = new CMD_Head(mDevice.did,0, 866, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(867, pr);
    }

    public void getTimeZone(Promise pr)
    {
        // Request 1137 carries the library's time zone request body; the reply 1138 is decoded in
        // onReceiveCMD.
        byte[] sendBytes = AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent();
        CMD_Head head = new CMD_Head(mDevice.did,0, 1137, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(1138, pr);
    }

    /**
     * Builds the device's local time string for the given offset and sends it with the current
     * epoch seconds.
     */
    public void setTimeZone(int zoneHour,int zoneMinu,Promise pr)
    {
       // Sampled once so the epoch seconds sent match the moment the call started.
       long now = System.currentTimeMillis();
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd;HH:mm:ss", Locale.getDefault());
        // Pads minutes to two digits; for example, 5 becomes "05" and 30 stays "30".
        String s1 =  zoneMinu  >=  10 ? zoneMinu +""  : "0"+zoneMinu;
        // A plus sign is added only for positive hours, since negatives carry their own minus. For
        // example, 8 and 5 give "GMT+8:05", -5 and 30 give "GMT-5:30", and 0 and 0 give "GMT0:00".
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"+(zoneHour > 0 ? "+" : "")+zoneHour+":"+s1));
        // Formatted as "yyyy-MM-dd;HH:mm:ss" in that zone; for example, 12:00 UTC with "GMT+8:05"
        // gives "…;20:05:00".
        String szTimeZoneString = timeFormat.format(new Date());
        try {
            // The time string is sent as UTF-8, together with the hour, epoch seconds (now / 1000)
            // and minutes. The 276 and 0 are passed as given.
            byte[] sendBytes = AVIOCTRLDEFs.SMsgAVIoctrlTimeZoneExt.parseContent(276,0,zoneHour,szTimeZoneString.getBytes("utf-8"),now / 1000,zoneMinu);
            LogUtil.log(TAG,"set time zone params:"+szTimeZoneString+" zoneHour "+ zoneHour + " zoneMinu "+zoneMinu);
            CMD_Head head = new CMD_Head(mDevice.did,0, 1139, sendBytes);
            IpCamManager.getInstance().sendCmd(head);
            addPendingPromise(1140, pr);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On encoding failure nothing is sent and this promise is rejected with code "02".
            // Promises queued by earlier requests are kept.
            pr.reject("02","szTimeZoneString get byte error");
        }
    }
    public void getRTSPInfo(Promise pr)
    {
        // Request 39187 with argument 0 is answered by 39188.
        byte[] sendBytes = P2PGetRTSPInfo.createBuffer(0);
        CMD_Head head = new CMD_Head(mDevice.did,0, 39187, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(39188, pr);
    }
    public void setRTSPInfo(ReadableMap info,Promise pr)
    {
        // Fields are encoded from the JS map by the command class; the reply arrives as 39190.
        byte[] sendBytes = P2PSetRTSPInfo.createBuffer(info);
        CMD_Head head = new CMD_Head(mDevice.did,0, 39189, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(39190, pr);
    }
    public void getRTSPUserPwd(Promise pr)
    {
        // Sends 39193 but waits under 39200, the reply type handled in onReceiveCMD.
        byte[] sendBytes = P2PGetUser2PwdCMD.createBuffer(0);
        CMD_Head head = new CMD_Head(mDevice.did,0, 39193, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(39200, pr);
    }
    public void setRTSPUserPwd(String pwd,Promise pr)
    {
        // The password is encoded by the command class, and the encoded length is logged. The
        // reply arrives as 39192.
        byte[] sendBytes = P2PSetUser2PwdCMD.createBuffer(pwd);
        CMD_Head head = new CMD_Head(mDevice.did,0, 39191, sendBytes);
        LogUtil.log(TAG,"set rtsp pwd data len :" + sendBytes.length);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(39192, pr);
    }

    public void getVideoPixel(int channel,Promise pr)
    {
        // The channel is passed through to the request; the reply 39202 is decoded into a map.
        byte[] sendBytes = P2PGetVideoPixelCMD.createBuffer(channel);
        CMD_Head head = new CMD_Head(mDevice.did,0, 39201, sendBytes);
        IpCamManager.getInstance().sendCmd(head);
        addPendingPromise(39202, pr);
    }
}
