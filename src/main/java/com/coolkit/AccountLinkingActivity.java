package com.coolkit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.raltalix.module.AlexaAccountLinking;

import java.util.HashMap;

/**
 * The target of the Alexa app's account-linking link: it keeps the link's client_id,
 * redirect_uri, scope and state in AlexaAccountLinking.alexaAccountLinkingData for the JS side and
 * opens MainActivity, where the user is asked; the answer goes back through
 * MainActivity.alexaAccountLinkingAuthSuccess / alexaAccountLinkingAuthFail.
 */
public class AccountLinkingActivity extends Activity {
    /** The React context of the AlexaAccountLinking module that last read the request. */
    public static ReactApplicationContext reactContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        if (link != null) {
            String scope = link.getQueryParameter("scope");
            HashMap<String, Object> data = new HashMap<>();
            data.put("client_id", link.getQueryParameter("client_id"));
            data.put("redirect_uri", link.getQueryParameter("redirect_uri"));
            // The link carries the scopes as one space-separated parameter; a missing scope gives
            // an empty array, not null.
            data.put("scopes", scope == null ? new String[0] : scope.split(" "));
            data.put("state", link.getQueryParameter("state"));
            // A later link replaces the data of an earlier one that was not yet read.
            AlexaAccountLinking.alexaAccountLinkingData = data;
        }
        // MainActivity opens even without a link, and this activity finishes at once, so it never
        // stays in the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
