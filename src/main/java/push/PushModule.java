/*
 * Exposes push setup to React Native JS. It binds or removes the user alias under one fixed alias
 * type and mirrors the bound alias in PushHelper.apiKey. It hands PushHelper the React context so
 * native push events can reach JS. It also returns or clears the notification that PushHelper
 * cached locally. The two FCM methods resolve null.
 */
package push;

import android.text.TextUtils;

import com.coolkit.MainApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.util.LogUtil;

@ReactModule(name = PushModule.MODULE_NAME)
public class PushModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "PushModule";
    private static final String TAG = PushModule.class.getSimpleName();
    /**
     * Every alias set or deleted here uses this type, so a delete matches only aliases set by
     * addUserAlias.
     */
    private static final String ALIAS_TYPE = "coolkit_user";
    /**
     * Kept so addUserAlias can pass it to PushHelper, which holds no context of its own.
     */
    private ReactApplicationContext mReactContext;
    private static final String RTC_NAME = "PushModule";

    public PushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return RTC_NAME;
    }
    /**
     * Resolves null in all cases, and getFcmPending below does the same.
     */
    @ReactMethod
    public void getFcmToken(final Promise promise) {
        promise.resolve(null);
    }


    @ReactMethod
    public void getFcmPending(final Promise promise) {
        promise.resolve(null);
    }

    @ReactMethod
    public void addUserAlias(final String md5Apikey) {
        // Assigning the context here is what lets PushHelper.sendEvent reach JS from this point
        // on.
        PushHelper.reactContext = mReactContext;
        PushAgent.getInstance(MainApplication.getInstance())
                .setAlias(md5Apikey, ALIAS_TYPE, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        LogUtil.i(TAG, "android原生设置别名成功:" + b + " ," + s);
                        // apiKey changes only on success; the method takes no promise, so JS gets
                        // no result either way.
                        if (b) {
                            PushHelper.apiKey = md5Apikey;
                        }
                    }
                });
    }

    @ReactMethod
    public void clearAlias(String apiKey, final Promise promise) {
        // An empty or null key is treated as nothing to clear and resolves true without calling
        // the SDK.
        if (TextUtils.isEmpty(apiKey)) {
            LogUtil.i(TAG, "清除alias但是apikey为空");
            promise.resolve(true);
            return;
        }
        try {
            LogUtil.i(TAG, "clear umeng alias,apiKey:" + apiKey);
            PushAgent.getInstance(MainApplication.getInstance())
                    .deleteAlias(apiKey, ALIAS_TYPE, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            LogUtil.i(TAG, "清除alias：" + isSuccess + " ,s:" + message);
                            // Success also clears PushHelper.apiKey; a failure resolves false and
                            // leaves it unchanged.
                            if (isSuccess) {
                                PushHelper.apiKey = "";
                                promise.resolve(true);
                            } else {
                                promise.resolve(false);
                            }
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while issuing the delete request; callback results arrive
            // separately through onMessage.
            promise.resolve(false);
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @ReactMethod
    public void getPushCacheData(final Promise promise) {
        //从缓存中取出数据
        String noticeMessage = MainApplication.getInstance().preferencesUtil.getLocalPushMessage();
        // Resolves the cached string as stored without removing it; JS must call
        // clearPushCacheData to drop it.
        LogUtil.i(TAG, "android本地push数据:" + noticeMessage);
        promise.resolve(noticeMessage);
    }

    @ReactMethod
    public void clearPushCacheData() {
        LogUtil.i(TAG, "清除android本地push数据");
        // Takes no promise, so JS cannot tell when the clear has finished.
        MainApplication.getInstance().preferencesUtil.clearPushMessage();
    }
}
