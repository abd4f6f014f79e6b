/*
 * Sets up the Umeng push SDK and vendor push channels, and routes incoming messages to the React
 * Native JS side. Custom and notification messages trigger a red-dot event. A notification click
 * is parsed as JSON and either emitted to JS, or saved locally with the main activity relaunched.
 * Events reach JS only through the static reactContext, which PushModule.addUserAlias assigns.
 * Until then, sendEvent only logs and every event is dropped. PushModule also reads and clears the
 * saved message and updates apiKey.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.coolkit.MainActivity;
import com.coolkit.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.util.LogUtil;
import com.ixsalia.smart.R;

import javax.annotation.Nullable;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {
    private static final String TAG = PushHelper.class.getSimpleName();
    private static String UMENG_MESSAGE_SECRET_DEBUG =
            "UMENG_MESSAGE_SECRET_DEBUG_PLACEHOLDER";
    /**
     * Holds the alias last set successfully by PushModule.addUserAlias; PushModule.clearAlias
     * resets it to "" after a successful delete.
     */
    public static String apiKey = "";
    private static String UMENG_MESSAGE_SECRET_RELEASE =
            "UMENG_MESSAGE_SECRET_RELEASE_PLACEHOLDER";
    private static String umengDebugKey = "UMENG_DEBUG_APP_KEY_PLACEHOLDER";
    private static String umengReleaseKey = "UMENG_RELEASE_APP_KEY_PLACEHOLDER";
    /**
     * Stays null until PushModule.addUserAlias runs, so messages arriving before a user alias is
     * set produce no JS events.
     */
    public static ReactApplicationContext reactContext;

    /**
     * Picks the debug or the release key and secret pair and hands both to the two-argument init.
     */
    public static void init(boolean isDebug) {
        LogUtil.log(TAG, "umeng init");
        if (isDebug) {
            init(umengDebugKey, UMENG_MESSAGE_SECRET_DEBUG);
        } else {
            init(umengReleaseKey, UMENG_MESSAGE_SECRET_RELEASE);
        }
    }

    /**
     * Configures the SDK against the application instance first, then the Umeng push agent, then
     * the vendor channels.
     */
    public static void init(String key, String secret) {
        LogUtil.log(TAG, "init UMConfigure");
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(
                MainApplication.getInstance(),
                key,
                "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                secret);

        initUmengpush();
        initThirdPartyPush();
    }
    /**
     * Registers each vendor channel with the application; the Huawei and Vivo calls here pass no
     * credentials.
     */
    public static void initThirdPartyPush(){
        MiPushRegistar.register(MainApplication.getInstance(), "MI_PUSH_APP_ID_PLACEHOLDER", "MI_PUSH_APP_KEY_PLACEHOLDER");
        HuaWeiRegister.register(MainApplication.getInstance());
        MeizuRegister.register(MainApplication.getInstance(), "MEIZU_APP_ID_PLACEHOLDER","MEIZU_APP_KEY_PLACEHOLDER");
        OppoRegister.register(MainApplication.getInstance(), "OPPO_APP_KEY_PLACEHOLDER", "OPPO_APP_SECRET_PLACEHOLDER");
        VivoRegister.register(MainApplication.getInstance());
    }

    private static void initUmengpush() {
        LogUtil.log(TAG, "initUmengpush");
        PushAgent mPushAgent = PushAgent.getInstance(MainApplication.getInstance());
        mPushAgent.setDisplayNotificationNumber(3);
        // The anonymous handler overrides message handling and supplies one drawable as both the
        // large and small notification icon.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {
                //消息接收的处理
                LogUtil.log(TAG, "dealWithCustomMessage:" + msg + " ," + msg.custom);
                // The default handling runs first; the red-dot event that follows carries an empty
                // map.
                super.dealWithCustomMessage(context, msg);
                sendEvent(reactContext, "UPDATE_TOP_NOTICE_TAB_RED_DOT", Arguments.createMap());
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                LogUtil.log(TAG, "dealWithNotificationMessage:" + uMessage + " , uMessage.custom:" +
                        uMessage.custom);
                super.dealWithNotificationMessage(context, uMessage);
                sendEvent(reactContext, "UPDATE_TOP_NOTICE_TAB_RED_DOT", Arguments.createMap());
            }

            @Override
            public Bitmap getLargeIcon(Context context, UMessage uMessage) {
                // Decodes the same drawable that getSmallIconId returns, so the large and small
                // icons match.
                return BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.umeng_push_icon);
            }

            @Override
            public int getSmallIconId(Context context, UMessage uMessage) {
                return R.drawable.umeng_push_icon;
            }
        };
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                LogUtil.log(TAG, "UmengPush msg onclick uMessage:" + uMessage + ",uMessage.custom:" + uMessage.custom);
                super.dealWithCustomAction(context, uMessage);
                // Passes the raw custom payload with isOffLine false, so the app's foreground
                // state decides between emitting to JS and relaunching.
                handleNotification(uMessage.custom, false);
            }
        });
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationChannelName("CoolKit");
        // The callback only logs; the device token passed to onSuccess is not stored anywhere.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.log(TAG, "onSuccess:" + s);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.log(TAG, "onFailure:" + s + " ," + s1);
            }
        });
    }


    /**
     * 处理通知
     *
     * @param notifyString
     */
    public static void handleNotification(String notifyString, boolean isOffLine) {
        // Parses the payload, then acts on it. With isOffLine set, the JSON is only saved. If the
        // app is in the foreground, it is emitted to JS as a string under "pushNotify". Otherwise
        // it is saved and MainActivity is restarted. For example, a null or empty string, or text
        // that fails to parse, leaves notifyJson null and nothing further happens.
        LogUtil.log(TAG, "notifyString:" + notifyString);
        JSONObject notifyJson = null;
        try {
            if (!TextUtils.isEmpty(notifyString)) {
                notifyJson = new JSONObject(notifyString);
            }
        } catch (JSONException e) {
            // A malformed payload is only logged; notifyJson stays null, so the branch below is
            // skipped.
            LogUtil.e(TAG, e.getMessage());
        }

        LogUtil.log(TAG, "notifyJson:" + notifyJson);
        LogUtil.log(TAG, "isOffLine:" + isOffLine);
        LogUtil.log(TAG, "MainApplication.getInstance().appForeground:" + (MainApplication.getInstance().appForeground));
        if (notifyJson != null) {
            if (isOffLine) {
                // Saving stores the message for JS to fetch later through
                // PushModule.getPushCacheData.
                saveParamsToLocal(notifyJson);
            } else {
                if (MainApplication.getInstance().appForeground) {
                    WritableMap params = Arguments.createMap();
                    params.putString("pushNotify", notifyJson.toString());
                    sendEvent(reactContext, "ANDROID_PUSH_MANAGER_RECEIVE_MESSAGE", params);
                } else {
                    // The message is saved before the relaunch so the restarted JS side can find
                    // it in the cache.
                    saveParamsToLocal(notifyJson);
                    Intent intent = new Intent(MainApplication.getInstance(), MainActivity.class);
                    // NEW_TASK is needed to start an activity from the application context;
                    // CLEAR_TASK removes the existing task so MainActivity starts fresh.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MainApplication.getInstance().startActivity(intent);
                }
            }
        }
    }

    // JS传递事件，发送消息，监听等操作使用
    private static void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        LogUtil.i(TAG, "sendEvent params:" + params);
        // A null context means PushModule.addUserAlias has not run yet; the event is logged and
        // discarded.
        if (reactContext == null) {
            LogUtil.i(TAG, "send event context is null");
        } else {
            LogUtil.i(TAG, "send event context is not null");
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    /**
     * 本地存储参数
     */
    private static void saveParamsToLocal(JSONObject jsonObject) {
        // Storage goes through preferencesUtil; PushModule reads it back with getLocalPushMessage
        // and clears it with clearPushMessage.
        MainApplication.getInstance().preferencesUtil.savePushMessageToLocal(jsonObject);
    }
}
