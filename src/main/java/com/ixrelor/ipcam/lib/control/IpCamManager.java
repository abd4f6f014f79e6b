/*
 * Keeps one P2P camera session per device ID and routes every caller request to it, choosing
 * between the TUTK-based IpCamP2pSession and the PPCS-based P2pLiveSession by the shape of the ID.
 * The singleton from getInstance starts the PPCS library, initP2PApi creates or reuses a session
 * in m_Base_P2P_Apis, and the other methods look that session up by ID through getP2pApi and
 * forward to it, often only for one of the two session types. Sessions and background search
 * threads report back through the shared m_Handler, which turns each Message into a call on the
 * registered IpCamInterFace. Network changes reported through test can drop all connections or
 * signal that the network is back.
 */
package com.ixrelor.ipcam.lib.control;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixrelor.ipcam.lib.intface.DownloadRecodeInterface;
import com.ixrelor.ipcam.lib.intface.P2PNotifyInterface;
import com.ixrelor.ipcam.lib.intface.PlayRecodeInterface;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class IpCamManager {
    public static final int Action_No = -1;
    public static final int Action_LanSearch = 0;
    public static final int Action_Connect = 1;
    public static final int Action_DisConnect = 2;
    public static final int Action_CmdOut = 3;
    public static final int Action_CmdIn = 4;
    public static final int Action_Video = 5;

    /**
     * readVideo-independent decode setting: useHardWayDecode refuses way 1 on devices whose
     * SDK_INT is below this value.
     */
    private final int minSdkVersionForHardDecode = 17;
    private static IpCamManager m_Instance;
    private Context mContext;
    /**
     * Holds at most one session per device ID as long as sessions are added only through
     * initP2PApi, which returns the existing entry before creating a new one.
     */
    private ArrayList<Base_P2P_Api> m_Base_P2P_Apis = new ArrayList<Base_P2P_Api>();
    private boolean isrecord = false;
    public static final int P2P_Type_TUTK = 0;
    public static final int P2P_Type_PPCS = 1;

    /**
     * Connection states as returned by getConnectStatus, numbered 0 to 4 in this order.
     */
    public static final int DEV_DISCONNECT = 0;
    public static final int DEV_CONNECTING = DEV_DISCONNECT + 1;
    public static final int DEV_CONNECTED = DEV_CONNECTING + 1;
    public static final int DEV_WRONGPWD = DEV_CONNECTED + 1;
    public static final int DEV_VERIFY_PWD = DEV_WRONGPWD + 1;

    public static final byte HI_P2P_SE_REAL_CHN_SENCOD = 4;
    public static final byte HI_P2P_SE_REAL_CHN = 2;

    public static boolean isheadflag = false;
    private IpCamInterFace m_IpCamInterFace = null;
    private NetDetectInterFace m_NetDetectInterFace = null;
    private NetOKInterFace m_NetOKInterFace = null;
    /**
     * Buffer size in units of 1024 bytes, set by setFrameSize and read only when initP2PApi
     * creates a session, so changing it does not affect sessions that already exist.
     */
    private int frameSize = 512;
    private CheckDidOnlineInterFace mCheckDidOnlineInterFace = null;
    public  static boolean isplaying = false;
    public	static boolean ischecknet = false;
    private int last_net_status = -1;

    private static boolean isSupportHardwareDecode = false;

    // dispatches session events to the registered IpCamInterFace
    private Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler constructor binds to the Looper of the thread that builds
            // the manager, so these callbacks run on the thread that first called getInstance,
            // which must have a Looper. Action_DisConnect messages are consumed here without any
            // listener call.
            switch (msg.what) {
                case Action_LanSearch:
                    if (m_IpCamInterFace != null)
                        if (msg.obj != null) {
                            @SuppressWarnings("unchecked")
                            ArrayList<LanSearchData> dev_list = (ArrayList<LanSearchData>) msg.obj;
                            m_IpCamInterFace.onLanSearch(dev_list);
                        }else{
                            m_IpCamInterFace.onLanSearch(null);
                        }

                    break;
                case Action_Connect:
                    if (m_IpCamInterFace != null)
                        m_IpCamInterFace
                                .onConnect((P2p_Action_Response) msg.obj);
                    break;
                case Action_DisConnect:
                    break;
                case Action_CmdOut:
                    if (m_IpCamInterFace != null)
                        m_IpCamInterFace
                                .onCmdOut((P2p_Action_Response) msg.obj);
                    break;
                case Action_CmdIn:
                    if (m_IpCamInterFace != null)
                        m_IpCamInterFace
                                .onCmdIn((P2p_Action_Response) msg.obj);
                    break;
                case Action_Video:
                    if (m_IpCamInterFace != null)
                        m_IpCamInterFace
                                .onVideo((P2p_Action_Response) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    public void setCamFpsBps(String did, int fps_, int status1, int status2,
                             int status3, int status4) {
        // Only PPCS sessions take these values; they are applied in order and onMessage(did) is
        // called last, after all four status values are set.
        Base_P2P_Api tmpapi = getP2pApi(did);
        if (tmpapi != null && !(tmpapi instanceof IpCamP2pSession) && (tmpapi instanceof P2pLiveSession)) {
            P2pLiveSession session = (P2pLiveSession) tmpapi;
            session.setFrameRate(fps_);
            session.onConnectStatus(status1);
            session.onRecordStatus(status2);
            session.onAudioStatus(status3);
            session.onPlaybackStatus(status4);
            session.onMessage(did);
        }
    }

    public void setCamDevInfo(String did, String devInfo, int w, int h, int adc, int vib, int wifi) {
        Base_P2P_Api tmpapi = getP2pApi(did);
        if (tmpapi != null && !(tmpapi instanceof IpCamP2pSession) && (tmpapi instanceof P2pLiveSession)) {
            P2pLiveSession session = (P2pLiveSession) tmpapi;
            session.onDeviceInfo(devInfo, w, h, adc, vib, wifi);
        }
    }

    public void checkdidonline(String did) {
        // Reuses the session if the ID is already known, so an existing session is also
        // disconnected and dropped from the list once the check ends.
        Base_P2P_Api api = initP2PApi(did);
        if (api != null) {
            // The static connect blocks until the session's connect call returns, and that result
            // is what the listener receives.
            int status = connect(api);
            if (mCheckDidOnlineInterFace != null)
                mCheckDidOnlineInterFace.onCheckDidOnlineState(status);
            api.disConnect();
            removeApi(did);
        }
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public static IpCamManager getInstance() {
        // Creation is lazy, so PPCS_Initialize runs once per instance and runs again after
        // unInitsdk clears the instance.
        if (m_Instance == null) {
            m_Instance = new IpCamManager();
            Log.i("aaaaa", "PPCS_Initialize:" + PPCS_APIs.PPCS_Initialize("EEGDFHBOKCIGGGJLEHHNFAEKGCNAHFMDHEFOANDNAEJKKKKCDCADDFPFGIKGIALLBDNGKMDEPINEAM\0".getBytes()));
        }
        return m_Instance;
    }

    public void unInitsdk() {
        // Clearing the singleton means the next getInstance builds a new manager with an empty
        // session list and initializes PPCS again.
        Base_P2P_Api.deinitP2P();
        m_Instance = null;
    }

    // unInit
    public void unInit(String did) {
        // Disconnects every session with this ID but leaves it in the list, unlike removeApi, so a
        // later connect can reuse it.
        if (m_Base_P2P_Apis != null) {
            for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
                Base_P2P_Api node = m_Base_P2P_Apis.get(i);
                String uuid = node.base_did;
                if (uuid != null) {
                    if (uuid.equals(did)) {
                        node.disConnect();
                    }
                }
            }
        }
    }

    private void disConnAll() {
        if (m_Base_P2P_Apis != null) {
            // Each session whose status equals 3, the value of DEV_WRONGPWD, is skipped; every
            // other one is disconnected and its listener gets an Action_Connect response built
            // with zeros and false.
            Base_P2P_Api.conncetBreak();
            for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
                Base_P2P_Api base_p2P_api = m_Base_P2P_Apis.get(i);
                if(base_p2P_api.status != 3){
                    base_p2P_api.disConnect();
                    P2p_Action_Response p2p_Action_Response = new P2p_Action_Response(Action_Connect, base_p2P_api.base_did, 0, 0, false, null, null);
                    Message msg = new Message();
                    msg.what = p2p_Action_Response.action_Type;
                    msg.obj = p2p_Action_Response;
                    m_Handler.sendMessage(msg);
                }
            }
        }

    }

    public void unInitAll() {
        if (m_Base_P2P_Apis != null && m_Base_P2P_Apis.size() > 0) {
            // Breaks pending connects first, then stops session checks and disconnects each
            // session before the list is emptied and the P2P library is deinitialized.
            Base_P2P_Api.conncetBreak();
            for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
                Base_P2P_Api base_p2P_api = m_Base_P2P_Apis.get(i);
                Log.i("aaaa", "base_p2P_api:" + base_p2P_api.base_did);
                base_p2P_api.stopCheckSession();
                base_p2P_api.disConnect();
            }
            m_Base_P2P_Apis.clear();
        }
        Base_P2P_Api.deinitP2P();
    }

    public void unInitAll2() {
        if (m_Base_P2P_Apis != null && m_Base_P2P_Apis.size() > 0) {
            // Same teardown as unInitAll, but the P2P library stays initialized, so sessions can
            // be created again without a new getInstance.
            Base_P2P_Api.conncetBreak();
            for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
                Base_P2P_Api base_p2P_api = m_Base_P2P_Apis.get(i);
                Log.i("aaaa", "base_p2P_api:" + base_p2P_api.base_did);
                base_p2P_api.stopCheckSession();
                base_p2P_api.disConnect();
            }
            m_Base_P2P_Apis.clear();
        }
    }

    // LanSearch
    public void lanSerch() {
        // Runs on a new thread because the LAN search blocks for its wait argument, 2000 here
        // against 5000 in lanSerch2, and posts the result to m_Handler. When the search returns
        // null, an empty list is still posted, so the listener gets an empty list rather than
        // null.
        new Thread() {
            @Override
            public void run() {
                IpCamP2pSession.initialize();
                int[] server_count = new int[1];
                st_LanSearchInfo[] tmp_IpCamClientInfos = IOTCAPIs
                        .IOTC_Lan_Search(server_count, 2000);
                ArrayList<LanSearchData> tmp_LanSearchDatas = new ArrayList<LanSearchData>();
                if (tmp_IpCamClientInfos != null) {
                    for (int i = 0; i < tmp_IpCamClientInfos.length; i++) {
                        LanSearchData tmp_Data = new LanSearchData();
                        tmp_Data.uuid = new String(
                                tmp_IpCamClientInfos[i].UID).trim();
                        tmp_LanSearchDatas.add(tmp_Data);
                    }
                }

                Message m = new Message();
                m.what = Action_LanSearch;
                m.obj = tmp_LanSearchDatas;
                m_Handler.sendMessage(m);
            }
        }.start();
    }

    public void lanSerch2() {
        new Thread() {
            @Override
            public void run() {
                IpCamP2pSession.initialize();
                int[] server_count = new int[1];
                st_LanSearchInfo[] tmp_IpCamClientInfos = IOTCAPIs
                        .IOTC_Lan_Search(server_count, 5000);
                ArrayList<LanSearchData> tmp_LanSearchDatas = new ArrayList<LanSearchData>();
                if (tmp_IpCamClientInfos != null) {
                    for (int i = 0; i < tmp_IpCamClientInfos.length; i++) {
                        LanSearchData tmp_Data = new LanSearchData();
                        tmp_Data.uuid = new String(
                                tmp_IpCamClientInfos[i].UID).trim();
                        tmp_LanSearchDatas.add(tmp_Data);
                    }
                }

                Message m = new Message();
                m.what = Action_LanSearch;
                m.obj = tmp_LanSearchDatas;
                m_Handler.sendMessage(m);
            }
        }.start();
    }

    public DeviceInfo getDevInfo(String did) {
        Base_P2P_Api api = getP2pApi(did);
        // TUTK sessions fill in their API and IOTC versions, PPCS sessions give an empty
        // DeviceInfo, and an unknown ID gives null.
        if (api != null) {
            if (api instanceof IpCamP2pSession) {
                DeviceInfo info = new DeviceInfo();
                IpCamP2pSession session = (IpCamP2pSession) api;
                info.apiVersion = session.getAvApiVersion();
                info.firmVersion = session.getIOTCVersion();
                return info;
            } else if (api instanceof P2pLiveSession) {
                return new DeviceInfo();
            }
        }
        return null;
    }

    public void setIpCamInterFace(IpCamInterFace ipCamInterFace) {
        m_IpCamInterFace = ipCamInterFace;
    }

    // connect
    public void connect(String did, String psw) {
        // Only stores the password and starts the session's own connect; the ID must already have
        // a session from initP2PApi.
        Base_P2P_Api api = getP2pApi(did);

        api.pw = psw;
        api.baseConnect();

    }

    public Base_P2P_Api initP2PApi(String did) {
        // An existing session for the ID is returned unchanged, so its buffer size and context
        // stay as they were when it was created.
        for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
            Base_P2P_Api node = m_Base_P2P_Apis.get(i);
            if (node.base_did.equals(did)) {
                return node;
            }
        }
        // The default branch also builds a TUTK session. Each new session gets the shared handler,
        // the current context and frameSize times 1024 bytes of frame buffer, for example 512 *
        // 1024 = 524288.
        switch (getP2PTypeByID(did)) {
            case P2P_Type_TUTK:
                Base_P2P_Api tmp = new IpCamP2pSession(did, m_Handler);
                tmp.setContext(mContext);
                tmp.frameBufferSize = frameSize * 1024;
                m_Base_P2P_Apis.add(tmp);
                return tmp;
            case P2P_Type_PPCS:
                Base_P2P_Api tmp2 = new P2pLiveSession(did, m_Handler);
                tmp2.setContext(mContext);
                tmp2.frameBufferSize = frameSize * 1024;
                m_Base_P2P_Apis.add(tmp2);
                return tmp2;
            default:
                Base_P2P_Api tmp3 = new IpCamP2pSession(did, m_Handler);
                tmp3.setContext(mContext);
                tmp3.frameBufferSize = frameSize * 1024;
                m_Base_P2P_Apis.add(tmp3);
                return tmp3;
        }
    }

    public Base_P2P_Api getP2pApi(String did) {
        // Linear search that returns the first session whose ID equals did, or null for a null or
        // unknown ID.
        if (did == null)
            return null;
        for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
            Base_P2P_Api node = m_Base_P2P_Apis.get(i);
            if (node.base_did.equals(did)) {
                return node;
            }
        }
        return null;
    }

    public int getP2PTypeByID(String did) {
        // An ID with exactly three dash-separated parts is PPCS and anything else is TUTK:
        // "ABC-123456-XYZ" gives 3 parts and PPCS, "ABC123456" gives 1 part and TUTK. String.split
        // drops trailing empty parts, so "ABC-123-" gives only 2 parts.
        String[] split = did.split("-");
        if (split.length == 3) {
            return P2P_Type_PPCS;
        }
        return P2P_Type_TUTK;
    }

    public static int sessionCheck(Base_P2P_Api api) {
        return api.sessionCheck();

    }

    /**
     * Status 0 is treated as the state where no disconnect is needed. In every other state the
     * status is set to 1 before disconnecting.
     */
    public static void disConnect(Base_P2P_Api api) {
        if (api.getConnectStatus() != DEV_DISCONNECT) {
            api.status = DEV_CONNECTING;
            api.disConnect();
        }
    }

    public void disConnect(String did) {
        // A Action_DisConnect message is posted in each of the three branches, whether the session
        // is found, already disconnected or unknown, and session checking is stopped whenever the
        // session exists.
        Base_P2P_Api api = getP2pApi(did);
        if (api != null) {
            if (api.getConnectStatus() == DEV_DISCONNECT) {
                P2p_Action_Response p2p_Action_Response = new P2p_Action_Response(Action_DisConnect, api.base_did, 0, 0, false, null, null);
                Message msg = new Message();
                msg.what = p2p_Action_Response.action_Type;
                msg.obj = p2p_Action_Response;
                m_Handler.sendMessage(msg);
            } else {
                api.disConnect();
                P2p_Action_Response p2p_Action_Response = new P2p_Action_Response(Action_DisConnect, api.base_did, 0, 0, false, null, null);
                Message msg = new Message();
                msg.what = p2p_Action_Response.action_Type;
                msg.obj = p2p_Action_Response;
                m_Handler.sendMessage(msg);
            }
            api.stopCheckSession();
        } else {
            P2p_Action_Response p2p_Action_Response = new P2p_Action_Response(Action_DisConnect, did, 0, 0, false, null, null);
            Message msg = new Message();
            msg.what = p2p_Action_Response.action_Type;
            msg.obj = p2p_Action_Response;
            m_Handler.sendMessage(msg);
        }
    }

    public static int connect(Base_P2P_Api api) {
        // An already connected session is not reconnected; otherwise the state is set to
        // DEV_CONNECTING and the session connects with the password and model stored on it by
        // connect(did, psw) and setconnectmodel.
        if (api.getConnectStatus() != DEV_CONNECTED) {
            api.status = DEV_CONNECTING;
            return api.connect(api.pw, api.model);
        }
        return DEV_CONNECTED;
    }

    public int getConnectStatus(String did) {
        // An unknown ID reads as DEV_DISCONNECT rather than failing.
        Base_P2P_Api apt = getP2pApi(did);
        if (apt == null)
            return DEV_DISCONNECT;
        return apt.getConnectStatus();
    }

    public void setDownloadRecodeInterface(String did, DownloadRecodeInterface downloadRecodeInterface) {
        Base_P2P_Api tmpapi = getP2pApi(did);
        // Only PPCS sessions take download listeners; for TUTK or unknown IDs the call has no
        // effect.
        if (tmpapi != null && !(tmpapi instanceof IpCamP2pSession) && (tmpapi instanceof P2pLiveSession)) {
            P2pLiveSession session = (P2pLiveSession) tmpapi;
            session.setDownloadListener(downloadRecodeInterface);
        }
    }

    //ppcs
    public void setP2PNotifyInterface(String did, P2PNotifyInterface p2PNotifyInterface) {
        // Ignored unless the ID maps to a PPCS session.
        Base_P2P_Api tmpapi = getP2pApi(did);
        if (tmpapi != null && !(tmpapi instanceof IpCamP2pSession) && (tmpapi instanceof P2pLiveSession)) {
            P2pLiveSession session = (P2pLiveSession) tmpapi;
            session.setNotifyListener(p2PNotifyInterface);
        }
    }

    //ppcs
    public void setPlayRecodeInterface(String did, PlayRecodeInterface playRecodeInterface) {
        // Ignored unless the ID maps to a PPCS session.
        Base_P2P_Api apt = getP2pApi(did);
        if (apt != null && !(apt instanceof IpCamP2pSession) && (apt instanceof P2pLiveSession)) {
            P2pLiveSession session = (P2pLiveSession) apt;
            session.setPlayRecordListener(playRecodeInterface);
        }
    }

    public void setRealLiveInfoInterface(String did, RealLiveInfoInterface interface1) {
        // Both session types accept this listener through their own setter; an unknown ID is
        // ignored.
        Base_P2P_Api api = getP2pApi(did);
        if (api != null) {
            if (api instanceof IpCamP2pSession) {
                IpCamP2pSession session = (IpCamP2pSession) api;
                session.setLiveInfoListener(interface1);
            } else if (api instanceof P2pLiveSession) {
                P2pLiveSession session = (P2pLiveSession) api;
                session.setRealLiveInfoListener(interface1);
            }
        }
    }

    public void setfps(String did, int fps) {
        Base_P2P_Api api = getP2pApi(did);
        api.fps = fps;
    }

    // -------------------------------vedio
    public void readVideo(String did, boolean isHead, byte vdoQuality,
                          byte st_avChannel) {
        // TUTK sessions always start with quality and channel 0, while PPCS sessions receive the
        // caller's values, such as HI_P2P_SE_REAL_CHN or HI_P2P_SE_REAL_CHN_SENCOD for the
        // channel.
        Base_P2P_Api api = getP2pApi(did);
        if (api != null) {
            if (api instanceof IpCamP2pSession) {
                api.startReadVideo(isHead, m_Handler, (byte) 0,
                        (byte) 0);
            } else if (api instanceof P2pLiveSession) {
                api.startReadVideo(isHead, m_Handler, vdoQuality,
                        st_avChannel);
            }

        }
    }

    public void speak(String did, boolean talking) {
        Base_P2P_Api api = getP2pApi(did);
        if (api != null) {
            if (api instanceof IpCamP2pSession) {
                IpCamP2pSession session = (IpCamP2pSession) api;
                session.setSpeakEnabled(talking);
            } else if (api instanceof P2pLiveSession) {
                P2pLiveSession session = (P2pLiveSession) api;
                session.setTalking(talking);
            }
        }

    }

    public void listen(String did, boolean play) {
        Base_P2P_Api api = getP2pApi(did);
        // For PPCS, echo audio and recording share one switch: after listen(true),
        // startRecode(true) leaves it on, listen(false) leaves it on because isrecord is still
        // true, and only the final startRecode(false) turns it off.
        if (api instanceof IpCamP2pSession) {
            IpCamP2pSession session = (IpCamP2pSession) api;
            session.setAudioPlayback(play);
        } else if (api instanceof P2pLiveSession) {
            isplaying = play;
            if(!isrecord){
                P2pLiveSession session = (P2pLiveSession) api;
                session.setEchoAudioPlaying(play);
            }
        }
    }

    public void startRecode(String did, boolean record, String filepath,int filetime,int filesize) {
        Base_P2P_Api api = getP2pApi(did);
        if (api != null) {
            if (api instanceof IpCamP2pSession) {

                IpCamP2pSession session = (IpCamP2pSession) api;

                session.startMp4Recording(record, filepath, filetime, filesize);
            } else if (api instanceof P2pLiveSession) {
                // Echo audio follows the record flag only when listening is off, and isrecord is
                // updated before startRecord so that a later listen call sees the new recording
                // state.
                if(!isplaying){
                    P2pLiveSession session = (P2pLiveSession) api;
                    session.setEchoAudioPlaying(record);
                }
                isrecord = record;
                P2pLiveSession session = (P2pLiveSession) api;
                session.startRecord(record, filepath,filetime,filesize);
            }
        }
    }

    public void setIsSkipPlay(String did, boolean isSkip) {
        Base_P2P_Api api = getP2pApi(did);
        if (api != null && !(api instanceof IpCamP2pSession) && (api instanceof P2pLiveSession)) {
            P2pLiveSession session = (P2pLiveSession) api;
            session.setSkipFrames(isSkip);
        }
    }

    public void startDownLoad(String did, boolean download, String name) {
        Base_P2P_Api api = getP2pApi(did);
        if (api != null && !(api instanceof IpCamP2pSession) && (api instanceof P2pLiveSession)) {
            P2pLiveSession session = (P2pLiveSession) api;
            session.startDownload(download,name);
        }
    }

    public void listenPlayBack(String did, boolean play) {
        Base_P2P_Api api = getP2pApi(did);
        if (api != null) {
            if (api instanceof IpCamP2pSession) {
                IpCamP2pSession session = (IpCamP2pSession) api;
                session.setAudioPlaySimple(play);
            } else if (api instanceof P2pLiveSession) {
                P2pLiveSession session = (P2pLiveSession) api;
                session.setAudioPlaying(play);
            }
        }
    }

    // way: 1 = hardware decode, 2 = H.264 decode, otherwise software decode
    public boolean useHardWayDecode(String did, int way) {
        // Returns false when the ID is unknown or when way 1 is asked for on an SDK below
        // minSdkVersionForHardDecode, in which case decode way 0 is set instead.
        Base_P2P_Api api = getP2pApi(did);
        if (api != null) {
            switch (way) {
                case 1: {
                    if (Build.VERSION.SDK_INT < minSdkVersionForHardDecode) {
                        api.setDecodeWay(0);
                        return false;
                    }
                    api.setDecodeWay(1);
                    return true;
                }
                case 2: {
                    api.setDecodeWay(2);
                    return true;
                }
                default:
                    api.setDecodeWay(0);
                    return true;

            }
        }
        return false;
    }

    public void readPlaybackVideo(String did, boolean isHead, int reverse) {
        Base_P2P_Api api = getP2pApi(did);
        if (api != null) {
            if (api instanceof IpCamP2pSession) {
                // Both session types take the same call; sessions of any other type are ignored.
                api.startReadPlaybackVideo(isHead, reverse);
            } else if (api instanceof P2pLiveSession) {
                api.startReadPlaybackVideo(isHead, reverse);
            }
        }
    }

    public void sendPlayBack(String did, byte[] at, boolean isPlaying) {
        Base_P2P_Api api = getP2pApi(did);
        if (api != null) {
            if (api instanceof IpCamP2pSession) {
                // Only TUTK sessions get a command; for PPCS the call does nothing. The play flag
                // picks AVIOCTRL_RECORD_PLAY_START or the command value 7, both sent on the
                // session's avChannel with the caller's time bytes.
                CMD_Head cmd_Head;
                if (isPlaying) {
                    cmd_Head = new CMD_Head(
                            did,
                            0,
                            AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PLAYCONTROL,
                            AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
                                    .parseContent(
                                            ((IpCamP2pSession) api).avChannel,
                                            AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START,
                                            0, at));
                } else {
                    cmd_Head = new CMD_Head(
                            did,
                            0,
                            AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PLAYCONTROL,
                            AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
                                    .parseContent(
                                            ((IpCamP2pSession) api).avChannel,
                                            7,
                                            0, at));
                }
                sendCmd(cmd_Head);
            } else if (api instanceof P2pLiveSession) {

            }
        }
    }

    public void senEventListREQ(String did) {
        Base_P2P_Api api = getP2pApi(did);
        if (api != null) {
            if (api instanceof IpCamP2pSession) {
                // Asks for events in a window from three days before now to now, both taken in the
                // GMT time zone and sent as epoch milliseconds on the TUTK session's avChannel.
                Calendar sCal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
                sCal.add(Calendar.DAY_OF_YEAR, -3);
                Calendar eCal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));

                CMD_Head cmd_Head = new CMD_Head(
                        did,
                        1006,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(((IpCamP2pSession) api).avChannel, sCal.getTimeInMillis(),
                                eCal.getTimeInMillis(), (byte) 0, (byte) 0));
                sendCmd(cmd_Head);
            } else if (api instanceof P2pLiveSession) {

            }
        }
    }

    public void controlPTZ(String did, int control) {
        CMD_Head head = null;
        // The control value is passed through as the first byte of the PTZ command for 0, 1, 2, 3
        // and 6, each with 0x08 as the second byte. Any other value leaves head null, which
        // sendCmd rejects, so nothing is sent.
        switch (control) {
            case 0:
                head = new CMD_Head(did, 1005,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
                        .parseContent((byte) 0,
                                (byte) 0x08, (byte) 0, (byte) 0, (byte) 0,
                                (byte) 0));
                break;
            case 1:
                head = new CMD_Head(did, 1005,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
                        .parseContent((byte) 1,
                                (byte) 0x08, (byte) 0, (byte) 0, (byte) 0,
                                (byte) 0));
                break;

            case 2:
                head = new CMD_Head(did, 1005,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
                        .parseContent((byte) 2,
                                (byte) 0x08, (byte) 0, (byte) 0, (byte) 0,
                                (byte) 0));
                break;
            case 3:
                head = new CMD_Head(did, 1005,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
                        .parseContent((byte) 3,
                                (byte) 0x08, (byte) 0, (byte) 0, (byte) 0,
                                (byte) 0));
                break;
            case 6:
                head = new CMD_Head(did, 1005,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
                        .parseContent(
                                (byte) 6,
                                (byte) 0x08, (byte) 0, (byte) 0, (byte) 0,
                                (byte) 0));
                break;

            default:
                break;
        }

        sendCmd(head);
    }

    public boolean sendCmd(CMD_Head head) {
        if (head != null) {
            // The command is routed by the device ID inside the header; false means either no
            // header or no session for that ID.
            Base_P2P_Api api = getP2pApi(head.did);
            if (api != null) {
                return api.sendCmd(head);
            }
        }
        return false;
    }

    public void removeApi(String did) {
        if (m_Base_P2P_Apis != null) {
            // Removes only the first session with a matching ID and returns at once, so the index
            // loop never continues after a removal.
            for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
                Base_P2P_Api node = m_Base_P2P_Apis.get(i);
                String uuid = node.base_did;
                if (uuid != null) {
                    if (uuid.equals(did)) {
                        m_Base_P2P_Apis.remove(node);
                        return;
                    }
                }
            }
        }
    }

    public String getVersionCode() {
        // Both version methods return the same fixed string.
        return "2.2.5";
    }

    public String getVersionName() {
        return "2.2.5";
    }

    public DeviceInfo getsessioninfo(String did) {
        Base_P2P_Api tmpapi = getP2pApi(did);
        if (tmpapi == null) {
            return null;
        }
        DeviceInfo dev = null;
        // Only PPCS sessions produce info; for a TUTK session dev stays null. The error code is
        // copied even when no session info is available.
        if (tmpapi instanceof P2pLiveSession) {
            st_PPCS_Session session = ((P2pLiveSession) tmpapi).getSessionInfo();
            dev = new DeviceInfo();
            if (session != null) {

                dev.remoteip = session.getRemoteIP();
                dev.remoteport = session.getRemotePort();
                dev.localip = session.getMyLocalIP();
                dev.localport = session.getMyLocalPort();

                int index = dev.remoteip.lastIndexOf(".");
                int index2 = dev.localip.lastIndexOf(".");
                if (index != -1 && index2 != -1) {
                    String r = dev.remoteip.substring(0, index);
                    String l = dev.localip.substring(0, index2);
                    if (r.equals(l)) {
                        dev.mode = 2;
                    } else {
                        dev.mode = session.getMode();
                    }
                } else {
                    dev.mode = session.getMode();
                }
            }
            dev.error = P2pLiveSession.lastCheckCode;
        }
        return dev;
    }

    public void setFrameSize(Context ctx, long memory) {
        // Picks 512 above 500, 300 above 300 and 128 otherwise; for example memory 400 gives 300,
        // so new sessions get 300 * 1024 = 307200 bytes.
        if (memory > 500) {
            frameSize = 512;
        } else if (memory > 300) {
            frameSize = 300;
        } else {
            frameSize = 128;
        }
    }

    public int getConnMode(String did) {
        Base_P2P_Api tmpapi = getP2pApi(did);
        // Returns -1 for an unknown ID or a session of neither known type.
        if (tmpapi != null) {
            if (tmpapi instanceof IpCamP2pSession) {
                return ((IpCamP2pSession) tmpapi).getSessionMode();
            } else if (tmpapi instanceof P2pLiveSession) {
                return ((P2pLiveSession) tmpapi).getSessionMode();
            } else {
                return -1;
            }

        }
        return -1;
    }

    public void set_api_decode_type(String did, boolean hard_decode) {
        Base_P2P_Api tmpapi = getP2pApi(did);
        if (tmpapi != null) {
            tmpapi.set_api_decode_type(hard_decode);
        }
    }

    // net == 3 means no network
    public void test(int net) {
        // The net-change listener is called on every report, including the first one.
        Log.i("aaaa", "网络变化--上一次网络 = " + last_net_status + "----当前网络 = " + net);
        if (m_NetDetectInterFace != null) {
            m_NetDetectInterFace.onNetChange(net);
        }
        // The first report only records the state; after that, no-network to no-network does
        // nothing, any change into no-network disconnects all sessions, and every other report
        // calls onNetOK. For example -1 then 1 only records, 1 then 3 disconnects, 3 then 3 does
        // nothing, and both 3 then 1 and 1 then 2 call onNetOK.
        if(last_net_status == -1){
            last_net_status = net;
            return;
        }
        if(last_net_status == 3 && net == 3){
        }else {
            if(net == 3){
                disConnAll();
                Log.i("aaaa", "--断开所有连接--没有网络");
            }else{
                Log.i("aaaa", "--连接网络:"+net+"m_NetOKInterFace:"+m_NetOKInterFace);
                if (m_NetOKInterFace != null) {
                    m_NetOKInterFace.onNetOK();
                }
            }
        }
        last_net_status = net;
    }

    public void setconnectmodel(String did, int mode) {
        Base_P2P_Api api = getP2pApi(did);
        // The stored model is what the static connect passes to the session's connect call.
        api.model = mode;

    }

    public void reGetIFrame(String did) {
        Base_P2P_Api tmpapi = getP2pApi(did);
        // Asks the session to fetch a new I-frame; the ID must already have a session.
        tmpapi.reGetIFrame();
    }

    public void setM_NetDetectInterFace(NetDetectInterFace m_NetDetectInterFace) {
        this.m_NetDetectInterFace = m_NetDetectInterFace;
    }

    public void setM_NetOKInterFace(NetOKInterFace m_NetOKInterFace) {
        this.m_NetOKInterFace = m_NetOKInterFace;
    }

    public void setmCheckDidOnlineInterFace(
            CheckDidOnlineInterFace mCheckDidOnlineInterFace) {
        this.mCheckDidOnlineInterFace = mCheckDidOnlineInterFace;
    }
}
