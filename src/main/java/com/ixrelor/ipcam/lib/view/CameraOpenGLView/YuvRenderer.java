/*
 * Shows software-decoded video. setFrame stores the newest I420 buffer under the lock. Each
 * onDrawFrame on the GL thread uploads the three planes as luminance textures on units 0 to 2 and
 * draws a quad over the whole view; its fragment shader turns YUV into RGB. The static helpers
 * attribute, shader and readPixels are shared with CameraRenderer. A snapshot flag makes the next
 * draw read the view back into a bitmap for the listener.
 */
package com.ixrelor.ipcam.lib.view.CameraOpenGLView;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.encoder.util.BoostBitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws software-decoded I420 frames (Y plane, then U and V at a quarter size each) over the whole
 * view. A snapshot request reads back the next drawn frame and hands it to the listener.
 */
public class YuvRenderer implements GLSurfaceView.Renderer {
    private static final String VERTEX_SHADER =
            "attribute vec4 position; attribute vec2 texCoord; varying vec2 coord;"
                    + "void main() { gl_Position = position; coord = texCoord; }";
    /**
     * Chroma bytes centre on 128, so subtracting 0.5 centres U and V on zero before the BT.601
     * full-range coefficients are applied; for example Y 0.5, U 0.5, V 0.5 gives grey (0.5, 0.5,
     * 0.5).
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float; varying vec2 coord; uniform sampler2D y; uniform sampler2D u; uniform sampler2D v;"
                    + "void main() { float Y = texture2D(y, coord).r; float U = texture2D(u, coord).r - 0.5;"
                    + " float V = texture2D(v, coord).r - 0.5;"
                    + " gl_FragColor = vec4(Y + 1.402 * V, Y - 0.344 * U - 0.714 * V, Y + 1.772 * U, 1.0); }";
    /**
     * Here t runs opposite to y, so the first uploaded row, the image's top, lands at the top of
     * the view.
     */
    private static final float[] VERTICES = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    public boolean snapshotRequested = false;
    public OpenGLCameraInfterface listener;

    private final FloatBuffer vertices = ByteBuffer.allocateDirect(VERTICES.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(VERTICES);
    /**
     * One texture per plane, Y, U, V, bound on texture units 0, 1 and 2 in that order.
     */
    private final int[] textures = new int[3];
    private int program;
    /**
     * Kept by reference from setFrame, so its bytes are read at draw time, not when setFrame is
     * called.
     */
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private int viewWidth;
    private int viewHeight;

    /** Keeps the frame for the next draw; the view asks for that draw. */
    public synchronized void setFrame(byte[] yuv, int width, int height) {
        // Holding the lock means a draw never pairs one frame's bytes with another frame's width
        // and height.
        frame = yuv;
        frameWidth = width;
        frameHeight = height;
    }

    /**
     * Dropping the frame makes later draws only clear the view to black; program 0 marks the GL
     * objects as freed, so a repeated call does nothing.
     */
    public synchronized void release() {
        frame = null;
        if (program != 0) {
            GLES20.glDeleteTextures(3, textures, 0);
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // The clear comes before the checks, so the view is black when there is no frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (frame == null || program == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        // I420 offsets: for 640x480, Y takes bytes 0 to 307199, U starts at 307200 (76800 bytes,
        // 320x240), V starts at 384000, and the frame is 460800 bytes in all.
        int quarter = frameWidth * frameHeight / 4;
        plane(0, "y", 0, frameWidth, frameHeight);
        plane(1, "u", frameWidth * frameHeight, frameWidth / 2, frameHeight / 2);
        plane(2, "v", frameWidth * frameHeight + quarter, frameWidth / 2, frameHeight / 2);
        attribute(program, vertices, "position", 0);
        attribute(program, vertices, "texCoord", 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        if (snapshotRequested) {
            snapshotRequested = false;
            if (listener != null) {
                listener.onSnapshot(readPixels(viewWidth, viewHeight));
            }
        }
    }

    /**
     * Uploads one plane as a texture of one byte per texel on the given unit, respecifying it on
     * every frame, and points the sampler uniform of that name at the unit; the shader reads the
     * byte from .r.
     */
    private void plane(int unit, String name, int offset, int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        // wrap sets the buffer's position to offset, which is where GL starts reading.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame, offset, width * height));
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    /** Points the program's attribute at the interleaved x, y, s, t vertices, from offset on. */
    static void attribute(int program, FloatBuffer vertices, String name, int offset) {
        int location = GLES20.glGetAttribLocation(program, name);
        // The position counts floats, so offset 2 skips x and y; the stride of 16 bytes is the
        // four floats of each vertex.
        vertices.position(offset);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(location);
    }

    /**
     * Compiles one shader and returns its handle for glAttachShader in either renderer.
     */
    static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** The view's pixels as a bitmap, top row first. */
    static Bitmap readPixels(int width, int height) {
        // Each buffer holds width*height ints; a 1080x1920 view needs about 8.3 MB per buffer.
        int[] rgba = new int[width * height];
        int[] argb = new int[width * height];
        // glReadPixels returns rows bottom row first, with each pixel's bytes in R, G, B, A memory
        // order; Convert fills argb, the array createBitmap reads as ARGB_8888 colours.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(rgba));
        BoostBitmap.Convert(rgba, argb, width, height);
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }
}
