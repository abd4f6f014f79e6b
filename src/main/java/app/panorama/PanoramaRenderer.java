/*
 * Implements a GLSurfaceView renderer that draws video frames from a SurfaceTexture through one of
 * four PageAnimation effects, selected by ProjectionMode, and can capture the drawn image as a
 * Bitmap. onSurfaceCreated builds the effects, the GL texture, and the SurfaceTexture that a
 * producer obtains through getSurfaceTexture(). Each onDrawFrame latches the newest frame, draws
 * it with the shared RenderContext transform, and, when snapshotPending is set, reads the viewport
 * back and passes the bitmap to snapshotListener. The instance monitor guards surfaceTexture,
 * effect and effectMap between the GL thread and callers of release and setProjectionMode.
 */
package app.panorama;

import app.jallavo.CoverAnimation;
import app.jallavo.CubeAnimation;
import app.jallavo.CurlAnimation;
import app.jallavo.PageAnimation;
import app.jallavo.SlideAnimation;
import app.gl.texture.GlTexture;
import app.view.RenderContext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.encoder.util.BoostBitmap;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.OpenGLCameraInfterface;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PanoramaRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    public enum ProjectionMode {
        HEMISPHERE(0), CYLINDER(1), BINARY_SREEN(2), FOUR_SREEN(3);

        ProjectionMode(int value) {}
    }

    private Context context;
    /**
     * Empty until onSurfaceCreated runs, and cleared again by release. effect and
     * setProjectionMode both look modes up in this map.
     */
    private Map<ProjectionMode, PageAnimation> effectMap = new HashMap<>();
    private PageAnimation effect;
    private SurfaceTexture surfaceTexture;

    private RenderContext transform = new RenderContext();

    public boolean paused;

    GlTexture textureHelper;

    int viewWidth;
    int viewHeight;
    /**
     * The region captured by snapshots, recorded in onSurfaceChanged so that readPixels matches
     * the active glViewport.
     */
    private int viewX;
    private int viewY;
    private int viewW;
    private int viewH;

    /**
     * Returns null before onSurfaceCreated and again after release.
     */
    public SurfaceTexture getSurfaceTexture() {
        Log.i("aaaa","SurfaceTexture1:"+surfaceTexture);
        return surfaceTexture;
    }

    public PageAnimation getEffect() {
        return effect;
    }

    public RenderContext getTransform() {
        return transform;
    }

    public Map<ProjectionMode, PageAnimation> getEffectMap() {
        return effectMap;
    }

    private ProjectionMode projectionMode = ProjectionMode.HEMISPHERE;

    public PanoramaRenderer(Context context) {
        this.context = context;
    }

    /**
     * Holds the same lock as drawing, so a frame is never drawn while the SurfaceTexture is being
     * released.
     */
    public void release() {
        synchronized (this) {
            if (textureHelper != null) {
                textureHelper.deleteTexture();
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            effectMap.clear();
        }
    }

    public OpenGLCameraInfterface snapshotListener;
    public boolean snapshotPending = false;
    private Bitmap snapshot = null;

    /**
     * Re-sends the most recent snapshot, if one has been taken, without reading new pixels.
     */
    public void notifySnapshot()
    {
        if (snapshot != null)
        {
            if (snapshotListener != null)
                snapshotListener.onSnapshot(snapshot);
        }
    }
    @Override
    public void onDrawFrame(GL10 gl) {
        // Both color and depth are cleared because onSurfaceCreated enables the depth test.
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
        synchronized (this) {
            if (surfaceTexture != null) {
                // Latches the newest producer frame into the GL texture before it is drawn.
                surfaceTexture.updateTexImage();
            }
            effect.drawPages(textureHelper.getTextureId(), viewWidth, viewHeight, transform);
            // The flag is cleared before reading pixels, so each request yields one capture. The
            // capture runs after drawPages, on the GL thread, and so contains the frame just
            // drawn.
            if (snapshotPending)
            {
                snapshotPending = false;
                snapshot = readPixels(viewX, viewY, viewW, viewH, gl);
                if (snapshot != null)
                {
                    if (snapshotListener != null)
                        snapshotListener.onSnapshot(snapshot);
                }
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this) {
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewHeight = height;
        viewWidth = width;
        // viewRect starts as the full surface, so both offsets work out to 0. For example, a
        // 1920x1080 surface gets viewport (0, 0, 1920, 1080) and the same snapshot region.
        Rect viewRect = new Rect(0, 0, width, height);
        if (height < width) { //横屏
            viewRect.offset((width - viewRect.right) / 2, 0);
            GLES30.glViewport(viewRect.left, 0, viewRect.width(), viewRect.height());
            viewX = viewRect.left;
            viewY = 0;
            viewW = viewRect.width();
            viewH = viewRect.height();
        } else {//竖屏
            viewRect.offset(0, (height - viewRect.bottom) / 2);
            GLES30.glViewport(0, height - viewRect.bottom, viewRect.width(), viewRect.height());
            viewX = 0;
            viewY = viewRect.top;
            viewW = viewRect.width();
            viewH = viewRect.height();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        GLES30.glClearColor(0f, 0f, 0f, 1f);
        // Fixed pairing of modes to effects: HEMISPHERE→CurlAnimation, CYLINDER→CoverAnimation,
        // BINARY_SREEN→SlideAnimation, FOUR_SREEN→CubeAnimation.
        effectMap.put(ProjectionMode.HEMISPHERE, new CurlAnimation(context));
        effectMap.put(ProjectionMode.CYLINDER, new CoverAnimation(context));
        effectMap.put(ProjectionMode.BINARY_SREEN, new SlideAnimation(context));
        effectMap.put(ProjectionMode.FOUR_SREEN, new CubeAnimation(context));
        effect = effectMap.get(projectionMode);
        effect.reset();

        textureHelper = new GlTexture();
        textureHelper.createTexture();

        // The SurfaceTexture is bound to the texture id just created, and this is the texture that
        // drawPages samples.
        surfaceTexture = new SurfaceTexture(textureHelper.getTextureId());

        surfaceTexture.setOnFrameAvailableListener(this);
        Log.i("aaaa","SurfaceTexture2:"+surfaceTexture);

        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        GLES30.glDisable(GLES30.GL_CULL_FACE);
    }

    /**
     * Requires effectMap to be populated by onSurfaceCreated, because the looked-up effect is
     * dereferenced immediately. Swapping under the lock keeps an in-progress draw on the previous
     * effect.
     */
    public void setProjectionMode(ProjectionMode projectionMode) {
        synchronized (this) {
            this.projectionMode = projectionMode;
            effect = getEffectMap().get(projectionMode);
            effect.reset();
        }
    }

    /**
     * Must run on the GL thread with the context current. It allocates two w*h int arrays, for
     * example 2,073,600 ints each for 1920x1080, and passes the raw buffer through
     * BoostBitmap.Convert before building an ARGB_8888 bitmap.
     */
    public Bitmap readPixels(int x, int y, int w, int h, GL10 gl)
    {
        int bitmapBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        gl.glReadPixels(x, y, w, h, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, intBuffer);
        BoostBitmap.Convert(bitmapBuffer, bitmapSource, w, h);
        return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
    }

}
