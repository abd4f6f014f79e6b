/*
 * A FrameLayout that holds one `CameraView` filling its whole area. React Native creates this
 * container, and p2p info set on it is passed to the inner view.
 */
package com.raltazo.ihomecare.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;

public class CameraViewContainer extends FrameLayout {
    CameraView mCameraView;

    public CameraViewContainer(@NonNull Context context) {
        super(context);
        // Created once in the constructor and sized MATCH_PARENT, so it covers the container and
        // `getCameraView` returns it from construction on.
        mCameraView = new CameraView(context);
        mCameraView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mCameraView);
    }

    public CameraView getCameraView() {
        return mCameraView;
    }

    public void setCameraViewP2pInfo(ReadableMap map) {
        mCameraView.setP2pInfo(map);
    }
}
