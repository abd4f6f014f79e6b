/*
 * An OpenGL camera view that stores the p2p info map passed in through its container. It also
 * takes every touch event.
 */
package com.raltazo.ihomecare.view;

import android.content.Context;
import android.view.MotionEvent;

import com.facebook.react.bridge.ReadableMap;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.OpenGLCameraView;

public class CameraView extends OpenGLCameraView {
    private static final String TAG = "CameraView";
    private ReadableMap mP2PInfo;

    public CameraView(Context context) {
        super(context);

    }

    public void setP2pInfo(ReadableMap p2pInfo) {
        mP2PInfo = p2pInfo;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true without calling super, so every touch is consumed here and the parent
        // class's touch handling never runs.
        return true;
    }
}
