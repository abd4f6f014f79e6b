package com.tormeza.view;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.util.LogUtil;

/**
 * Shows the back camera's preview and keeps its last frame (NV21, the preview's default format),
 * so that the colour shown at a point of the view can be read.
 */
public class SurfacePreView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final static String TAG = SurfacePreView.class.getSimpleName();
    private Camera mCamera;
    private byte[] mFrame;
    private int mFrameWidth;
    private int mFrameHeight;

    public SurfacePreView(Context context) {
        this(context, null);
    }

    public SurfacePreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // open() gives the first back-facing camera, or null when there is none; the next call
            // then throws, and the catch below logs it.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtil.e(TAG, "camera: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The callback is cleared first so that no frame arrives while the camera is stopped
            // and released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Read on every frame, so the stored size always matches the stored buffer.
        Camera.Size size = camera.getParameters().getPreviewSize();
        mFrameWidth = size.width;
        mFrameHeight = size.height;
        mFrame = data;
    }

    /**
     * The colour shown at the view's point (x, y), or transparent before the first frame.
     */
    public int getRGBcolor(int x, int y) {
        // Read once so that one frame serves the whole lookup even if a new one arrives meanwhile.
        byte[] frame = mFrame;
        if (frame == null || getWidth() == 0 || getHeight() == 0) {
            return Color.TRANSPARENT;
        }
        // Scales from view to frame and clamps to the frame's edges: a view 1080 wide over a
        // 640-wide frame maps x = 540 to 320.
        int frameX = Math.min(Math.max(x * mFrameWidth / getWidth(), 0), mFrameWidth - 1);
        int frameY = Math.min(Math.max(y * mFrameHeight / getHeight(), 0), mFrameHeight - 1);
        // NV21: a full Y plane, then one V,U pair for each 2x2 block of pixels.
        int luma = frame[frameY * mFrameWidth + frameX] & 0xff;
        // The VU plane starts after width*height luma bytes, and each of its rows covers two pixel
        // rows. frameX rounded down to even points at the pair's V. For 640x480, pixel (5, 3)
        // reads index 307200 + 640 + 4 = 307844.
        int chroma = mFrameWidth * mFrameHeight + (frameY / 2) * mFrameWidth + (frameX & ~1);
        int v = (frame[chroma] & 0xff) - 128;
        int u = (frame[chroma + 1] & 0xff) - 128;
        // Full-range BT.601 coefficients, as JPEG uses; luma gets no offset of 16.
        return Color.rgb(clamp(luma + 1.402f * v),
                clamp(luma - 0.344f * u - 0.714f * v),
                clamp(luma + 1.772f * u));
    }

    private static int clamp(float value) {
        return Math.min(Math.max(Math.round(value), 0), 255);
    }
}
