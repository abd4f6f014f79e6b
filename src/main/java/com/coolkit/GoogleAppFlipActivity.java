package com.coolkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.raltalix.module.GoogleAppFlip;
import com.util.OauthUtil;

import java.util.HashMap;

/**
 * Receives the Google app's App Flip request (started for a result). A request from the genuine
 * Google app is kept in GoogleAppFlip.googleAppFlipJson for the JS side, which asks the user in
 * MainActivity and answers through MainActivity.replyGoogleAppFlipAuthCode; this activity waits
 * for that answer. Any other caller is refused at once.
 */
public class GoogleAppFlipActivity extends Activity {
    /** The React context of the GoogleAppFlip module that last read the request. */
    public static ReactApplicationContext reactContext;
    /** The request waiting for the user's answer, or null. */
    static GoogleAppFlipActivity pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller that fails the check gets result -2 with ERROR_TYPE 2 and never reaches
        // MainActivity.
        if (!OauthUtil.validateCallingApp(getCallingActivity(), this)) {
            Intent data = new Intent();
            data.putExtra("ERROR_TYPE", 2);
            setResult(-2, data);
            finish();
            return;
        }
        Intent request = getIntent();
        HashMap<String, Object> json = new HashMap<>();
        json.put("client_id", request.getStringExtra("CLIENT_ID"));
        json.put("redirect_uri", request.getStringExtra("REDIRECT_URI"));
        String[] scopes = request.getStringArrayExtra("SCOPE");
        json.put("scopes", scopes == null ? new String[0] : scopes);
        GoogleAppFlip.googleAppFlipJson = json;
        // This activity stays open: replyGoogleAppFlipAuthCode sets its result and finishes it.
        pendingRequest = this;
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if no newer request has replaced this one.
        if (pendingRequest == this) {
            pendingRequest = null;
        }
        super.onDestroy();
    }
}
