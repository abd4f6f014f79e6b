/*
 * Bridges the JS layer and native code for an app-to-app authorization flow, and can also open any
 * URL with a VIEW intent. JS saves a client id, redirect URI and scope list into a static map. A
 * later get hands that map back once and then clears it. The reply and cancel calls pass a result
 * code and auth code on to the main activity. The map is static and shared by every instance of
 * the module, so a save has to come before the get, and each successful get uses it up.
 */
package com.raltalix.module;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.coolkit.GoogleAppFlipActivity;
import com.coolkit.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleAppFlip extends ReactContextBaseJavaModule {
    public static String TAG = "GoogleAppFlip";
    private ReactApplicationContext mReactContext;
    /**
     * Holds the pending request between save and get, and is null when nothing is pending. It is a
     * raw type holding two Strings and one String[] under the keys client_id, redirect_uri and
     * scopes.
     */
    public static HashMap googleAppFlipJson;

    public GoogleAppFlip(@NonNull ReactApplicationContext context) {
        super(context);
        mReactContext = context;
    }

    @Override
    @NonNull
    public String getName() {
        return "GoogleAppFlip";

    }

    @ReactMethod
    public void openGoogleHomeApp(String urlStr) {
        Uri uri = Uri.parse(urlStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mReactContext.startActivity(intent);
    }

    @ReactMethod
    public void saveGoogleAppFlipJson(ReadableMap map) {
        String client_id = map.getString("client_id");
        String redirect_uri = map.getString("redirect_uri");
        // The scopes array must be present. Each element is cast to String in the loop, so a
        // non-string entry throws ClassCastException.
        ArrayList<Object> jslist = map.getArray("scopes").toArrayList();
        String[] scopes;
        // The empty case gives a zero-length array rather than null, so the loop in
        // getGoogleAppFlipJson simply runs zero times.
        if (jslist.size() != 0) {
            scopes = new String[jslist.size()];
            for (int i = 0; i < jslist.size(); i++) {
                scopes[i] = (String) jslist.get(i);
            }
        } else {
            scopes = new String[0];
        }
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("client_id", client_id);
            hashMap.put("redirect_uri", redirect_uri);
            hashMap.put("scopes", scopes);
            // Replaces any earlier pending request, so only the latest save is kept.
            googleAppFlipJson = hashMap;
        } catch (Exception e) {
            LogUtil.e("Exception", "e:" + e);
        }

        LogUtil.log(TAG, "saveGoogleAppFlipJson map:" + map);
        LogUtil.log(TAG, "saveGoogleAppFlipJson googleAppFlipJson:" + googleAppFlipJson);
    }

    @ReactMethod
    public void getGoogleAppFlipJson(Promise promise) {
        LogUtil.log(TAG, "getGoogleAppFlipJson");
        // Gives the activity the current React context on every call, even when nothing is
        // pending.
        GoogleAppFlipActivity.reactContext = mReactContext;
        // Resolves with null when nothing was saved, or when the data was already read or cleared.
        if (promise != null && googleAppFlipJson != null) {
            String clientId = (String) googleAppFlipJson.get("client_id");
            String redirectUri = (String) googleAppFlipJson.get("redirect_uri");
            String[] scopes = (String[]) googleAppFlipJson.get("scopes");

            WritableMap params = Arguments.createMap();
            WritableArray data = new WritableNativeArray();
            for (String str : scopes) {
                data.pushString(str);
            }

            params.putString("client_id", clientId);
            params.putString("redirect_uri", redirectUri);
            params.putArray("scopes", data);

            promise.resolve(params);
            // Clearing after resolving makes the data one-shot: a second get resolves null until
            // the next save.
            googleAppFlipJson = null;
        } else {
            promise.resolve(null);
        }
    }

    /**
     * The access token and error arguments are not used.
     */
    @ReactMethod
    public void replyGoogleAppFlipAuthCode(int code, String authcode, String accessToken, String error) {
        // Passes a fixed first argument of -1 along with the code and auth code from JS. The
        // cancel path passes -2 and -1 instead.
        MainApplication.getInstance().mMainActivity.replyGoogleAppFlipAuthCode(-1, code, authcode);
    }

    @ReactMethod
    public void clearGoogleAppFlipData() {
        googleAppFlipJson = null;
    }

    @ReactMethod
    public void userCancelGoogleAppFlipAuth(String error) {
        // The error string is not passed on; the main activity receives -2, -1 and a null auth
        // code.
        MainApplication.getInstance().mMainActivity.replyGoogleAppFlipAuthCode(-2, -1, null);
    }
}
