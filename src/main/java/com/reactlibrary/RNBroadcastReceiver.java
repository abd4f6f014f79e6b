/*
 * Handles system broadcasts. On the EZVIZ OAuth success action it calls the single statically
 * registered callback once and then clears it, so later broadcasts do nothing until setListener is
 * called again. Connectivity broadcasts are matched but produce no action.
 */
package com.reactlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

/**
 * @Description 广播接收的,监听萤石登录成功广播并通知注册的监听
 */
public class RNBroadcastReceiver extends BroadcastReceiver {

    private final static String TAG = RNBroadcastReceiver.class.getSimpleName();
    /**
     * Static, so the instance the system creates to deliver a broadcast sees the callback set
     * through the static setter. Only one callback is held, and each setListener call replaces the
     * previous one.
     */
    private static EzvizListenterCallBack mCallBack;

    //注册一个监听
    public static void setListener(EzvizListenterCallBack callBack) {
        mCallBack = callBack;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive intent:" + intent.getAction());
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { //网络连接广播
        } else if (action.equals("com.videogo.action.OAUTH_SUCCESS_ACTION")) {//登录成功
            Log.i(TAG, "onReceive: OAUTH_SUCCESS_ACTION");
            if (mCallBack != null) {
                mCallBack.loginSuccess(true);//通知登录成功
                // Cleared right after the call, so one login notifies the waiting caller once and
                // a repeated broadcast is ignored.
                mCallBack = null;
            }
        }
    }
}
