/*
 * Signs a message from JS with HMAC-SHA256 and returns the Base64 digest through a promise.
 * jointParams builds the key as keyID followed by a string that MainApplication.getParams selects
 * using betaFlag. Algorithm or key errors resolve an empty string instead of rejecting.
 */
package com.raltalix.module;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.coolkit.MainApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.util.LogUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MomokoAuth extends ReactContextBaseJavaModule {

    public MomokoAuth(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "MomokoAuth";
    }


    @ReactMethod
    public void getKey(String message, boolean betaFlag, String keyID, Promise promise) {
        String params = jointParams(betaFlag, keyID);

        LogUtil.log("momoko encode message:", message);

        try {
            Mac hmacSha256 = Mac.getInstance("HmacSHA256");
            // getBytes uses the default charset, which is UTF-8 on Android, for both the key and
            // the message.
            SecretKeySpec secKey = new SecretKeySpec(params.getBytes(), "HmacSHA256");
            hmacSha256.init(secKey);
            // Base64.DEFAULT adds a trailing newline, so the 32-byte digest reaches JS as 44
            // characters plus a newline.
            String encodedString = Base64.encodeToString(hmacSha256.doFinal(message.getBytes()), Base64.DEFAULT);
            promise.resolve(encodedString);
            LogUtil.log("momoko encode hash:", encodedString);
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
            promise.resolve("");
        } catch (InvalidKeyException e3) {
            e3.printStackTrace();
            promise.resolve("");
        }
    }

    public String jointParams(boolean betaFlag, String keyID) {
        MainApplication app = MainApplication.getInstance();
        String params = app.getParams(betaFlag);
        // keyID comes first in the key. A null keyID turns into the text null through string
        // concatenation.
        return keyID + params;
    }

}
