/*
 * Displays live camera video in a GLSurfaceView, choosing a renderer from the decode way of the
 * P2P source. Decoded YUV frames go straight to YuvRenderer, while H.264 frames go to a MediaCodec
 * decoder that renders onto a surface owned by CameraRenderer or PanoramaRenderer. initView must
 * run first, because it installs the renderer that every later cast relies on. Frames arrive
 * through FrameChangeInterFace: onFrameChange creates or reconfigures the codec and opens the
 * flg_mediacode_init_over gate, then sendRawBuf passes each frame through setFramDaya to onFrame.
 * The owner's OpenGLCameraInfterface receives size, timestamp, failure and tap callbacks.
 */
package com.ixrelor.ipcam.lib.view.CameraOpenGLView;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import app.panorama.PanoramaRenderer;
import app.jallavo.PageAnimation;
import app.view.GestureHandler;
import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.FrameBuffer;
import com.ixrelor.ipcam.lib.control.FrameChangeInterFace;
import com.tutk.IOTC.Packet;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Map;

public class OpenGLCameraView extends GLSurfaceView implements
        SurfaceHolder.Callback, FrameChangeInterFace {

    /**
     * Holds the active renderer; its concrete class matches decodeWay, and every cast below
     * depends on that match.
     */
    private Renderer m_OpenGLRender = null;

    /**
     * When true, size changes recompute the view height from the video aspect ratio via
     * MSG_SetViewSize.
     */
    private boolean m_isAutoChange = false;
    private int m_dataWidth = 0;
    private int m_dataHeight = 0;
    private int m_viewWidth = 0;
    private int m_viewHeight = 0;

    /**
     * Value 2 is also used: it installs a PanoramaRenderer whose surface texture receives
     * MediaCodec output.
     */
    private int decodeWay = 0; // 0:opengl ; 1:mediacodec


    private static final String MIME_TYPE = "video/avc";
    /**
     * Step added per queued frame to build presentation times: the first queued frame gets 30, the
     * second 60, the third 90.
     */
    private static final int TIME_INTERNAL = 30;

    private MediaCodec decoder = null;
    /**
     * Starts at 1 and only increases, so presentation times keep growing across codec
     * reconfigurations.
     */
    private int mCount = 1;

    /**
     * Gate for sendRawBuf: frames are dropped while it is false, which onFrameChange uses to keep
     * frames away from a codec being reconfigured.
     */
    private boolean flg_mediacode_init_over = false;
    private boolean m_isZoom = true;

    private float m_XDiff = 0;
    private float m_YDiff = 0;
    private float m_Scale = 1.0f;

    private final int DIFF = 100;
    private static final int MSG_SetViewSize = 100;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the view and applies layout changes there.
     */
    private Handler m_Habdler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SetViewSize:
                    try {
                        // Keeps the video aspect ratio at the current view width: 1920x1080 video
                        // in a 1280-wide view gives 1080 * 1280 / 1920 = 720.
                        m_viewHeight = (int) ((float) (m_dataHeight * m_viewWidth) / m_dataWidth);
                        setViewSize(m_viewWidth, m_viewHeight);
                    } catch (Exception e) {

                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    };

    private ScaleGestureDetector mScaleGestureDetector;

    private static final float ZOOM_MAX = 5;

    private Context mContext;

    private OpenGLCameraInfterface openGLCameraInfterface;

    /**
     * Sets up the panorama path: a GLES 3 context, a continuously rendering PanoramaRenderer, and
     * a GestureHandler. Its callbacks forward single taps to the listener, and forward flings,
     * scrolls, releases and pinches to the renderer's current effect when one exists.
     */
    private void init() {
        setEGLContextClientVersion(3);
        m_OpenGLRender = new PanoramaRenderer(mContext);
        setRenderer(m_OpenGLRender);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mGestureRecognizer = new GestureHandler(getContext(), new GestureHandler.NoOpCallback()
        {

            @Override
            public boolean onSingleTap(float x, float y) {
                if (openGLCameraInfterface != null)
                    openGLCameraInfterface.openGLClick(OpenGLCameraView.this, did);
                return true;
            }

            @Override
            public boolean onFling2(float xStart, float yStart, float xEnd, float yEnd) {
                if (m_OpenGLRender != null && ((PanoramaRenderer) m_OpenGLRender).getEffect() != null)
                    ((PanoramaRenderer) m_OpenGLRender).getEffect().onFling(xStart, yStart, xEnd, yEnd);
                return true;
            }

            @Override
            public boolean onScroll2(float x1, float y1, float x2, float y2) {
                if (m_OpenGLRender != null && ((PanoramaRenderer) m_OpenGLRender).getEffect() != null)
                    ((PanoramaRenderer) m_OpenGLRender).getEffect().onScroll(x1, y1, x2, y2);
                return true;
            }

            @Override
            public void onTouchUp() {
                if (m_OpenGLRender != null && ((PanoramaRenderer) m_OpenGLRender).getEffect() != null)
                    ((PanoramaRenderer) m_OpenGLRender).getEffect().settle();
            }

            @Override
            public boolean onScale2(float offsetX, float offsetY, float percent) {
                if (m_OpenGLRender != null && ((PanoramaRenderer) m_OpenGLRender).getEffect() != null)
                    ((PanoramaRenderer) m_OpenGLRender).getEffect().onScale(percent, offsetX, offsetY);
                return true;
            }
        });
        // Asks GLSurfaceView to keep the EGL context across pause, an option only available from
        // Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setPreserveEGLContextOnPause(true);
        }
    }

    private Surface mOutputSurface;

    /**
     * Builds the H.264 decoder with an output surface taken from the renderer. Exceptions are
     * printed and not rethrown; if creation itself fails, decoder stays null and onFrame reports
     * failure.
     */
    private void createMeadiaCodec(int width, int height) {
        try {
            if (decodeWay == 2) {
                // The panorama renderer's surface texture may not exist yet, so the calling thread
                // polls every 5 ms until it does, with no time limit.
                while (((PanoramaRenderer) m_OpenGLRender).getSurfaceTexture() == null)
                    Thread.sleep(5);
                mOutputSurface = new Surface(((PanoramaRenderer) m_OpenGLRender).getSurfaceTexture());
            } else
                mOutputSurface = new Surface(((CameraRenderer) m_OpenGLRender).createSurfaceTexture());
            decoder = MediaCodec.createDecoderByType(MIME_TYPE);

            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            mediaFormat.setInteger("profile", 16);

            decoder.configure(mediaFormat, mOutputSurface, null, 0);

            decoder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires at least two active pointers, because it reads pointer index 1.
     */
    private float distance(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);

        /** 返回两个触摸点之间的距离(使用勾股定理) */
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // Rewrites Annex-B start codes in the frame into 4-byte big-endian NAL lengths
    private void h264tomp4(FrameBuffer framebuf) {
        // Byte 4 is the NAL header after a 4-byte start code, and its low five bits give the NAL
        // unit type. Types 5 and 6 return with the frame unchanged.
        int nalType = framebuf.data[4] & 0x1f;
        if (nalType == 5 || nalType == 6)
            return;
        // Type 7 starts a frame that can hold several NAL units. Up to four 00 00 00 01 start
        // codes are located within the first 150 positions, and the scan reads as far as index
        // 152.
        if (nalType == 7) {
            int[] starts = {0, 0, 0, 0};
            int count = 0;
            for (int i = 0; i < 150; i++) {
                byte[] data = framebuf.data;
                if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 0) {
                    int next = i + 3;
                    if (data[next] == 1) {
                        starts[count] = i;
                        if (++count == 4)
                            break;
                        // Skips past the matched start code so its bytes are not scanned again.
                        i = next;
                    }
                }
            }
            if (starts[1] == 0) {
                System.arraycopy(Packet.intToByteArray_Big(framebuf.length - 4), 0, framebuf.data, 0, 4);
            }
            // Each start code is overwritten with the length of the unit that follows it, up to
            // the next start code or the frame end. With start codes at 0, 20 and 28 in a 100-byte
            // frame, this writes 16 at 0 and 4 at 20. Since no fourth start code was found, it
            // then writes 68 at 28.
            System.arraycopy(Packet.intToByteArray_Big(starts[1] - (starts[0] + 4)), 0, framebuf.data, starts[0], 4);
            System.arraycopy(Packet.intToByteArray_Big(starts[2] - (starts[1] + 4)), 0, framebuf.data, starts[1], 4);
            if (starts[3] == 0) {
                System.arraycopy(Packet.intToByteArray_Big(framebuf.length - (starts[2] + 4)), 0, framebuf.data, starts[2], 4);
                return;
            }
            System.arraycopy(Packet.intToByteArray_Big(starts[3] - (starts[2] + 4)), 0, framebuf.data, starts[2], 4);
            System.arraycopy(Packet.intToByteArray_Big(framebuf.length - (starts[3] + 4)), 0, framebuf.data, starts[3], 4);
            return;
        }
        // Type 8 keeps its start code. Any other type is treated as a single unit and gets the
        // whole frame length minus 4, so a 5000-byte frame gets 4996.
        if (nalType != 8) {
            System.arraycopy(Packet.intToByteArray_Big(framebuf.length - 4), 0, framebuf.data, 0, 4);
        }
    }

    public OpenGLCameraView(Context context) {
        super(context);
        mContext = context;
    }

    private float m_x = 0;
    private float m_y = 0;
    private float m_dis = 300;

    private boolean decode_fail = false;
    private String did;
    private byte buf[];

    private final float ff = 1.0f;
    private float base = 1.0f;
    private boolean drag_flg = true;

    private Calendar m_touchDownT;
    private FrameCallback mCallback;

    public interface FrameCallback {
    }

    @Override
    public void refreshDid(String did) {
        this.did = did;
    }

    /**
     * Reads the did and decode way from the API object and installs the matching renderer; values
     * other than 0, 1 and 2 install none. Way 0 opens the gate at once because no codec is needed,
     * while ways 1 and 2 keep it closed until onFrameChange configures the decoder.
     */
    public void initView(Base_P2P_Api baseApi) {
        this.did = baseApi.base_did;
        decodeWay = baseApi.getDecodeWay();
        if (decodeWay == 0) {
            setEGLContextClientVersion(2);
            m_OpenGLRender = new YuvRenderer();
            setRenderer(m_OpenGLRender);
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            flg_mediacode_init_over = true;
        } else if (decodeWay == 1) {
            setEGLContextClientVersion(2);
            m_OpenGLRender = new CameraRenderer(mContext);
            setRenderer(m_OpenGLRender);
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            flg_mediacode_init_over = false;
        } else if (decodeWay == 2) {
            init();
            flg_mediacode_init_over = false;
        }

    }

    public OpenGLCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Same as initView(baseApi) with decode way 1, except that the did is left unset.
     */
    public void initView() {
        setEGLContextClientVersion(2);
        decodeWay = 1;
        m_OpenGLRender = new CameraRenderer(mContext);
        setRenderer(m_OpenGLRender);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        flg_mediacode_init_over = false;
    }

    private GestureDetector mGestureDetector;
    private PageAnimation mCurrentMode;

    /**
     * After a decode failure the old codec is released. A new one is created and configured on
     * the existing output surface.
     */
    private void reConfigDecoder(int width, int height) {
        // Without a prior failure, the same codec is flushed and stopped before reconfiguring;
        // after a failure, it is released and replaced. Both paths reuse mOutputSurface, so it
        // must still be valid, and a null decoder returns with nothing done.
        try {
            if (decoder == null)
                return;
            Log.i("aaaa", "OLD:" + m_dataWidth + "NEW:" + width);
            if (!decode_fail) {
                decoder.flush();
                decoder.stop();
            } else {
                decoder.release();
                decoder = MediaCodec.createDecoderByType(MIME_TYPE);
                Log.i("55555 hhhhhh", "RESET DECODE");
            }
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            decoder.configure(mediaFormat, mOutputSurface, null, 0);
            decoder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one compressed frame without waiting; if no input buffer is free, the frame is
     * dropped and true is still returned. Every output buffer ready at that moment is released
     * with render set to true, which draws it to the output surface. False comes only from a null
     * decoder or an exception.
     */
    public boolean onFrame(byte[] buf, int offset, int length) {
        boolean success = false;
        try {
            if (decoder == null) {
                success = false;
            } else {
                int inputIndex = decoder.dequeueInputBuffer(0);
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = decoder.getInputBuffers()[inputIndex];
                    inputBuffer.clear();
                    inputBuffer.put(buf, offset, length);
                    decoder.queueInputBuffer(inputIndex, 0, length, mCount * TIME_INTERNAL, 0);
                    mCount++;

                }
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
                while (outputIndex >= 0) {
                    decoder.releaseOutputBuffer(outputIndex, true);
                    outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
                }
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    @Override
    public boolean onFrameChange(Base_P2P_Api baseApi, int dataWidth, int dataHeight) {
        did = baseApi.base_did;
        flg_mediacode_init_over = false;

        if (decoder == null) {
            createMeadiaCodec(dataWidth, dataHeight);
        } else {
            reConfigDecoder(dataWidth, dataHeight);
        }
        m_dataWidth = dataWidth;
        m_dataHeight = dataHeight;
        if (m_isAutoChange) {
            // 100 equals MSG_SetViewSize, so this posts the aspect-ratio resize to the Handler's
            // thread.
            m_Habdler.sendEmptyMessage(100);
        }
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (openGLCameraInfterface != null) {
            openGLCameraInfterface.onShowVideo(m_dataWidth, m_dataHeight);
        }
        flg_mediacode_init_over = true;
        decode_fail = false;
        return flg_mediacode_init_over;
    }

    public void startVideo(Base_P2P_Api baseApi, final boolean isPause ) {

    }

    /**
     * Size-change path for decode way 0, where no codec exists: only the stored size, the optional
     * resize and the listener are updated.
     */
    public void onFrameChangeSoftDecode(Base_P2P_Api baseApi, int width, int height) {
        m_dataWidth = width;
        m_dataHeight = height;
        if (m_isAutoChange) {
            m_Habdler.sendEmptyMessage(100);
        }
        if (openGLCameraInfterface != null) {
            openGLCameraInfterface.onShowVideo(m_dataWidth, m_dataHeight);
        }
    }

    /**
     * Dispatches a snapshot request to the renderer that matches decodeWay: way 0 sets a flag, way
     * 1 calls takeSnapshot, and way 2 sets a pending flag.
     */
    public void snapShotthum() {
        if (decodeWay == 0)
            ((YuvRenderer) m_OpenGLRender).snapshotRequested = true;
        else if (decodeWay == 1)
            ((CameraRenderer) m_OpenGLRender).takeSnapshot();
        else if (decodeWay == 2)
            ((PanoramaRenderer) m_OpenGLRender).snapshotPending = true;
    }

    public void snapShot() {
        if (decodeWay == 0)
            ((YuvRenderer) m_OpenGLRender).snapshotRequested = true;
        else if (decodeWay == 1)
            ((CameraRenderer) m_OpenGLRender).snapshotRequested = true;
        else if (decodeWay == 2)
            ((PanoramaRenderer) m_OpenGLRender).snapshotPending = true;
    }

    /**
     * Only ways 1 and 2 are handled, so with way 0 the call does nothing.
     */
    public void snapShot2() {
        if (decodeWay == 1)
            ((CameraRenderer) m_OpenGLRender).snapshotLastFrame();
        else if (decodeWay == 2)
            ((PanoramaRenderer) m_OpenGLRender).notifySnapshot();
    }

    /**
     * Must follow initView, since the renderer is cast here and also given the listener; the
     * panorama renderer takes it as its snapshot listener.
     */
    public void setOpenGLCamraInterface(OpenGLCameraInfterface openGLCameraInfterface) {
        this.openGLCameraInfterface = openGLCameraInfterface;
        if (decodeWay == 0)
            ((YuvRenderer) m_OpenGLRender).listener = openGLCameraInfterface;
        else if (decodeWay == 1)
            ((CameraRenderer) m_OpenGLRender).listener = openGLCameraInfterface;
        else if (decodeWay == 2)
            ((PanoramaRenderer) m_OpenGLRender).snapshotListener = openGLCameraInfterface;
    }

    public void setmCallback(FrameCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Every touch is consumed. Only the panorama setup creates mGestureRecognizer, so with ways 0
     * and 1 touches are swallowed without effect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureRecognizer != null)
            mGestureRecognizer.handleTouchEvent(event);
        return true;
    }

    private GestureHandler mGestureRecognizer;

    @Override
    public void sendRawBuf(Base_P2P_Api baseApi, FrameBuffer framebuf) {

        if (flg_mediacode_init_over) {
            if (framebuf != null && baseApi != null)
                setFramDaya(framebuf);
        } else {
            Log.i("MKMKMK", "sendRawBuf-------else---did = " + baseApi.base_did);
        }
    }

    /**
     * Same as setViewSize, but it also stores whether later size changes should resize the view
     * automatically.
     */
    public void setAutoSize(int width, int height, boolean isAutosize) {
        this.m_viewWidth = width;
        this.m_viewHeight = height;
        this.m_isAutoChange = isAutosize;
        ViewGroup.LayoutParams layout = getLayoutParams();
        if (layout == null) {
            layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layout.width = m_viewWidth;
        layout.height = m_viewHeight;
        setLayoutParams(layout);
    }

    /**
     * Applies explicit pixel sizes to the layout, first creating wrap-content params when the view
     * has none.
     */
    public void setViewSize(int width, int height) {
        this.m_viewWidth = width;
        this.m_viewHeight = height;
        ViewGroup.LayoutParams layout = getLayoutParams();
        if (layout == null) {
            layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layout.width = m_viewWidth;
        layout.height = m_viewHeight;
        setLayoutParams(layout);
    }

    /**
     * Routes one frame by decode way. Way 0 copies the YUV data into a new array for YuvRenderer.
     * With auto size on, it also triggers a resize when the frame's size differs from the stored
     * one.
     */
    public void setFramDaya(FrameBuffer framebuffer) {
        if (decodeWay == 0) {
            if (m_isAutoChange) {
                if (m_dataWidth != framebuffer.yuvData.width || m_dataHeight != framebuffer.yuvData.height) {
                    m_dataWidth = framebuffer.yuvData.width;
                    m_dataHeight = framebuffer.yuvData.height;
                    m_Habdler.sendEmptyMessage(100);
                }
            }
            byte[] tmp = new byte[framebuffer.yuvData.yuvbuffer.remaining()];
            framebuffer.yuvData.yuvbuffer.position(0);
            framebuffer.yuvData.yuvbuffer.get(tmp);
            ((YuvRenderer) m_OpenGLRender).setFrame(tmp, framebuffer.yuvData.width, framebuffer.yuvData.height);
        } else if (decodeWay == 1 || decodeWay == 2) {
            // Ways 1 and 2 copy the compressed bytes before decoding. Once decode_fail is set,
            // frames skip the codec until onFrameChange clears it. The flag is only set when a
            // listener is present, so without one each frame retries the codec.
            buf = new byte[framebuffer.length];
            System.arraycopy(framebuffer.data, 0, buf, 0, framebuffer.length);
            if (!decode_fail) {
                if (!onFrame(buf, 0, buf.length)) {
                    if (openGLCameraInfterface != null) {
                        openGLCameraInfterface.onDecodFail(did);
                        decode_fail = true;
                    }
                    requestRender();
                    return;
                }
            }

            // Frames that skip the codec after a failure still report their timestamp.
            if (openGLCameraInfterface != null) {
                openGLCameraInfterface.onShowTimeScale(framebuffer.head.timeStamp);
            }
        }
        requestRender();
    }

    public void setIsSupportZoom(boolean isZoom) {
        this.m_isZoom = isZoom;
    }

    /**
     * Releases the output surface, then stops and releases the codec, then the renderer; any
     * exception is printed and ends the sequence. Afterwards decoder is null, so onFrame returns
     * false until onFrameChange builds a new codec.
     */
    public void releaseGl() {
        try {
            if (mOutputSurface != null) {
                mOutputSurface.release();
                mOutputSurface = null;
            }
            if (decoder != null) {
                decoder.stop();
                decoder.release();
                decoder = null;
            }
            if (m_OpenGLRender != null) {
                if (m_OpenGLRender instanceof CameraRenderer)
                    ((CameraRenderer) m_OpenGLRender).release();
                else if (m_OpenGLRender instanceof YuvRenderer)
                    ((YuvRenderer) m_OpenGLRender).release();
                else if (m_OpenGLRender instanceof PanoramaRenderer)
                    ((PanoramaRenderer) m_OpenGLRender).release();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Panorama-only: the cast assumes decode way 2.
     */
    public void setDisplayMode(PanoramaRenderer.ProjectionMode mode) {
        ((PanoramaRenderer) m_OpenGLRender).setProjectionMode(mode);
    }

    public void setAutoMotion(boolean motion) {
        // Applies the auto-flip setting to every effect in the renderer's map, not just the
        // current one.
        for (Map.Entry<PanoramaRenderer.ProjectionMode, PageAnimation> entry : ((PanoramaRenderer) m_OpenGLRender).getEffectMap().entrySet())
            entry.getValue().setAutoFlip(motion);
    }

    /**
     * Queues the runnable on the GL rendering thread.
     */
    public void runOnGLThread(Runnable runnable) {
        queueEvent(runnable);
    }

    /**
     * The issmall value is stored as the renderer's paused flag, and way 0 ignores the call.
     */
    public void setisbigscreen(boolean issmall) {
        if (decodeWay == 1)
            ((CameraRenderer) m_OpenGLRender).paused = issmall;
        else if (decodeWay == 2)
            ((PanoramaRenderer) m_OpenGLRender).paused = issmall;
    }

    /**
     * Panorama-only. Writes the fisheye geometry into the renderer's transform and copies at most
     * five coefficients, so a three-element array sets the first three and leaves the rest as they
     * were.
     */
    public void setFisheyeParams(int centerX, int centerY, int radius, int width, int height, float[] coefficients) {
        ((PanoramaRenderer) m_OpenGLRender).getTransform().centerX = centerX;
        ((PanoramaRenderer) m_OpenGLRender).getTransform().centerY = centerY;
        ((PanoramaRenderer) m_OpenGLRender).getTransform().radius = radius;
        ((PanoramaRenderer) m_OpenGLRender).getTransform().width = width;
        ((PanoramaRenderer) m_OpenGLRender).getTransform().height = height;
        for (int i = 0; i < coefficients.length && i < 5; i++) {
            ((PanoramaRenderer) m_OpenGLRender).getTransform().coefficients[i] = coefficients[i];
        }
    }
}
