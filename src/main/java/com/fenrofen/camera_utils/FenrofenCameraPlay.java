/*
 * Wraps one CameraPlayer in a lazily created singleton. It adapts the player's single
 * success/failure listener into the narrower connect and disconnect callbacks. Callers take the
 * instance from getInstance, then connect, check the login state or disconnect, all on the same
 * shared player.
 */
package com.fenrofen.camera_utils;

import android.util.Log;

import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * 封装mCameraPlayer的单例
 */
public class FenrofenCameraPlay {

    private static final String TAG = FenrofenCameraPlay.class.getSimpleName();

    private static FenrofenCameraPlay cameraInstance;

    /**
     * This field is public and held by the one instance, so every caller shares this player and
     * its connection state.
     */
    public CameraPlayer mCameraPlayer = new CameraPlayer();


    /**
     * 外部获取单例实例
     */
    public static FenrofenCameraPlay getInstance() {
        if (cameraInstance == null) {
            cameraInstance = new FenrofenCameraPlay();
        }

        return cameraInstance;
    }

    private FenrofenCameraPlay() {

    }

    /**
     * 检查IPC连接是否存在
     *
     * @return true 表示存在
     */
    public boolean checkIPC2() {

        // Reports whether the player is logged in, which this class treats as the IPC connection
        // existing.
        return mCameraPlayer.IsLogined();
    }


    /**
     * 创建IPC2连接
     */
    public void connectIPC2(String ipc, CameraPlayConnectInterface callback) {

        // The callback is dereferenced in both branches, so it must not be null.
        mCameraPlayer.connectIPC2(ipc, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String success) {
                Log.i(TAG, "创建IPC连接成功:" + success);
                callback.connectIPCSuccess();
            }

            @Override
            public void PPFailureError(String error) {
                Log.i(TAG, "创建IPC连接失败:" + error);
                callback.connectIPCFailed();
            }
        });

    }

    /**
     * 断开IPC二的连接
     */
    public void disConnectIPC2(CameraPlayDisconnectInterface callback) {

        mCameraPlayer.disconnectIPC(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String success) {
                Log.i(TAG, "断开IPC连接成功:" + success);
                callback.disConnectIPCSuccess();
            }

            @Override
            public void PPFailureError(String failueError) {
                Log.i(TAG, "断开IPC连接失败:" + failueError);
                callback.disConnectIPCFailed();
            }
        });
    }

}
