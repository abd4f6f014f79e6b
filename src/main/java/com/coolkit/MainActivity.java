package com.coolkit;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity, which hosts the React Native screens. MainApplication.mMainActivity
 * points at it while it lives.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().mMainActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (MainApplication.getInstance().mMainActivity == this) {
            MainApplication.getInstance().mMainActivity = null;
        }
        super.onDestroy();
    }
}
