/*
 * Shows hardware-decoded video. onSurfaceCreated, on the GL thread, makes an external OES texture.
 * createSurfaceTexture waits for that texture and wraps it in a SurfaceTexture the decoder writes
 * into. Each onDrawFrame latches the newest image and draws it as a quad over the whole view. A
 * flag set from any thread makes the next draw read the view back through YuvRenderer.readPixels
 * and pass the bitmap to the listener. Drawing, the wrapping step and release all hold the
 * object's lock.
 */
package com.ixrelor.ipcam.lib.view.CameraOpenGLView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws what MediaCodec decodes into the SurfaceTexture made by createSurfaceTexture, over the
 * whole view. While paused nothing new is drawn. A snapshot request reads back the next drawn frame
 * and hands it to the listener.
 */
public class CameraRenderer implements GLSurfaceView.Renderer {
    private static final String VERTEX_SHADER =
            "attribute vec4 position; attribute vec2 texCoord; varying vec2 coord;"
                    + "void main() { gl_Position = position; coord = texCoord; }";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float; varying vec2 coord; uniform samplerExternalOES frame;"
                    + "void main() { gl_FragColor = texture2D(frame, coord); }";
    /**
     * Four vertices of x, y, s, t for a triangle strip covering clip space from -1 to 1; here t
     * grows with y, unlike YuvRenderer's table, which flips it.
     */
    private static final float[] VERTICES = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    /**
     * Cleared by onDrawFrame once the frame is read back, so one request yields one bitmap.
     */
    public boolean snapshotRequested = false;
    /**
     * While true, onDrawFrame neither latches new images nor draws, except to serve a pending
     * snapshot.
     */
    public boolean paused = false;
    public OpenGLCameraInfterface listener;

    private final FloatBuffer vertices = ByteBuffer.allocateDirect(VERTICES.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(VERTICES);
    /**
     * Stays 0 until onSurfaceCreated runs; volatile so the polling in createSurfaceTexture sees
     * the GL thread's write.
     */
    private volatile int texture;
    private int program;
    private SurfaceTexture surfaceTexture;
    private int viewWidth;
    private int viewHeight;

    public CameraRenderer(Context context) {
    }

    /** The decoder's output; waits until the GL thread has made the texture it streams into. */
    public SurfaceTexture createSurfaceTexture() throws InterruptedException {
        // Polls every 5 ms, so the caller blocks until the GL surface exists; an interrupt ends
        // the wait with InterruptedException.
        while (texture == 0) {
            Thread.sleep(5);
        }
        // Set under the same lock that onDrawFrame and release use to read and clear the field.
        synchronized (this) {
            surfaceTexture = new SurfaceTexture(texture);
            return surfaceTexture;
        }
    }

    /** A thumbnail of the next drawn frame. */
    public void takeSnapshot() {
        snapshotRequested = true;
    }

    /** The frame on screen is the last one; it is read back when it is drawn again. */
    public void snapshotLastFrame() {
        snapshotRequested = true;
    }

    /**
     * The program handle tells whether the GL objects exist, so a second call deletes nothing; GL
     * calls act on the context current on the calling thread.
     */
    public synchronized void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (program != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, YuvRenderer.shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, YuvRenderer.shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        texture = textures[0];
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // There is nothing to draw before createSurfaceTexture; while paused, only a pending
        // snapshot forces a redraw.
        if (surfaceTexture == null || (paused && !snapshotRequested)) {
            return;
        }
        // A snapshot taken while paused redraws the image latched earlier instead of taking a
        // newer one.
        if (!paused) {
            surfaceTexture.updateTexImage();
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "frame"), 0);
        // Both attributes read the same interleaved buffer, position from float 0 and texCoord
        // from float 2.
        YuvRenderer.attribute(program, vertices, "position", 0);
        YuvRenderer.attribute(program, vertices, "texCoord", 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Read back right after drawing and before GLSurfaceView swaps buffers, so the pixels are
        // this frame's; the listener is called on the GL thread.
        if (snapshotRequested) {
            snapshotRequested = false;
            if (listener != null) {
                listener.onSnapshot(YuvRenderer.readPixels(viewWidth, viewHeight));
            }
        }
    }
}
