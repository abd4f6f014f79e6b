/*
 * Wraps the server's HTTP API for accounts, friends, devices, NVRs, alarm and system messages,
 * audio and doorbell calls behind callback-style methods. Most methods follow one pattern. They
 * fill a RequestParams map and post to the static FenrofenSmartSdk.apiServer plus a fixed path,
 * with headers from SdkUtils.getOKHttpHeader for that same path. The response handler then passes
 * result code 1001 to the callback's success method, with data parsed by JsonUtil, and other codes
 * to onError. Login, validation-code and UID-login first resolve apiServer and partnerId, from a
 * per-account cache or a signed redirect request, so those must run before calls that read
 * apiServer. Successful login, registration and reset store the user and MQTT settings in the
 * shared UserModel and connect MQTT; logout undoes this.
 */
package com.fenrofen.sdk;

import android.text.TextUtils;

import com.fenrofen.sdk.bean.AlarmMessageTime;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.DeviceMessageStatusInfo;
import com.fenrofen.sdk.bean.DeviceUpgradeInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.FenrofenFriend;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.FenrofenSharedDevice;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.NVRInfo;
import com.fenrofen.sdk.bean.NvrDeviceStatusInfo;
import com.fenrofen.sdk.bean.ShareFriendInfo;
import com.fenrofen.sdk.bean.SystemMessageInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.IBindDeviceCallback;
import com.fenrofen.sdk.callback.ICheckDeviceOnlineCallback;
import com.fenrofen.sdk.callback.ICheckNewFirmwareForDevCallback;
import com.fenrofen.sdk.callback.ICreateQRCallback;
import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
import com.fenrofen.sdk.callback.IGetAlarmMessageStatusForDevCallback;
import com.fenrofen.sdk.callback.IGetAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IGetBindDeviceList;
import com.fenrofen.sdk.callback.IGetFriendCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IGetSystemMessageCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.INVRStatusCallback;
import com.fenrofen.sdk.callback.IPushStatusCallback;
import com.fenrofen.sdk.callback.IQueryDeviceListForFriendCallback;
import com.fenrofen.sdk.callback.IQueryFriendListForDeviceCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IRemoveBindDeviceCallback;
import com.fenrofen.sdk.callback.IRequestDeviceShareCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.common.ServerUrl;
import com.fenrofen.sdk.http.HttpRequestCallback;
import com.fenrofen.sdk.http.OkGo;
import com.fenrofen.sdk.http.RequestParams;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.http.StringCallback;
import com.fenrofen.sdk.http.request.GetRequest;
import com.fenrofen.sdk.http.request.PostRequest;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.mqttUtils.MqttMangerUtils;
import com.fenrofen.sdk.preferences.UserPreferences;
import com.fenrofen.sdk.user.UserModel;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.DesUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import com.fenrofen.sdk.zxing.CodeUtils;
import com.dormelin.ppsplayer.BaseDeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ServerUrl so path constants such as API_DORMELIN_BINDNVR can be used without
 * qualification. Apart from createQR, selectCameraRefresh, loginSuccess and the small accessors,
 * each method only queues a request and returns at once. Results arrive later through the callback
 * it was given, with onError receiving the server's result code and its message.
 */
public class UserRequestManager implements ServerUrl {

    private String TAG = UserRequestManager.class.getSimpleName();
    /**
     * Lazily created shared instance returned by getInstance. The constructor is public, so code
     * can still build other instances, and each of those would hold its own UserModel.
     */
    private static UserRequestManager mUserRequestManager;
    /**
     * Holds the signed-in user and MQTT settings, backed by UserPreferences. The login, register,
     * reset, rename, avatar, friend-list and logout paths all read or write it, so it carries the
     * session state this manager works with.
     */
    private UserModel mUserModel;

    /**
     * Builds the model from FenrofenSmartSdk's context, so that context must exist before the
     * first getInstance call. The getUser call's return value is discarded here.
     */
    public UserRequestManager() {
        mUserModel = new UserModel(FenrofenSmartSdk.getContext(), new UserPreferences(FenrofenSmartSdk.getContext()));
        mUserModel.getUser();
    }

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists. The second test inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static UserRequestManager getInstance() {
        if (mUserRequestManager == null) {
            synchronized (UserRequestManager.class) {
                if (mUserRequestManager == null) {
                    mUserRequestManager = new UserRequestManager();
                }
            }
        }
        return mUserRequestManager;
    }

    /**
     * Makes a freshly parsed user current in the model and opens the MQTT connection with the
     * given settings, using FenrofenSdk's context for the connection. The callers in this class
     * follow it with saveUser and saveUserMqtt. Persisting is done by those separate calls, not
     * here.
     */
    public void loginSuccess(final UserInfo mUser, MqttInfo mqttInfo) {
        mUserModel.setUserInfo(mUser);
        MqttMangerUtils.getInstance().addConnect(mqttInfo, FenrofenSdk.getInstance().getContext());
    }


    /**
     * Returns null only when there is no model; the constructor always creates one, so the result
     * is whatever the model holds. renameNickname and uploadUserAvatar call setters on this result
     * directly, so they need a user to be present.
     */
    public UserInfo getUserInfo() {
        if (mUserModel != null) {
            return mUserModel.getUser();
        } else {
            return null;
        }
    }

    /**
     * Same guard as getUserInfo, returning the model's MQTT settings instead of the user.
     */
    public MqttInfo getMqttInfo() {
        if (mUserModel != null) {
            return mUserModel.getMqtt();
        } else {
            return null;
        }

    }


    /**
     * Delegates to the model and returns its boolean. logout calls this only after the server has
     * answered with 1001 or 1023 and after the MQTT client has been asked to disconnect.
     */
    public boolean removeUser() {
        return mUserModel.removeUser();
    }


    public boolean isLogin() {

        return mUserModel.isLogin();
    }


    /**
     * 登录
     *
     * @param countryCode
     * @param phoneCode
     * @param username
     * @param password
     */
    void login(final String countryCode, final String phoneCode, final String username, final String password, final
    ILoginCallback callback, Object tag) {
        // Looks up a server already stored for this country code and account. A non-empty hit
        // skips the redirect round trip entirely and goes straight to postLogin on that server.
        String mApiService = FenrofenSmartSdk.getInstance().getServerUrl(countryCode, username);
        if (mApiService != null && !mApiService.isEmpty()) {
            FenrofenSmartSdk.getInstance();
            // apiServer is a static field read by every request builder in this class. Setting it
            // here therefore redirects all later calls, not just this login.
            FenrofenSmartSdk.apiServer = mApiService;
            postLogin(countryCode, phoneCode, username, password, callback, tag);
        } else {
            // No stored server, so the redirect endpoint is asked which server handles this
            // account. All values go into the query of a GET request, and t and nonce must be the
            // same ones that are folded into the signature below.
            Map<String, String> params = new HashMap<>();
            long t = System.currentTimeMillis();
            String nonce = SdkUtils.createRandom(true, 8);

            params.put("t", String.valueOf(t));
            params.put("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            params.put("userAccount", String.valueOf(username));
            params.put("nonce", nonce);
            params.put("phoneType", "a");
            params.put("countryCode", countryCode);
            params.put("partnerSecret", FenrofenSmartSdk.mAppSecret);
            params.put("phoneCode", phoneCode);

            // The signed string joins path, app key, timestamp and nonce with '|' in a fixed
            // order. For key K, t = 1000 and nonce n it is
            // api=/ppstrongs/app/sdk/redirect|X-Ca-Key=K|X-Ca-Timestamp=1000|X-Ca-Nonce=n.
            // Changing t or nonce after this line would make the sign disagree with the values
            // sent.
            String sortString = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s",
                    "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(t), nonce);
            // HMAC-SHA1 over the string, keyed with the app secret, then passed through
            // BaseUtils.encode. If signing throws, the trace is printed, sign stays empty, and the
            // request is still sent with that empty value.
            String sign = "";
            try {
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(sortString, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("sign", sign);

            // The redirect host is chosen by FenrofenSdk.isPreUrl(), so this lookup goes to a
            // different host when that flag changes.
            GetRequest request = OkGo.get(FenrofenSmartSdk.getRedirectHost(FenrofenSdk.getInstance().isPreUrl()) + "/ppstrongs/app/sdk/redirect");
            request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/sdk/redirect"));
            request.params(params);
            request.tag(tag).execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    // Only code 1001 with a 'result' object carries on to login. Any other code,
                    // or 1001 without 'result', ends in onError with the raw result text from
                    // getResult, not getErrorMessage.
                    if (o.getResultCode() == 1001) {
                        if (o.getJsonResult().has("result")) {
                            BaseJSONObject jsonObject = o.getJsonResult().optBaseJSONObject("result");
                            String apiServer = jsonObject.optString("apiServer");
                            // This local countryCode shadows the method's parameter inside the
                            // callback. The stored entry and the postLogin call therefore use the
                            // server's country code, not the caller's.
                            String countryCode = jsonObject.optString("countryCode");
                            // partnerId falls back to "1" when the field is missing. postLogin
                            // copies it onto the UserInfo on success.
                            FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                            FenrofenSmartSdk.apiServer = apiServer;
                            // Stores the resolved server under the returned country and this
                            // account, then logs in against it. The static apiServer was already
                            // set on the line above.
                            FenrofenSmartSdk.addUserServerUrl(countryCode, username, apiServer);
                            postLogin(countryCode, phoneCode, username, password, callback, tag);
                        } else {
                            callback.onError(o.getResultCode(), o.getResult());
                        }
                    } else {
                        callback.onError(o.getResultCode(), o.getResult());
                    }
                }
            }));
        }
    }

    /**
     * Performs the actual sign-in and needs apiServer to be set already, by login or an earlier
     * call. The password is DES-encoded with DesUtils before sending, and equipmentNo is sent as a
     * single space.
     */
    public void postLogin(String countryCode, final String phoneCode, final String username, final String password,
                          final ILoginCallback callback, Object tag){
        RequestParams params = new RequestParams();
        params.put("userAccount", username);
        params.put("phoneCode", phoneCode);
        params.put("countryCode", countryCode);
        try {
            params.put("password", DesUtils.encode(password));
        } catch (Exception e) {
            return;
        }
        params.put("equipmentNo", " ");

        // apiServer is read when postLogin runs, not when login began, so the server set by the
        // redirect callback is the one used.
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/app/user/login2");
        request.params(params.getParams()).headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/user/login2")).tag(tag);

        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                // Success needs both code 1001 and a 'result' object. Any other code goes to
                // onError with getErrorMessage.
                if (o.getResultCode() == 1001) {
                    if (o.getJsonResult().has("result")) {
                        BaseJSONObject jsonObject = o.getJsonResult().optBaseJSONObject("result");
                        // The parsed user is stamped with the server and partner id that were
                        // current for this login. When the body has no 'mqtt' object, a
                        // default-constructed MqttInfo is used and is still passed to the
                        // connection manager and saved.
                        UserInfo mUser = JsonUtil.getUserInfo(jsonObject);
                        mUser.setApiServer(FenrofenSmartSdk.getInstance().apiServer);
                        mUser.setPartnerId(FenrofenSmartSdk.getInstance().partnerId);
                        MqttInfo mqttInfo = new MqttInfo();
                        if (jsonObject.has("mqtt")) {
                            mqttInfo = JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt"));
                        }
                        // Steps run in this order: make the user current and connect MQTT, persist
                        // user and MQTT settings, set the account name on the object, then call
                        // onSuccess. The account name is therefore set after saveUser has run.
                        loginSuccess(mUser, mqttInfo);
                        mUserModel.saveUser(mUser);
                        mUserModel.saveUserMqtt(mqttInfo);
                        mUser.setUserAccount(username);
                        callback.onSuccess(mUser);
                    }
                } else {
                    callback.onError(o.getResultCode(), o.getResult());
                }
            }
        }));
    }
    /**
     * 发送验证码
     *
     * @param countryCode
     * @param phoneCode
     * @param userAccount
     */
    void getValidateCode(final String countryCode, final String phoneCode, final String userAccount, final
    IValidateCallback callback, Object tag) {
        // Uses the same server resolution as login. A stored server for the country and account
        // leads straight to postValidateCode. Otherwise a signed redirect request resolves the
        // server, stores it, and then calls postValidateCode.
        String mApiService = FenrofenSmartSdk.getInstance().getServerUrl(countryCode, userAccount);
        if (mApiService != null && !mApiService.isEmpty()) {
            FenrofenSmartSdk.getInstance();
            FenrofenSmartSdk.apiServer = mApiService;
            postValidateCode(countryCode, phoneCode, userAccount, callback, tag);
        } else {
            Map<String, String> params = new HashMap<>();
            long t = System.currentTimeMillis();
            String nonce = SdkUtils.createRandom(true, 8);

            params.put("t", String.valueOf(t));
            params.put("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            params.put("userAccount", String.valueOf(userAccount));
            params.put("nonce", nonce);
            params.put("phoneType", "a");
            params.put("countryCode", countryCode);
            params.put("partnerSecret", FenrofenSmartSdk.mAppSecret);
            params.put("phoneCode", phoneCode);

            String sortString = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s",
                    "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(t), nonce);
            String sign = "";
            try {
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(sortString, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("sign", sign);

            // Unlike login, this path always queries the redirect host chosen by
            // getRedirectHost(false), whatever isPreUrl() returns.
            GetRequest request = OkGo.get(FenrofenSmartSdk.getRedirectHost(false) + "/ppstrongs/app/sdk/redirect");
            request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/sdk/redirect"));
            request.params(params).tag(tag);
            request.execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    if (o.getResultCode() == 1001) {
                        if (o.getJsonResult().has("result")) {
                            BaseJSONObject jsonObject = o.getJsonResult().optBaseJSONObject("result");
                            String apiServer = jsonObject.optString("apiServer");
                            String countryCode = jsonObject.optString("countryCode");
                            // Same partnerId default of "1" as in login. The server's countryCode
                            // again shadows the caller's value for the following calls.
                            FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                            FenrofenSmartSdk.apiServer = apiServer;
                            FenrofenSmartSdk.addUserServerUrl(countryCode, userAccount, apiServer);
                            postValidateCode(countryCode, phoneCode, userAccount, callback, tag);
                        } else {
                            callback.onError(o.getResultCode(), o.getResult());
                        }
                    } else {
                        callback.onError(o.getResultCode(), o.getResult());
                    }
                }
            }));
        }
    }

    /**
     * Asks the resolved server to send a verification code to userAccount, with country and phone
     * codes. Codes 1001 and 1004 both end in onSuccess with the value JsonUtil.getTimeLeft reads
     * from the body, so callers cannot tell the two apart. Every other code reaches onError.
     */
    void postValidateCode(String countryCode, String phoneCode, final String userAccount, final IValidateCallback callback, final Object tag) {
        RequestParams params = new RequestParams();
        params.put("userAccount", userAccount);
        params.put("countryCode", countryCode);
        params.put("phoneCode", phoneCode);

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/getEmailVerifaction.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/getEmailVerifaction.action"));
        request.params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    int timeleft = JsonUtil.getTimeLeft(o.getJsonResult());
                    callback.onSuccess(timeleft);
                } else if (o.getResultCode() == 1004) {
                    int timeleft = JsonUtil.getTimeLeft(o.getJsonResult());
                    callback.onSuccess(timeleft);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Overload without country or phone code. It posts only userAccount to whatever apiServer is
     * already set, with no redirect step, so an earlier resolution must have set the server.
     * Result handling is the same as postValidateCode, with 1001 and 1004 both treated as success.
     */
    void getValidateCode(final String userAccount, final IValidateCallback callback, Object tag) {
        RequestParams params = new RequestParams();
        params.put("userAccount", userAccount);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/getEmailVerifaction.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/getEmailVerifaction.action"));
        request.params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    int timeleft = JsonUtil.getTimeLeft(o.getJsonResult());
                    callback.onSuccess(timeleft);
                } else if (o.getResultCode() == 1004) {
                    int timeleft = JsonUtil.getTimeLeft(o.getJsonResult());
                    callback.onSuccess(timeleft);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 注册接口
     *
     * @param countryCode      国家CODE
     * @param phoneCode        手机接收CODE
     * @param userAccount      登录账号
     * @param password         密码
     * @param nickName         昵称
     * @param verificationCode 验证码
     * @param tag
     */
    void registerAccount(String countryCode, final String phoneCode, final String userAccount, final String password, final
    String  nickName, String verificationCode, final IRegisterCallback callback, Object tag) {
        // Posts straight to the current apiServer with no redirect step, so the server must
        // already be resolved, for example by getValidateCode for the same account. On success the
        // new account is made current, connected to MQTT and persisted exactly as after postLogin,
        // so registering also signs the user in.
        RequestParams params = new RequestParams();
        params.put("userAccount", userAccount);
        params.put("nickName", nickName);
        params.put("verificationCode", verificationCode);
        params.put("countryCode", countryCode);
        params.put("phoneCode", phoneCode);
        try {
            params.put("password", DesUtils.encode(password));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/app/user/register2");
        request.params(params.getParams()).headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/user/register2")).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                // Requires code 1001 and a 'result' object, like postLogin. Unlike postLogin, the
                // account name is not set on the returned user.
                if (o.getResultCode() == 1001) {
                    if (o.getJsonResult().has("result")) {
                        BaseJSONObject jsonObject = o.getJsonResult().optBaseJSONObject("result");
                        UserInfo mUser = JsonUtil.getUserInfo(jsonObject);
                        mUser.setApiServer(FenrofenSmartSdk.getInstance().apiServer);
                        mUser.setPartnerId(FenrofenSmartSdk.getInstance().partnerId);
                        MqttInfo mqttInfo = new MqttInfo();
                        if (jsonObject.has("mqtt")) {
                            mqttInfo = JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt"));
                        }
                        loginSuccess(mUser, mqttInfo);
                        mUserModel.saveUser(mUser);
                        mUserModel.saveUserMqtt(mqttInfo);
                        callback.onSuccess(mUser);
                    }
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 重置密码
     *
     * @param userAccount      登录账号
     * @param countryCode      国家CODE
     * @param phoneCode        手机接收CODE
     * @param verificationCode 验证码
     * @param tag
     */
    void resetAccountPassword(String countryCode, final String phoneCode, final String userAccount, final String
            verificationCode,
                              String newPassword, final IResetPasswordCallback callback, Object tag) {
        // The whole request build sits inside the try block. If DES encoding of newPassword
        // throws, the callback gets onError(-1, message) and nothing is sent.
        RequestParams params = new RequestParams();
        params.put("userAccount", userAccount);
        params.put("phoneCode", phoneCode);
        params.put("countryCode", countryCode);
        params.put("verificationCode", verificationCode);
        try {
            params.put("password", DesUtils.encode(newPassword));

            PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/updatePassword2");
            request.params(params.getParams()).headers(SdkUtils.getOKHttpHeader("/ppstrongs/updatePassword2")).tag(tag);
            request.execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    if (o.getResultCode() == 1001) {
                        if (o.getJsonResult().has("result")) {
                            BaseJSONObject jsonObject = o.getJsonResult().optBaseJSONObject("result");
                            UserInfo mUser = JsonUtil.getUserInfo(jsonObject);
                            mUser.setApiServer(FenrofenSmartSdk.getInstance().apiServer);
                            mUser.setPartnerId(FenrofenSmartSdk.getInstance().partnerId);
                            MqttInfo mqttInfo = new MqttInfo();
                            if (jsonObject.has("mqtt")) {
                                mqttInfo = JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt"));
                            }
                            // A success body whose user has no token gives onSuccess(null), and no
                            // user or MQTT state changes. With a token, the user is made current,
                            // connected and persisted as after login, then passed to the callback.
                            if (mUser.getUserToken() == null || mUser.getUserToken().isEmpty()) {
                                callback.onSuccess(null);
                            } else {
                                loginSuccess(mUser, mqttInfo);
                                mUserModel.saveUser(mUser);
                                mUserModel.saveUserMqtt(mqttInfo);
                                callback.onSuccess(mUser);
                            }
                        }
                    } else {
                        callback.onError(o.getResultCode(), o.getErrorMessage());
                    }
                }
            }));

        } catch (final Exception e) {
            e.printStackTrace();
            callback.onError(-1, e.getMessage());
        }
    }

    /**
     * 获取设备列表
     */
    void getDevList(final IDevListCallback callback, Object tag) {
        // deviceTypeID is always sent as "2". One response carries three arrays, 'ipc', 'doorbell'
        // and 'nvr'. They become the cameras, bells and NVRs of a single FenrofenDevice handed to
        // onSuccess.
        RequestParams params = new RequestParams();
        params.put("deviceTypeID", "2");
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/getDevice.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDevice.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    BaseJSONObject jsonObject = o.getJsonResult();
                    ArrayList<CameraInfo> cameraInfos = JsonUtil.getCameraInfos(jsonObject.optBaseJSONArray("ipc"));
                    ArrayList<CameraInfo> bells = JsonUtil.getCameraInfos(jsonObject.optBaseJSONArray("doorbell"));
                    ArrayList<NVRInfo> Nvrs = JsonUtil.getNvrLists(jsonObject.optBaseJSONArray("nvr"));
                    FenrofenDevice home = new FenrofenDevice();
                    home.setBells(bells);
                    home.setIpcs
                            (cameraInfos);
                    home.setNvrs(Nvrs);
                    callback.onSuccess(home);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 注销
     *
     * @param callback
     */
    void logout(final IResultCallback callback, Object tag) {
        // Codes 1001 and 1023 are both handled as a completed logout. In both cases onSuccess runs
        // first, then an open MQTT client is disconnected, then removeUser clears the local
        // session. Code inside the callback therefore runs while the stored user still exists. Any
        // other code leaves MQTT and the stored user untouched.
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/logOut.action");
        RequestParams params = new RequestParams();
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/logOut.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                    // Connection, connected state and client are each checked before use.
                    // Disconnect exceptions are only printed, so removeUser below still runs when
                    // disconnecting fails.
                    if (MqttMangerUtils.getInstance().getConnection() != null) {
                        if (MqttMangerUtils.getInstance().getConnection().isConnected()) {
                            try {
                                if (MqttMangerUtils.getInstance().getConnection().getClient() != null) {
                                    MqttMangerUtils.getInstance().getConnection().getClient().disconnect();
                                }
                            } catch (MqttException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Local session removal happens only after the server has answered, never
                    // before the request.
                    removeUser();
                } else if (o.getResultCode() == 1023) {
                    callback.onSuccess();
                    if (MqttMangerUtils.getInstance().getConnection() != null) {
                        if (MqttMangerUtils.getInstance().getConnection().isConnected()) {
                            try {
                                if (MqttMangerUtils.getInstance().getConnection().getClient() != null) {
                                    MqttMangerUtils.getInstance().getConnection().getClient().disconnect();
                                }
                            } catch (MqttException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    removeUser();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * The local nickname is changed only after the server accepts it, and then the user is saved
     * through the model. A current user must exist, because getUserInfo's result is used without a
     * check.
     */
    void renameNickname(final String nickname, final IResultCallback callback, Object tag) {
        RequestParams params1 = new RequestParams();
        params1.put("nickName", nickname);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/updateNickName.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateNickName.action")).params(params1.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    getUserInfo().setNickName(nickname);
                    mUserModel.saveUser(getUserInfo());
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 上传用户头像
     */
    void uploadUserAvatar(String picPath, final IAvatarCallback callback, Object tag) {

        // Sends exactly one file under the multipart field 'image', with no other parameters. The
        // path is passed to File as given.
        File mFile = new File(picPath);
        List<File> files = new ArrayList<>();
        files.add(mFile);

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/updateImgUrl.action")
                .tag(tag);
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateImgUrl.action"));
        request.addFileParams("image", files);
        RequestParams params = new RequestParams();
        request.params(params.getParams());
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    // On success the returned imageUrl replaces the cached one, the user is saved,
                    // and the same URL is handed to the callback.
                    String imageUrl = o.getJsonResult().optString("imageUrl");
                    getUserInfo().setImageUrl(imageUrl);
                    mUserModel.saveUser(getUserInfo());
                    callback.onSuccess(imageUrl);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Sends no parameters and parses the 'result' array into friends. The current user is saved
     * again, unchanged, before the callback runs, so a user must be present.
     */
    void getFriendList(final IGetFriendCallback callback, Object tag) {
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/initFriend.action");
        RequestParams params = new RequestParams();
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/initFriend.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    List<FenrofenFriend> friendV2Infos = JsonUtil.getFriendsInfos(o.getJsonResult().optBaseJSONArray("result"));

                    mUserModel.saveUser(getUserInfo());
                    callback.onSuccess(friendV2Infos);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 根据账号加好友
     */
    void addFriend(String userAccount, final IResultCallback callback, Object tag) {
        // The friend is named by account in accountNumFriend, not by id. Success carries no data.
        RequestParams params = new RequestParams();
        params.put("accountNumFriend", userAccount);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/insertFriend.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/insertFriend.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 删除好友
     */
    void deleteFriend(String userIds, final IResultCallback callback, Object tag) {
        // userIds is sent as a single string in userIDSAll. Several ids must already be joined in
        // the form the server accepts.
        RequestParams params = new RequestParams();
        params.put("userIDSAll", userIds);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/deleteMoreFriend.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteMoreFriend.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 查看好友分享的设备列表
     */
    void queryDeviceListForFriend(int type, String userId, final IQueryDeviceListForFriendCallback callback,
                                  Object tag) {
        // userId goes out as userIDS, and the 'result' array is parsed into shared-device entries
        // for the callback.
        RequestParams params = new RequestParams();
        params.put("userIDS", String.valueOf(userId));
        PostRequest request;
        if (type == 1) {
            request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/initDetailFriend.action");
        } else {
            request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/initDetailFriend.action");
        }
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/initDetailFriend.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    ArrayList<FenrofenSharedDevice> sharedDeviceInfos = JsonUtil.getFriendDetailInfos(o.getJsonResult().optBaseJSONArray("result"));
                    callback.onSuccess(sharedDeviceInfos);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 修改好友备注
     */
    void renameFriendMark(String userId, final String nickname, final IResultCallback callback, Object tag) {
        // Sends the new remark as friendRemark for the friend in userIDS. No local state changes
        // on success.
        RequestParams params = new RequestParams();
        params.put("userIDS", String.valueOf(userId));
        params.put("friendRemark", nickname);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/updateFriendMark.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateFriendMark.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 给摄像头或者NVR分享
     */
    void addShareUserForDev(int type, String userIds, String deviceSn, String deviceId, final IShareForDevCallback
            callback, Object tag) {
        // type 0 shares an NVR through the NVR endpoint keyed by nvrID. Any other value shares a
        // single device, sending deviceSn as deviceUUID together with deviceID. Each path passes
        // back the userIDS and id echoed by the server, each empty when missing.
        if (type == 0) {
            RequestParams params = new RequestParams();
            params.put("userIDS", userIds);
            params.put("nvrID", deviceId);
            PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/putShareNvr.action");
            request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/putShareNvr.action")).params(params.getParams()).tag
                    (tag);
            request.execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    if (o.getResultCode() == 1001) {
                        String userIds = o.getJsonResult().optString("userIDS", "");
                        String nvrId = o.getJsonResult().optString("nvrID", "");
                        callback.onSuccess(userIds, nvrId);
                    } else {
                        callback.onError(o.getResultCode(), o.getErrorMessage());
                    }
                }
            }));
            // Ends the call once the NVR request is queued. Without this return, the device-share
            // request below would also be sent for the same call.
            return;
        }


        RequestParams params = new RequestParams();
        params.put("deviceUUID", deviceSn);
        params.put("userIDS", String.valueOf(userIds));
        params.put("deviceID", String.valueOf(deviceId));
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/shareFriendDevice.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/shareFriendDevice.action")).params(params.getParams()).tag
                (tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    String userIds = o.getJsonResult().optString("userIDS", "");
                    String deviceId = o.getJsonResult().optString("deviceID", "");
                    callback.onSuccess(userIds, deviceId);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 给摄像头或者NVR取消分享
     */
    public void removeShareUserForDev(int type, String userIds, String deviceSn, String deviceId, final
    IShareForDevCallback callback, Object tag) {
        // Mirrors addShareUserForDev. type 0 cancels an NVR share by nvrID; any other type cancels
        // a device share by deviceUUID and deviceID. Both paths pass back the reply's userIDS and
        // deviceID, empty when missing.
        if (type == 0) {
            RequestParams params = new RequestParams();
            params.put("userIDS", userIds);
            params.put("nvrID", deviceId);
            PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/deleteShareNvr.action");
            request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteShareNvr.action")).params(params.getParams()).tag
                    (tag);
            request.execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    if (o.getResultCode() == 1001) {
                        String userIds = o.getJsonResult().optString("userIDS", "");
                        String deviceId = o.getJsonResult().optString("deviceID", "");
                        callback.onSuccess(userIds, deviceId);
                    } else {
                        callback.onError(o.getResultCode(), o.getErrorMessage());
                    }
                }
            }));
        } else {
            RequestParams params = new RequestParams();
            params.put("deviceUUID", deviceSn);
            params.put("userIDS", String.valueOf(userIds));
            params.put("deviceID", String.valueOf(deviceId));
            PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/cancelFriendDevice.action"
            );
            request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/cancelFriendDevice.action")).params(params.getParams())
                    .tag(tag);
            request.execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    if (o.getResultCode() == 1001) {
                        String userIds = o.getJsonResult().optString("userIDS", "");
                        String deviceId = o.getJsonResult().optString("deviceID", "");
                        callback.onSuccess(userIds, deviceId);
                    } else {
                        callback.onError(o.getResultCode(), o.getErrorMessage());
                    }
                }
            }));
        }
    }

    /**
     * 选取设备刷新请求json数组
     */
    private String selectCameraRefresh(List<CameraInfo> cameraList, HashMap<String, CameraInfo> hasmap) {

        // Returns null for a null or empty list or a null map, leaving the map untouched.
        // Otherwise each camera becomes {snNum, tp} in a JSON array string and is also indexed by
        // snNum in hasmap. Cameras A and B give [{"snNum":"A","tp":...},{"snNum":"B","tp":...}].
        // Two cameras with the same serial both go into the array, but the map keeps only the
        // later one.
        if (cameraList == null || cameraList.size() == 0 || hasmap == null) {
            return null;
        }
        BaseJSONArray mRequest = new BaseJSONArray();
        if (cameraList != null && cameraList.size() > 0) {
            for (int i = 0; i < cameraList.size(); i++) {
                BaseJSONObject jo = new BaseJSONObject();
                CameraInfo cameraInfo = cameraList.get(i);
                jo.put("snNum", cameraInfo.getSnNum());
                jo.put("tp", cameraInfo.getTp());
                mRequest.put(jo);
                hasmap.put(cameraInfo.getSnNum(), cameraInfo);
            }
        }
        return mRequest.toString();
    }

    /**
     * 检查设备状态（在线状态和基本参数）
     */
    void checkDeviceStatus(List<CameraInfo> dataList, int deviceTypeID, final IDeviceStatusCallback callback,
                           Object tag) {
        // hasmap is filled as a side effect of building deviceList and is captured by the response
        // handler, so each camera sent can be looked up when status rows return. With a null or
        // empty list, deviceList is sent as null and the map stays empty.
        RequestParams params = new RequestParams();
        final HashMap<String, CameraInfo> hasmap = new HashMap<>();

        params.put("deviceTypeID", String.valueOf(deviceTypeID));
        params.put("deviceList", selectCameraRefresh(dataList, hasmap));
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/getDeviceStatus.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDeviceStatus.action")).params(params.getParams()).tag
                (tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    BaseJSONArray jsonArray;
                    jsonArray = o.getJsonResult().optBaseJSONArray("result");
                    // The status rows are parsed into new CameraInfo objects. The merge below
                    // copies local fields onto them instead of changing the caller's objects.
                    ArrayList<CameraInfo> cameraInfoTemp = JsonUtil.getCameraInfos(jsonArray);
                    ArrayList<CameraInfo> cameraInfos = new ArrayList<>();
                    for (int i = 0; i < cameraInfoTemp.size(); i++) {
                        CameraInfo cTemp = cameraInfoTemp.get(i);
                        // Rows are matched to local cameras by serial number. A matched row whose
                        // local camera has a null UUID is dropped from the result. A row with no
                        // match is kept exactly as returned. For a match, the server's tp is kept
                        // unless null or empty, while name, MAC and produceAuth always come from
                        // the local camera.
                        CameraInfo camera = hasmap.get(cTemp.getSnNum());
                        if (camera != null) {
                            String deviceUUID = hasmap.get(cTemp.getSnNum()).getDeviceUUID();
                            if (deviceUUID == null) {
                                continue;
                            } else {
                                cTemp.setDeviceUUID(deviceUUID);
                            }
                            if (cTemp.getTp() == null || cTemp.getTp().isEmpty()) {
                                cTemp.setTp(camera.getTp());
                            }
                            cTemp.setDeviceName(camera.getDeviceName());
                            cTemp.setMac(camera.getMac());
                            cTemp.setProduceAuth(camera.getProduceAuth());
                        }
                        cameraInfos.add(cTemp);
                    }
                    callback.onSuccess(cameraInfos);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 添加设备
     */
    void addDevice(CameraInfo addCamera, int deviceTypeId, final IAddDeviceCallback callback, Object tag) {
        // The UTC label is built from the raw offset, which leaves out daylight saving. For +5:30
        // the offset is 19800000 ms: 19800000/1000/3600 = 5 and 19800000/1000/60 % 60 = 30, giving
        // "UTC5:30". Minutes are not padded, so +1:00 gives "UTC1:0". region carries the zone ID,
        // for example Europe/Paris.
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset();
        String id = tz.getID();
        String timeZone = String.format("UTC%d:%d", offset / 1000 / 3600, offset / 1000 / 60 % 60);

        RequestParams params = new RequestParams();
        params.put("deviceUUID", addCamera.getDeviceUUID());
        params.put("deviceTypeID", String.valueOf(deviceTypeId));
        params.put("deviceVersionID", "TL_0");
        params.put("hostKey", addCamera.getHostKey());
        params.put("mac", addCamera.getMac());
        params.put("produceAuth", addCamera.getProduceAuth());
        params.put("snNum", addCamera.getSnNum());
        // An empty or null device name falls back to the serial number. TextUtils.isEmpty covers
        // both cases.
        params.put("deviceName", TextUtils.isEmpty(addCamera.getDeviceName()) ? addCamera.getSnNum() : addCamera.getDeviceName());
        params.put("timeZone", timeZone);
        params.put("region", id);
        // tp is required. Without it the callback gets onError(-1, "tp is null") directly on the
        // calling thread, before returning, and no request is sent.
        if (addCamera.getTp() != null && !addCamera.getTp().isEmpty()) {
            params.put("tp", addCamera.getTp());
        } else {
            callback.onError(-1, "tp is null");
            return;
        }

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/addDeviceByUserID.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/addDeviceByUserID.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    // The callback receives the snNum from the reply, not the one sent.
                    String snNum = o.getJsonResult().optString("snNum");
                    callback.onSuccess(snNum);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Only the device's serial number is sent. Success passes the reply's snNum to the callback.
     */
    void requestDeviceShare(BaseDeviceInfo deviceInfo, final IRequestDeviceShareCallback callback, Object tag) {
        RequestParams params;
        params = new RequestParams();
        params.put("snNum", deviceInfo.getSnNum());
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/friendshareDeviceBySN.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/friendshareDeviceBySN.action")).params(params.getParams())
                .tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    String snNum = o.getJsonResult().optString("snNum");
                    callback.onSuccess(snNum);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * One of the few GET calls here. type goes out as a string, the token defaults to "" when
     * missing, and the expiry comes from JsonUtil.getTimeExpire on the whole body.
     */
    void getToken(int type, final IGetTokenCallback callback, Object tag) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        GetRequest request = OkGo.get(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/getToken");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/getToken")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    String result = o.getJsonResult().optString("token", "");
                    int expiration = JsonUtil.getTimeExpire(o.getJsonResult());
                    callback.onSuccess(result, expiration);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Runs locally with no request and calls onSuccess before returning. The text has the form
     * s:"<sn>",p:"<key>",t:"<apollo>", so sn A1, key k and apollo x give s:"A1",p:"k",t:"x". It is
     * rendered by CodeUtils as a 284 by 284 image.
     */
    void createQR(String sn, String key, String apollo, final ICreateQRCallback callback) {
        String text = String.format("s:\"%s\",p:\"%s\",t:\"%s\"", sn, key, apollo);
        callback.onSuccess(CodeUtils.createImage(text, 284, 284, null));
    }

    /**
     * Each NVR's snNum and tp are serialized through its BaseDeviceInfo getters into nvrNumList. A
     * null or empty list sends the empty array "[]", and the request is still made.
     */
    void checkNvrStatus(List<NVRInfo> list, final INVRStatusCallback callback, Object tag) {
        BaseJSONArray jsonArray = new BaseJSONArray();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BaseJSONObject jsonObject = new BaseJSONObject();
                BaseDeviceInfo baseDeviceInfo = list.get(i);
                jsonObject.put("snNum", baseDeviceInfo.getSnNum());
                jsonObject.put("tp", baseDeviceInfo.getTp());
                jsonArray.put(jsonObject);
            }
        }
        RequestParams params = new RequestParams();
        params.put("nvrNumList", jsonArray.toString());
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/getNvrListStatus.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/getNvrListStatus.action")).params(params.getParams()).tag
                (tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    // The 'result' array is parsed into new NVRInfo objects, not merged into the
                    // list passed in.
                    ArrayList<NVRInfo> nvrLists = JsonUtil.getNvrLists(o.getJsonResult().optBaseJSONArray("result"));
                    callback.onSuccess(nvrLists);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * 添加设备
     */
    void addNvrDevice(NVRInfo nvrInfo, final IAddDeviceCallback callback, Object tag) {
        // Uses the same endpoint and time-zone label as addDevice, with NVR field names nvrUUID,
        // nvrNum and nvrKey. Unlike addDevice there is no tp check, so a missing tp is handed to
        // RequestParams as is. Success returns the reply's 'nvrNum'.
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset();
        String id = tz.getID();
        String timeZone = String.format("UTC%d:%d", offset / 1000 / 3600, offset / 1000 / 60 % 60);
        RequestParams params = new RequestParams();
        params.put("nvrUUID", nvrInfo.getDeviceUUID());
        params.put("nvrNum", nvrInfo.getSnNum());
        params.put("nvrKey", nvrInfo.getHostKey());
        params.put("timeZone", timeZone);
        params.put("region", id);
        params.put("tp", nvrInfo.getTp());

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/addDeviceByUserID.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/addDeviceByUserID.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    String snNum = o.getJsonResult().optString("nvrNum");
                    callback.onSuccess(snNum);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Sends no parameters of its own. Only the 'device' array of the reply is parsed into
     * per-device message status entries.
     */
    void getAlarmMessageStatusForDev(final IGetAlarmMessageStatusForDevCallback callback, Object tag) {

        RequestParams params = new RequestParams();

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer
                + "/ppstrongs/selectFriendMessageAndDeviceByUserID.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectFriendMessageAndDeviceByUserID.action")).params(params
                .getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    List<DeviceMessageStatusInfo> ppsDeviceMsgInfos = JsonUtil.getPPSDeviceMsgInfos(o.getJsonResult().optBaseJSONArray("device"));
                    callback.onSuccess(ppsDeviceMsgInfos);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * The ids are packed into one JSON value, msgAllDel. Ids 7 and 9 give an object with
     * deviceMsgMoreDel [7,9] and systemMsgFlag false. A null list leaves msgAllDel out and the
     * request still goes out; an empty list sends an empty array.
     */
    void deleteDevicesAlarmMessage(ArrayList<Long> msgIdList, final IResultCallback callback, Object tag) {

        RequestParams params = new RequestParams();
        if (msgIdList != null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < msgIdList.size(); i++) {
                jsonArray.put(msgIdList.get(i));
            }
            try {
                jsonObject.put("deviceMsgMoreDel", jsonArray);
                jsonObject.put("systemMsgFlag", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("msgAllDel", jsonObject.toString());
        }
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/deleteMoreMessage.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteMoreMessage.action")).params(params.getParams()).tag
                (tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Sends no parameters and reads only the 'friendAndShareDeviceMsg' array of the reply. Other
     * fields of the body are ignored.
     */
    void getSystemMessage(final IGetSystemMessageCallback callback, Object tag) {

        RequestParams params = new RequestParams();

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer
                + "/ppstrongs/selectSystemMessageByUserID.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectSystemMessageByUserID.action")).params(params.getParams()).tag
                (tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    ArrayList<SystemMessageInfo> messageFriendInfos = JsonUtil.getMessageFriendInfos
                            (o.getJsonResult().optBaseJSONArray("friendAndShareDeviceMsg"));
                    callback.onSuccess(messageFriendInfos);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * msgIdList must not be null, because its size is read without a check. Ids 4 and 5 become the
     * string [4,5] in alertMsgAndDeviceMsgID, and an empty list sends [].
     */
    void deleteSystemMessage(final List<Long> msgIdList, final IResultCallback callback, Object tag) {

        RequestParams params = new RequestParams();

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < msgIdList.size(); i++) {
            jsonArray.put(msgIdList.get(i));
        }
        params.put("alertMsgAndDeviceMsgID", jsonArray.toString());

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/deleteDeviceMsgByMsgID.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteDeviceMsgByMsgID.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * state true sends dealFlag "Y" and false sends "N", together with the message and user ids.
     * Success passes the reply's msgID, or 0 when missing.
     */
    void dealFriend(long msgId, long userId, boolean state, final IDealSystemCallback callback, Object tag) {
        RequestParams params = new RequestParams();
        params.put("msgID", String.valueOf(msgId));
        params.put("userIDS", String.valueOf(userId));
        if (state) {
            params.put("dealFlag", "Y");
        } else {
            params.put("dealFlag", "N");
        }

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/dealFriendShip.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/dealFriendShip.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    long optLong = o.getJsonResult().optLong("msgID", 0);
                    callback.onSuccess(optLong);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Same Y/N encoding as dealFriend, sent as dealShareFriendFlag, with the device id added.
     * Success again returns the reply's msgID, defaulting to 0.
     */
    void dealShareDevice(long msgId, long userId, long deviceId, boolean state, final IDealSystemCallback callback,
                         Object tag) {

        RequestParams params = new RequestParams();
        params.put("msgID", String.valueOf(msgId));
        params.put("userIDS", String.valueOf(userId));
        params.put("deviceID", String.valueOf(deviceId));
        if (state) {
            params.put("dealShareFriendFlag", "Y");
        } else {
            params.put("dealShareFriendFlag", "N");
        }

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/dealShareFriend.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/dealShareFriend.action")).params(params.getParams()).tag
                (tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    long optLong = o.getJsonResult().optLong("msgID", 0);
                    callback.onSuccess(optLong);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Besides the alert list, the reply's top-level fields are copied into a new CameraInfo. Each
     * field has its own default when missing: cloudStatus "N", hostKey "admin", nvrPort -1,
     * devTypeID 2, protocolVersion 1, asFriend false, strings empty. The third callback argument
     * is true when deviceStatus is 0 or missing.
     */
    void getAlarmMessagesForDev(final long deviceId, final IGetAlarmMessagesCallback callback, Object tag) {

        RequestParams params = new RequestParams();
        params.put("deviceID", String.valueOf(deviceId));

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/selectMessageByDeviceUUID.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectMessageByDeviceUUID.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    CameraInfo cameraInfo = new CameraInfo();
                    cameraInfo.setBindingTy(o.getJsonResult().optString("cloudStatus", "N"));
                    cameraInfo.setHostKey(o.getJsonResult().optString("hostKey", "admin"));
                    cameraInfo.setNvrPort(o.getJsonResult().optInt("nvrPort", -1));
                    cameraInfo.setDeviceUUID(o.getJsonResult().optString("uuid", ""));
                    cameraInfo.setNvrUUID(o.getJsonResult().optString("nvrUUID", ""));
                    cameraInfo.setNvrKey(o.getJsonResult().optString("nvrKey", ""));
                    cameraInfo.setAsFriend(o.getJsonResult().optBoolean("asFriend", false));
                    cameraInfo.setSnNum(o.getJsonResult().optString("snNum", ""));
                    cameraInfo.setDeviceIcon(o.getJsonResult().optString("deviceTypeName", ""));
                    cameraInfo.setDevTypeID(o.getJsonResult().optInt("devTypeID", 2));
                    cameraInfo.setUpdatePersion(o.getJsonResult().optString("updatePersion", "N"));
                    cameraInfo.setProtocolVersion(o.getJsonResult().optInt("protocolVersion", 1));
                    // The 'alertMsg' array is parsed together with the reply's uuid, the same
                    // value stored as the camera's device UUID.
                    ArrayList<DeviceAlarmMessage> alarmMessageInfos = JsonUtil.getAlarmMessageInfos(o.getJsonResult().optBaseJSONArray("alertMsg"),o.getJsonResult().optString("uuid", ""));
                    callback.onSuccess(alarmMessageInfos, cameraInfo, o.getJsonResult().optInt("deviceStatus", 0) == 0);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Marks messages by device id alone, not by message ids. Success carries no data.
     */
    void markDevicesAlarmMessage(final long deviceId, final IResultCallback callback, Object tag) {

        RequestParams params = new RequestParams();
        params.put("deviceID", String.valueOf(deviceId));

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/markAlarmMsg.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/markAlarmMsg.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * deviceId goes through String.valueOf(Object), so a null id is sent as the text "null" rather
     * than left out.
     */
    void remoteWakeUp(final String deviceId, final IResultCallback callback, Object tag) {

        RequestParams params = new RequestParams();
        params.put("deviceID", String.valueOf(deviceId));

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/remoteWake.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/remoteWake.action")).params(params.getParams()).tag(tag);

        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * The reply is folded into a DeviceUpgradeInfo. Missing fields default to updatePersion "N",
     * isUpgrade 0 and empty strings, so a sparse reply still gives an object rather than an error.
     * isUpgrade is stored as the update status and devVersionID as the server version.
     */
    void checkNewFirmwareForDev(final String version, final String lngType, final ICheckNewFirmwareForDevCallback callback, Object tag) {

        RequestParams params = new RequestParams();
        params.put("devVersion", version);
        params.put("lngType", lngType);

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/selectDeviceVersion.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/selectDeviceVersion.action")).params(params.getParams()).tag
                (tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    String updatePersion = o.getJsonResult().optString("updatePersion", "N");
                    int isUpgrade = o.getJsonResult().optInt("isUpgrade", 0);
                    String devVersionID = o.getJsonResult().optString("devVersionID", "");
                    String versionDesc = o.getJsonResult().optString("versionDesc", "");
                    String devUrl = o.getJsonResult().optString("devUrl", "");
                    DeviceUpgradeInfo deviceUpgradeInfo = new DeviceUpgradeInfo();
                    deviceUpgradeInfo.setUpdatePersion(updatePersion);
                    deviceUpgradeInfo.setUpdateStatus(isUpgrade);
                    deviceUpgradeInfo.setSerVersion(devVersionID);
                    deviceUpgradeInfo.setDevUrl(devUrl);
                    deviceUpgradeInfo.setVersionDesc(versionDesc);
                    callback.onSuccess(deviceUpgradeInfo);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * deviceType 0 deletes an NVR through nvrID; any other value deletes a device through
     * deviceID. Both send the same deviceUUID argument. The request id 1 is not read by either
     * callback.
     */
    void removeDevice(final String deviceUUID, final int deviceType, final IResultCallback callback, Object tag) {

        RequestParams params = new RequestParams();
        PostRequest request;
        if (deviceType == 0) {
            params.put("nvrID", String.valueOf(deviceUUID));
            request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/deleteNVR.action");
            request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteNVR.action")).params(params.getParams()).id(1).tag
                    (tag);
            request.execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    if (o.getResultCode() == 1001) {
                        callback.onSuccess();
                    } else {
                        callback.onError(o.getResultCode(), o.getErrorMessage());
                    }
                }
            }));
        } else {
            params.put("deviceID", String.valueOf(deviceUUID));
            request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer
                    + "/ppstrongs/deleteDeviceByUUIDAndUserID.action");
            request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteDeviceByUUIDAndUserID.action")).params(params
                    .getParams()).id(1).tag(tag);
            request.execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    if (o.getResultCode() == 1001) {
                        callback.onSuccess();
                    } else {
                        callback.onError(o.getResultCode(), o.getErrorMessage());
                    }
                }
            }));
        }
    }

    /**
     * deviceType 0 renames an NVR with nvrName and nvrID; other values rename a device with
     * deviceName and deviceID. Nothing local changes on success.
     */
    void renameDeviceNickname(final String deviceUUID, final int deviceType, final String nickname, final IResultCallback callback, Object tag) {
        RequestParams params = new RequestParams();
        PostRequest request;
        if (deviceType == 0) {
            params.put("nvrName", nickname);
            params.put("nvrID", deviceUUID);
            request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/postNVRName.action");
            request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/postNVRName.action")).params(params.getParams())
                    .tag(tag);
            request.execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    if (o.getResultCode() == 1001) {
                        callback.onSuccess();
                    } else {
                        callback.onError(o.getResultCode(), o.getErrorMessage());
                    }
                }
            }));
        } else {
            params.put("deviceName", nickname);
            params.put("deviceID", String.valueOf(deviceUUID));
            request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer
                    + "/ppstrongs/updateDeviceNameByDeviceID.action");
            request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateDeviceNameByDeviceID.action")).params(params.getParams()).tag
                    (tag);
            request.execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    if (o.getResultCode() == 1001) {
                        callback.onSuccess();
                    } else {
                        callback.onError(o.getResultCode(), o.getErrorMessage());
                    }
                }
            }));
        }
    }

    /**
     * Sends the requested closePush and reports the value found in the reply, defaulting to 0. The
     * callback therefore gets the server's value, not necessarily the one requested.
     */
    void closeDeviceAlarmPush(final String deviceId, final int closePush, final IPushStatusCallback callback, Object tag) {

        RequestParams params = new RequestParams();
        params.put("deviceID", deviceId);
        params.put("closePush", String.valueOf(closePush));

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/pushCtrl.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/pushCtrl.action")).params(params.getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    int closePush = o.getJsonResult().optInt("closePush", 0);
                    callback.onSuccess(closePush);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Device ids are joined with '-': ["3","7","9"] becomes "3-7-9", one id stays as is, and a
     * null or empty list sends an empty string. nvrId is an int here and is sent as its decimal
     * text.
     */
    void unbindDevice(final int nvrId, List<String> list, final IResultCallback callback, Object tag) {
        RequestParams params = new RequestParams();

        boolean first = true;
        String deviceIDList = "";
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (first) {
                    deviceIDList += list.get(i);
                    first = false;
                } else {
                    deviceIDList += "-" + list.get(i);
                }
            }
        }
        params.put("deviceIDList", deviceIDList);

        params.put("nvrID", String.valueOf(nvrId));

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/postUnbindingNVR.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/postUnbindingNVR.action")).params(params.getParams()).id(1)
                .tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * type 0 queries NVR shares and parses 'deviceShare' with getShareFriendInfos. Types 1 and 2
     * query device shares and parse 'nvrShareList' with getNvrFriendInfos. Any other type builds
     * no request and never calls the callback.
     */
    void queryFriendListForDevice(int type, String deviceId, final IQueryFriendListForDeviceCallback callback,
                                  Object tag) {
        RequestParams params = new RequestParams();
        PostRequest request;

        if (type == 0) {
            params.put("nvrID", deviceId);
            request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/getNvrShareList.action");
            request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/getNvrShareList.action")).params(params.getParams()).tag
                    (tag);
            request.execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    if (o.getResultCode() == 1001) {
                        ArrayList<ShareFriendInfo> deviceInfos = JsonUtil.getShareFriendInfos(o.getJsonResult()
                                .optBaseJSONArray("deviceShare"));
                        callback.onSuccess(deviceInfos);
                    } else {
                        callback.onError(o.getResultCode(), o.getErrorMessage());
                    }
                }
            }));
        } else {
            if (type == 1 || type == 2) {
                params.put("deviceID", deviceId);
                request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/getDeviceShareInfo.action");
                request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDeviceShareInfo.action")).params(params.getParams
                        ()).id(0).tag(tag).tag(this);

                request.execute(new StringCallback(new HttpRequestCallback() {
                    @Override
                    public void callback(ResponseData o, int id) {
                        if (o.getResultCode() == 1001) {
                            ArrayList<ShareFriendInfo> deviceInfos = JsonUtil.getNvrFriendInfos(o.getJsonResult()
                                    .optBaseJSONArray("nvrShareList"));
                            callback.onSuccess(deviceInfos);
                        } else {
                            callback.onError(o.getResultCode(), o.getErrorMessage());
                        }
                    }
                }));
            }
        }
    }

    /**
     * Every file in list is sent under the multipart field bellVoice, along with deviceID and
     * voiceDate. The returned voiceUrl is read with getString rather than an opt getter.
     */
    void uploadAudioWord(final String deviceId, final String voiceDate, List<File> list, final IUploadAudioCallback callback, Object tag) {

        RequestParams params = new RequestParams();

        params.put("deviceID", deviceId);
        params.put("voiceDate", voiceDate);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/postDoorBellVoice.action");
        request.id(1).tag(tag).headers(SdkUtils.getOKHttpHeader("/ppstrongs/postDoorBellVoice.action"))
                .addFileParams("bellVoice", list)
                .params(params.getParams()).execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    String voiceUrl = o.getJsonResult().getString("voiceUrl");
                    callback.onSuccess(voiceUrl);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Removes the doorbell audio for deviceID. Success carries no data and no local state changes.
     */
    void deleteAudioWord(final String deviceId, final IResultCallback callback, Object tag) {

        RequestParams params = new RequestParams();
        params.put("deviceID", deviceId);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/delDoorBellVoice.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/delDoorBellVoice.action")).params(params
                .getParams()).id(0).tag(tag).execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * time is sent unchanged as alertDate. JsonUtil.getEventList reads the whole reply body, not
     * one named array.
     */
    void getDeviceAlarmMessageTimeForDate(final String deviceId, final String time, final
    IDeviceAlarmMessageTimeCallback callback, Object tag) {

        RequestParams params = new RequestParams();
        params.put("deviceID", deviceId);
        params.put("alertDate", time);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/getAlertDatePoint.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/getAlertDatePoint.action")).params(params
                .getParams()).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    ArrayList<AlarmMessageTime> eventList = JsonUtil.getEventList(o.getJsonResult());
                    callback.onSuccess(eventList);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }

            }
        }));
    }

    /**
     * One call returns both lists: bindingDevList and unbindingDevList are parsed by the same
     * parser and passed to the callback in that order.
     */
    void getBindDeviceList(final String nvrId, final IGetBindDeviceList callback, Object tag) {

        RequestParams params = new RequestParams();

        params.put("nvrID", nvrId);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/getNVRDeviceList.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/getNVRDeviceList.action")).params(params
                .getParams()).id(0).tag(tag).execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    ArrayList<NvrDeviceStatusInfo> nvrCameraInfos = JsonUtil
                            .getNvrCameraInfos(o.getJsonResult().optBaseJSONArray("bindingDevList"));
                    ArrayList<NvrDeviceStatusInfo> unNvrCameraInfos = JsonUtil
                            .getNvrCameraInfos(o.getJsonResult().optBaseJSONArray("unbindingDevList"));

                    callback.onSuccess(nvrCameraInfos, unNvrCameraInfos);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * The path comes from the ServerUrl constant API_DORMELIN_BINDNVR, and the same constant is
     * passed to getOKHttpHeader, as every call here passes its own path. Success returns the
     * reply's deviceID, empty when missing.
     */
    void bindDevice(final String nvrId, final String deviceId, final IBindDeviceCallback callback, Object tag) {

        RequestParams params = new RequestParams();

        params.put("nvrID", nvrId);
        params.put("deviceID", deviceId);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + API_DORMELIN_BINDNVR);
        request.headers(SdkUtils.getOKHttpHeader(API_DORMELIN_BINDNVR)).params(params.getParams()).id(1)
                .tag(tag).execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    String deviceID = o.getJsonResult().optString("deviceID", "");
                    callback.onSuccess(deviceID);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }

            }
        }));
    }

    /**
     * Same endpoint and '-' joining as unbindDevice, but nvrId is a string and a null list sends
     * an empty deviceIDList. The reply's deviceIDList is split back on '-', so "3-7" gives
     * ["3","7"]. An empty reply string splits into one empty element, not an empty array.
     */
    void unBindDevice(final String nvrId, final ArrayList<String> deviceIdList, final IRemoveBindDeviceCallback
            callback, Object tag) {

        RequestParams params = new RequestParams();
        String deviceList = "";
        boolean isFirstId = true;
        if (deviceIdList != null) {
            for (String deviceId : deviceIdList) {
                if (isFirstId) {
                    deviceList = deviceList + deviceId;
                    isFirstId = false;
                } else {
                    deviceList = deviceList + "-" + deviceId;
                }
            }
        }
        params.put("deviceIDList", deviceList);
        params.put("nvrID", nvrId);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/postUnbindingNVR.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/postUnbindingNVR.action")).params(params.getParams()).id(1)
                .tag(tag).execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    String deviceId = o.getJsonResult().optString("deviceIDList");
                    String[] deviceIdArr = deviceId.split("-");
                    callback.onSuccess(deviceIdArr);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Sends no parameters. The 'result' array is parsed into the song list.
     */
    void getMusicList(final IGetMusicListCallback callback, Object tag) {
        RequestParams params = new RequestParams();
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/musicPlayList");
        request.params(params.getParams()).headers(SdkUtils.getOKHttpHeader("/ppstrongs/musicPlayList")).id(0)
                .tag(tag).execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    ArrayList<FenrofenMusic> songList = JsonUtil.getSongList(o.getJsonResult().optBaseJSONArray("result"));
                    callback.onSuccess(songList);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Any non-zero status is reported as true; a missing status defaults to 0 and reads as false.
     * The reply's deviceID, empty when missing, is passed along with it.
     */
    void checkDeviceOnline(final String deviceId, final ICheckDeviceOnlineCallback callback, Object tag) {

        RequestParams params = new RequestParams();
        params.put("deviceID", deviceId);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/getDeviceOnLine.action");
        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/getDeviceOnLine.action")).params(params.getParams()).id(1)
                .tag(tag).execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    String deviceID = o.getJsonResult().optString("deviceID", "");
                    int state = o.getJsonResult().optInt("status", 0);
                    callback.onSuccess(deviceID, state != 0);
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * UID version of login. The uid stands in for the account in the stored-server lookup, the
     * redirect request and the stored entry, and postLoginWithUid replaces postLogin. Here
     * apiServer is written through the instance reference, which sets the same static field.
     */
    void loginWithUid(final String countryCode, final String phoneCode, final String uid, final
    ILoginCallback callback, Object tag) {
        String mApiService = FenrofenSmartSdk.getInstance().getServerUrl(countryCode, uid);
        if (mApiService != null && !mApiService.isEmpty()) {
            FenrofenSmartSdk.getInstance().apiServer = mApiService;
            postLoginWithUid(countryCode, phoneCode, uid, callback, tag);
        } else {
            Map<String, String> params = new HashMap<>();
            long t = System.currentTimeMillis();
            String nonce = SdkUtils.createRandom(true, 8);

            params.put("t", String.valueOf(t));
            params.put("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
            params.put("userAccount", String.valueOf(uid));
            params.put("nonce", nonce);
            params.put("phoneType", "a");
            params.put("countryCode", countryCode);
            params.put("partnerSecret", FenrofenSmartSdk.mAppSecret);
            params.put("phoneCode", phoneCode);

            String sortString = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s",
                    "/ppstrongs/app/sdk/redirect", FenrofenSmartSdk.mAppKey, String.valueOf(t), nonce);
            String sign = "";
            try {
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(sortString, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("sign", sign);

            GetRequest request = OkGo.get(FenrofenSmartSdk.getRedirectHost(FenrofenSdk.getInstance().isPreUrl()) + "/ppstrongs/app/sdk/redirect");
            request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/app/sdk/redirect"));
            request.params(params).id(1).tag(tag).execute(new StringCallback(new HttpRequestCallback() {
                @Override
                public void callback(ResponseData o, int id) {
                    if (o.getResultCode() == 1001) {
                        if (o.getJsonResult().has("result")) {
                            BaseJSONObject jsonObject = o.getJsonResult().optBaseJSONObject("result");
                            String apiServer = jsonObject.optString("apiServer");
                            String countryCode = jsonObject.optString("countryCode");
                            FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                            FenrofenSmartSdk.apiServer = apiServer;
                            FenrofenSmartSdk.addUserServerUrl(countryCode, uid, apiServer);
                            postLoginWithUid(countryCode, phoneCode, uid, callback, tag);
                        } else {
                            callback.onError(o.getResultCode(), o.getResult());
                        }
                    } else {
                        callback.onError(o.getResultCode(), o.getResult());
                    }
                }
            }));
        }
    }

    /**
     * No password is sent. Instead this request carries its own signature over
     * /ppstrongs/login3.action, built like the redirect signature with a new timestamp and nonce.
     * Success handling matches postLogin, except that the account name is not set on the returned
     * user.
     */
    void postLoginWithUid(final String countryCode, final String phoneCode, final String userAccount, final
    ILoginCallback callback, Object tag) {
        RequestParams params = new RequestParams();
        long t = System.currentTimeMillis();
        String nonce = SdkUtils.createRandom(true, 8);
        params.put("t", String.valueOf(t));
        params.put("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
        params.put("nonce", nonce);
        String sortString = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s",
                "/ppstrongs/login3.action", FenrofenSmartSdk.mAppKey, String.valueOf(t), nonce);
        String sign = "";
        try {
            sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(sortString, FenrofenSmartSdk.mAppSecret));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // sign is added before the account fields, but the signed string covers only path, key, t
        // and nonce, so the order of the params does not change it.
        params.put("sign", sign);
        params.put("countryCode", countryCode);
        params.put("userAccount", userAccount);
        params.put("phoneCode", phoneCode);
        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/login3.action");

        request.headers(SdkUtils.getOKHttpHeader("/ppstrongs/login3.action")).params(params.getParams()).id(1).tag(tag)
                .execute(new StringCallback(new HttpRequestCallback() {
                    @Override
                    public void callback(ResponseData o, int id) {
                        if (o.getResultCode() == 1001) {
                            if (o.getJsonResult().has("result")) {
                                BaseJSONObject jsonObject = o.getJsonResult().optBaseJSONObject("result");
                                UserInfo mUser = JsonUtil.getUserInfo(jsonObject);
                                mUser.setApiServer(FenrofenSmartSdk.getInstance().apiServer);
                                mUser.setPartnerId(FenrofenSmartSdk.getInstance().partnerId);
                                MqttInfo mqttInfo = new MqttInfo();
                                if (jsonObject.has("mqtt")) {
                                    mqttInfo = JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt"));
                                }
                                loginSuccess(mUser, mqttInfo);
                                mUserModel.saveUser(mUser);
                                mUserModel.saveUserMqtt(mqttInfo);
                                callback.onSuccess(mUser);
                            }
                        } else {
                            callback.onError(o.getResultCode(), o.getErrorMessage());
                        }
                    }
                }));
    }

    /**
     * Posts deviceID to the doorbell close path. Success carries no data.
     */
    void postHangUpBell(String deviceId, final IResultCallback callback, Object tag) {
        RequestParams params = new RequestParams();

        params.put("deviceID", deviceId);

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/doorbell/close");
        request.params(params.getParams()).headers(SdkUtils.getOKHttpHeader("/ppstrongs/doorbell/close")).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Fire-and-forget: the response handler is empty, so failures are not reported and callers get
     * no result. Nothing in this class repeats the call, so any repeating must be done by the
     * caller.
     */
    public void postSendBellHeartBeat(String deviceId, Object tag) {
        RequestParams params = new RequestParams();

        params.put("deviceID", deviceId);

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/doorbell/keepalive");
        request.params(params.getParams()).headers(SdkUtils.getOKHttpHeader("/ppstrongs/doorbell/keepalive")).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
            }
        }));
    }

    /**
     * Posts deviceID to the doorbell callback path. Code 1001 calls onSuccess; any other code goes
     * to onError with the server's message.
     */
    public void postAnswerBell(String deviceId, final IResultCallback callback, Object tag) {
        RequestParams params = new RequestParams();

        params.put("deviceID", deviceId);

        PostRequest request = OkGo.post(FenrofenSmartSdk.getInstance().apiServer + "/ppstrongs/doorbell/callback");
        request.params(params.getParams()).headers(SdkUtils.getOKHttpHeader("/ppstrongs/doorbell/callback")).tag(tag);
        request.execute(new StringCallback(new HttpRequestCallback() {
            @Override
            public void callback(ResponseData o, int id) {
                if (o.getResultCode() == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(o.getResultCode(), o.getErrorMessage());
                }
            }
        }));
    }
}
