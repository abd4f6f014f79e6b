// Plain stand-in for Umeng push's UmengNotifyClickActivity: Umeng's SDK and its cloud can't be had
// here.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The activity a vendor channel opens when the user taps a message that came while the app was not
 * running; the message is the intent's "body" extra, handed to onMessage.
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("body")) {
            onMessage(getIntent());
        }
    }

    public void onMessage(Intent intent) {
    }
}
