/*
 * Draws planar YUV frames with OpenGL ES through GLProgram, using a Y plane of w*h bytes and U and
 * V planes a quarter that size each. update(w,h) allocates the planes and fills them black.
 * update(Y,U,V) copies a caller's frame in. onDrawFrame runs on the GL thread, uploads the planes
 * as textures and draws into the stored viewport rectangle. The plane buffers are shared between
 * the caller's thread and the GL thread, so every use of them in this class synchronizes on this
 * renderer.
 */
package com.dormelin.ppsplayer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * gl GLFrameRenderer
 *
 * 
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer
{

    private GLSurfaceView    mTargetSurface;
    GLProgram        prog = new GLProgram();
    public int mVideoWidth = -1, mVideoHeight = -1;
    public ByteBuffer y;
    public ByteBuffer u;
    public ByteBuffer v;
    /**
     * Rectangle applied on every draw: onSurfaceChanged resets it to the whole surface, and
     * updataGLViewport can replace it until the next surface change.
     */
    private int portX, portY, portW, portH;

    public GLFrameRenderer(GLSurfaceView surface, int w, int h)
    {
        mTargetSurface = surface;
        update(w, h);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        if (!prog.isProgramBuilt())
        {
            prog.buildProgram();
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        GLES20.glViewport(0, 0, width, height);
        portX = 0;
        portY = 0;
        portW = width;
        portH = height;
    }

    public void updataGLViewport(int x, int y, int w, int h)
    {
        portX = x;
        portY = y;
        portW = w;
        portH = h;
    }

    public void onDrawFrame(GL10 gl)
    {
        synchronized (this)
        {
            // Nothing is drawn until update(w,h) has allocated the planes; only y is tested
            // because all three are assigned together under the lock.
            if (y != null)
            {
                // put in update leaves each position after the copied data, so all three buffers
                // are rewound to 0 before buildTextures gets them.
                try
                {
                    // reset pos.
                    ((Buffer) y).position(0);
                    ((Buffer) u).position(0);
                    ((Buffer) v).position(0);

                    // build texture.
                    prog.buildTextures(y, u, v, mVideoWidth, mVideoHeight);
                    // 根据窗口大小，去更新glviewport大小.
                    GLES20.glViewport(portX, portY, portW, portH);
                    // clear color buffer.
                    GLES20.glClearColor(0F, 0F, 0F, 1F);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    // draw.
                    prog.drawFrame();
                }
                catch (OutOfMemoryError e2)
                {
                }
                catch (Exception e3)
                {
                }
            }
        }
    }

    /**
     * Reallocates when the width or the height differs from the current ones; for 1280x720, Y is
     * 921600 bytes and U and V 230400 each.
     */
    public void update(int w, int h)
    {
        if (w > 0 && h > 0)
        {
            // With the same size, the existing planes and their contents are kept.
            if (w != mVideoWidth || h != mVideoHeight)
            {
                this.mVideoWidth = w;
                this.mVideoHeight = h;
                int yarraySize = w * h;
                // Integer division drops any remainder, so 1281x721 gives a Y plane of 923601
                // bytes and U and V planes of 230900 bytes each.
                int uvarraySize = yarraySize / 4;
                synchronized (this)
                {
                    y = ByteBuffer.allocateDirect(yarraySize);
                    u = ByteBuffer.allocateDirect(uvarraySize);
                    v = ByteBuffer.allocateDirect(uvarraySize);
                    
                    byte Y[] = new byte[yarraySize];
                    byte U[] = new byte[uvarraySize];
                    byte V[] = new byte[uvarraySize];
                    for (int i = 0; i < uvarraySize; ++i)
                    {
                    	// 128 is neutral chroma and Y 0 is the lowest luma, so the first frame is
                    	// black.
                    	U[i] = (byte)128;
                    	V[i] = (byte)128;
                    }
                    for (int i = 0; i < yarraySize; ++i)
                    {
                    	Y[i] = 0;
                    }
                    // Called while holding the lock; Java monitors are reentrant, so the nested
                    // synchronized block in update does not block here.
                    update(Y, U, V);
                }
            }
        }
    }
    /**
     * Refills the existing planes with the same black frame without reallocating; does nothing
     * while no positive size has been set.
     */
    public void clearblack() {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int yarraySize = mVideoWidth * mVideoHeight;
            int uvarraySize = yarraySize / 4;
            synchronized (this) {
                byte Y[] = new byte[yarraySize];
                byte U[] = new byte[uvarraySize];
                byte V[] = new byte[uvarraySize];

                for (int i = 0; i < uvarraySize; ++i) {
                    U[i] = (byte) 128;
                    V[i] = (byte) 128;
                }
                for (int i = 0; i < yarraySize; ++i) {
                    Y[i] = 0;
                }
                update(Y, U, V);
            }
        }
    }
    /**
     * copy the Y, U and V planes into the frame buffers
     */
    public void update(byte[] Y, byte U[], byte[] V)
    {
        // Requires update(w,h) to have run first. clear only resets position and limit, so an
        // array shorter than its plane leaves the tail of the previous frame, while a longer one
        // makes put throw BufferOverflowException.
        synchronized( this )
        {
            ((Buffer) y).clear();
            ((Buffer) u).clear();
            ((Buffer) v).clear();
            y.put(Y, 0, Y.length);
            u.put(U, 0, U.length);
            v.put(V, 0, V.length);
        }
    }

    public int zoom(float scale, float cx, float cy) {
        return this.prog.zoom(scale, cx, cy);
    }

    public int move(float dx, float dy) {
        return this.prog.move(dx, dy);
    }

    /**
     * zoom2 and move2 also pass the current viewport width and height, unlike zoom and move.
     */
    public int zoom2(float scale) {
        return this.prog.zoom2(scale, this.portW, this.portH);
    }

    public int move2(float dx, float dy) {
        return this.prog.move2(dx, dy, this.portW, this.portH);
    }
}
