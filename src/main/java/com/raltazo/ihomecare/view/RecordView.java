package com.raltazo.ihomecare.view;

import android.content.Context;
import android.view.MotionEvent;

import com.ixrelor.ipcam.lib.view.CameraOpenGLView.OpenGLCameraView;

/**
 * OpenGL view used for recording playback.
 */
public class RecordView extends OpenGLCameraView {

    private static final String TAG = "RecordView";


    public RecordView(Context context) {
        super(context);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
