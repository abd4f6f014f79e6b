/*
 * Runs camera discovery through the CameraPlayer shared with FenrofenCameraPlay and reports each
 * device found to a search callback. setWifiInfo or setQRSearchParams stores the parameters and
 * callback. start optionally sends the Wi-Fi credentials through monitor, then begins searchIPC2
 * with this object as listener. Each hit arrives in PPSuccessHandler, which parses it into a
 * CameraInfo, records its capability category by SN and asks FenrofenUser for its status. The
 * status result becomes a React Native array, with an isBell flag read from that category map, and
 * goes to the callback. Because the object is a singleton, the latest setWifiInfo or
 * setQRSearchParams call decides the callback and parameters for later hits.
 */
package com.fenrofen.camera_utils;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.coolkit.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CameraPlayerListener so the player reports search hits and failures straight to this
 * object.
 */
public class SearchCameraUtils implements CameraPlayerListener {
    public static final String START_SEARCH_DEVICE = "startSearchDevice";
    public static final String GET_DEVICE_LIST = "getDeviceList";
    public static final String CREATE_QR_CODE = "createQRCode";
    public static final String DEFAULT_OPERATE = "defaultOperate";
    private static final String TAG = SearchCameraUtils.class.getSimpleName();

    private static SearchCameraUtils mInstance;
    /**
     * Creates the instance on first call and returns that same object afterwards, so stored Wi-Fi
     * parameters and the callback persist between callers.
     */
    public static SearchCameraUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SearchCameraUtils();
        }
        return mInstance;
    }


    /**
     * Bound once at construction, so every search uses the same player as FenrofenCameraPlay.
     */
    private CameraPlayer mCameraPlayer = FenrofenCameraPlay.getInstance().mCameraPlayer;

    private String mSSID;//当前Wifi SSID
    private String mPwd;//当前Wifi 密码
    private int mMode;

    private Callback mFindDevice ;

    private int mWifiMode;
    private boolean bSend;
    private HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Only stores values; nothing reaches the player until start runs, and bSend decides whether
     * start pushes the SSID and password.
     */
    public void setWifiInfo(String mSSID, String mPwd,int mWifiMode,int mMode,boolean bSend, SearchCameraCallBack searchCallBack) {
        this.mSSID = mSSID;
        this.mPwd = mPwd;
        this.mWifiMode = mWifiMode;
        this.mMode = mMode;
        this.bSend = bSend;
        this.searchCallBack = searchCallBack;
    }

    public void setToken(String token){
        mCameraPlayer.updatetoken(token);
    }

    public void start(int mode) {
        // A fresh map per search, so categories recorded by an earlier search cannot mark a device
        // as a bell in this one.
        hashMap = new HashMap<>();
        if (bSend){
            Log.i(TAG, "mCameraPlayer.monitor"  );
            // Credentials are handed to the player before the search begins, so a device still
            // joining the network can be found by the same search.
            mCameraPlayer.monitor(mSSID, mPwd, mWifiMode);
        }
        mCameraPlayer.searchIPC2(SearchCameraUtils.this,mode);
    }

    public void stopSearchIPC(Promise promise) {
        // Stops both the search and the monitor even when monitor was never started, and resolves
        // the promise without waiting for any player result.
        mCameraPlayer.stopsearchIPC2();
        mCameraPlayer.stopmonitor();
        promise.resolve("停止搜索成功");
    }


    //结果回调
    private SearchCameraCallBack searchCallBack;

    /**
     * Handles two JSON shapes: with licenseId, the SN is the licenseId and the name is serialno;
     * without it, both come from sn and licenseId is empty. For example {"sn":"A1"} gives SN "A1",
     * name "A1", tp "0" and empty strings for the other fields.
     */
    public CameraInfo getBaseDeviceInfo(JSONObject json) {
        CameraInfo cameraInfo = new CameraInfo();
        String licenseId = json.optString("licenseId", "");
        if (!licenseId.isEmpty()) {
            cameraInfo.setLicenseId(licenseId);
            cameraInfo.setVersion(json.optString("version", ""));
            cameraInfo.setDeviceUUID(json.optString("p2p_uuid", ""));
            cameraInfo.setTp(json.optString("tp", "0"));
            cameraInfo.setDeviceName(json.optString("serialno", ""));
            cameraInfo.setSnNum(licenseId);
        }  else {
            cameraInfo.setLicenseId("");
            cameraInfo.setVersion(json.optString("version", ""));
            cameraInfo.setSnNum(json.optString("sn", ""));
            cameraInfo.setDeviceUUID(json.optString("p2p_uuid", ""));
            cameraInfo.setTp(json.optString("tp", "0"));
            cameraInfo.setDeviceName(json.optString("sn", ""));
        }
        cameraInfo.setProduceAuth(json.optString("produceAuth", ""));
        cameraInfo.setMac(json.optString("mac", ""));
        cameraInfo.setCapability(json.optString("capability", ""));
        return cameraInfo;
    }

    public void checkDeviceStatus(List<CameraInfo> cameraInfos, final int mDeviceTypeId) {
        Log.i(TAG, "cameraInfos size:" +cameraInfos.size() + " ,mDeviceTypeId:" + mDeviceTypeId);
        // The status check is asynchronous; results come back through onSuccess or onError below.
        FenrofenUser.getInstance().checkDeviceStatus(cameraInfos, mDeviceTypeId, this, new IDeviceStatusCallback() {
            @Override
            public void onSuccess(final ArrayList<CameraInfo> baseDeviceInfos) {
                Log.i(TAG, "checkDeviceStatus onSuccess size:" + baseDeviceInfos.size());

                WritableArray jsonArray = Arguments.createArray();

                for (int i = 0; i < baseDeviceInfos.size(); i++) {
                    WritableMap mm = Arguments.createMap();
                    CameraInfo baseDeviceInfo = baseDeviceInfos.get(i);
                    int addStatus = baseDeviceInfo.getAddStatus();
                    String sn = baseDeviceInfo.getSnNum();
                    String uuid = baseDeviceInfo.getDeviceUUID();
                    String deviceid = baseDeviceInfo.getDeviceID();
                    String nickname = baseDeviceInfo.getDeviceName();
                    // hashMap holds every device found since the search started, keyed by SN.
                    boolean isBell =  "bell".equals(hashMap.get(sn));
                    Log.i(TAG, "当前设备是门铃?:" + isBell + " ,hashMap.get(sn):" + hashMap.get(sn));
                    mm.putString("sn", sn);
                    mm.putString("uuid", uuid);
                    mm.putString("nickname", nickname);
                    mm.putString("deviceId", deviceid);
                    mm.putInt("addStatus", addStatus);
                    mm.putBoolean("isBell", isBell);
                    jsonArray.pushMap(mm);

                    // Caches each device by SN, so a later hit for the same SN overwrites the
                    // earlier entry.
                    MainApplication.getInstance().cameraInfoMap.put(sn, baseDeviceInfo);
                }
                Log.i(TAG, "jsonArray:" + jsonArray);

                // An empty result is not forwarded, and onError only logs, so in both cases the
                // callback hears nothing.
                if (searchCallBack != null && jsonArray.size() > 0){
                    searchCallBack.getCameraInfoList(jsonArray);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.i(TAG, "checkDeviceStatus onError:" + errorMsg + " ,code:" + errorCode);
            }
        });
    }

    @Override
    public void PPSuccessHandler(String s) {
        Log.i(TAG, "PPSuccessHandler："  + s );
        try {
            // Each success string describes one device, so each hit triggers its own one-element
            // status check.
            BaseJSONObject baseJSONObject = new BaseJSONObject(s);
            CameraInfo baseDeviceInfo;
            baseDeviceInfo = getBaseDeviceInfo(baseJSONObject);

            // The capability field must itself hold a JSON object; an empty or non-JSON capability
            // throws JSONException, caught below, and that device is neither recorded nor
            // status-checked.
            JSONObject jsonObject = new JSONObject(baseDeviceInfo.getCapability());
            String category = jsonObject.optString("cat");
            hashMap.put(baseDeviceInfo.getSnNum(), category);
            Log.i(TAG, "查找到设备的SN:" + baseDeviceInfo.getSnNum() + " ,设备类型:" + category);

            List<CameraInfo> cameraInfos = new ArrayList<>();
            cameraInfos.add(baseDeviceInfo);
            // Uses the field (default 2), not the mode given to setQRSearchParams.
            checkDeviceStatus(cameraInfos, mDeviceTypeID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void PPFailureError(String s) {
        Log.i(TAG, "PPFailureError："  + s );
        // The failure text goes to mFindDevice only when it is set; otherwise it is just logged.
        if (mFindDevice != null) {
            mFindDevice.invoke(s);
        }
    }

    private int mDeviceTypeID = 2;
    /**
     * QR search: the code is used as the token and bSend is cleared so no Wi-Fi credentials are
     * sent. The mode goes to the search only; the status check keeps the field's device type.
     */
    public void setQRSearchParams(String code, int mode,SearchCameraCallBack cameraCallBack) {
        // The code becomes the token before start, so the search runs with it; start also resets
        // the category map.
        mCameraPlayer.updatetoken(code);
        bSend = false;
        this.searchCallBack = cameraCallBack;
        start(mode);
    }

    /**
     * 关闭扬声器
     */
    public static void closeSpeaker(Context mContext) {
        // Exceptions from the audio calls are caught and printed, so this never throws to the
        // caller.
        try {
            AudioManager audioManager = (AudioManager)
                    mContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (audioManager != null) {
                // Switches the speakerphone off only when it is on, then sets the voice-call
                // volume to its current value with no flags.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                            0);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
