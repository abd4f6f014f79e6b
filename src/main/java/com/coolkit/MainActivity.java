package com.coolkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import com.belvezo.bluetooth.opulinks.controller.OpenBluetoothCallback;
import com.facebook.react.bridge.Callback;
import com.util.android_permission.PermissionsUtil;

/**
 * The launcher activity, which hosts the React Native screens. MainApplication.mMainActivity
 * points at it while it lives.
 */
public class MainActivity extends Activity {

    /** JS callbacks waiting for the answer to a request this activity made; each answers once. */
    public Callback mLocationPermissionCallback;
    public Callback mLocationServiceCallback;
    public Callback mSwitchWiFiCallback;
    public Callback mPermissionCallback;
    /** Gets the answer to the request that asks the user to turn Bluetooth on (10006). */
    private OpenBluetoothCallback openBluetoothCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The newest MainActivity takes the reference; an old one's onDestroy can run after a new
        // one's onCreate.
        MainApplication.getInstance().mMainActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Clears only its own reference, so a newer activity's reference survives.
        if (MainApplication.getInstance().mMainActivity == this) {
            MainApplication.getInstance().mMainActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Hands the answer to a permission request to the JS callback waiting for it: true when every
     * permission asked for was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 10001 is the location permission request; 10003 is the general one.
        switch (requestCode) {
            case 10001:
                reply(mLocationPermissionCallback, PermissionsUtil.isGranted(grantResults));
                // Cleared after replying, because a React Native callback may be invoked only
                // once.
                mLocationPermissionCallback = null;
                break;
            case 10003:
                reply(mPermissionCallback, PermissionsUtil.isGranted(grantResults));
                mPermissionCallback = null;
                break;
        }
    }

    /** The callback the answer to request 10006 goes to; null clears it. */
    public void setOpenBluetoothCallback(OpenBluetoothCallback callback) {
        openBluetoothCallback = callback;
    }

    /**
     * Hands the answer of a screen opened for a result (location or Wi-Fi settings, turning
     * Bluetooth on) to whoever waits for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002: {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // The answer is whether location is on now, by GPS or network, not the settings
                // screen's result code.
                reply(mLocationServiceCallback, locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
                mLocationServiceCallback = null;
                break;
            }
            case 10004:
                // The JS side is told only that the Wi-Fi settings closed, with no arguments.
                reply(mSwitchWiFiCallback);
                mSwitchWiFiCallback = null;
                break;
            // This callback is never cleared here, so it hears every later 10006 result until it
            // is replaced or set to null.
            case 10006:
                if (openBluetoothCallback != null) {
                    openBluetoothCallback.onResult(resultCode);
                }
                break;
        }
    }

    /**
     * A callback that was never set or was already answered is skipped.
     */
    private static void reply(Callback callback, Object... args) {
        if (callback != null) {
            callback.invoke(args);
        }
    }

    /**
     * Answers the Google app's App Flip request that GoogleAppFlipActivity holds: resultCode
     * RESULT_OK (-1) with the authorization code, or -2 with the error code.
     */
    public void replyGoogleAppFlipAuthCode(int resultCode, int code, String authCode) {
        GoogleAppFlipActivity request = GoogleAppFlipActivity.pendingRequest;
        // With no request waiting (already answered, or its activity destroyed), the answer is
        // dropped.
        if (request == null) {
            return;
        }
        Intent data = new Intent();
        if (resultCode == RESULT_OK) {
            data.putExtra("AUTHORIZATION_CODE", authCode);
        } else {
            data.putExtra("ERROR_TYPE", code);
        }
        // setResult must come before finish, or the Google app gets no result.
        request.setResult(resultCode, data);
        request.finish();
    }

    /**
     * Sends the user back to the Alexa app through the redirect URI, with the linking's answer.
     */
    public void alexaAccountLinkingAuthSuccess(String clientId, String redirectUri, String state) {
        // client_id and state are appended to any query the redirect URI already has.
        openRedirectUri(Uri.parse(redirectUri).buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("state", state).build());
    }

    /**
     * url is where the failure goes; it gets error, error_description and state appended.
     */
    public void alexaAccountLinkingAuthFail(String error, String errorDescription, String state, String url) {
        openRedirectUri(Uri.parse(url).buildUpon()
                .appendQueryParameter("error", error)
                .appendQueryParameter("error_description", errorDescription)
                .appendQueryParameter("state", state).build());
    }

    private void openRedirectUri(Uri uri) {
        // ACTION_VIEW lets the system pick the app that handles the redirect URI.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
