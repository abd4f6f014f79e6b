/*
 * Shows a camera's H.264 stream by decoding it with a MediaCodec that renders straight onto a
 * Surface wrapped around this TextureView's SurfaceTexture. The texture is captured in
 * onSurfaceTextureAvailable, and onFrameChange then creates or reconfigures the decoder for the
 * stream size. Only after that does it open the gate flag that lets sendRawBuf pass frames through
 * setFramDaya to onFrame. A decode failure closes the feed through decode_fail until the next
 * onFrameChange rebuilds the codec. Size changes can also resize the view through a Handler, and
 * snapShot grabs the rendered bitmap once a frame has been drawn.
 */
package com.ixrelor.ipcam.lib.view.CameraOpenGLView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import app.jallavo.PageAnimation;

import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.FrameBuffer;
import com.ixrelor.ipcam.lib.control.FrameChangeInterFace;
import com.tutk.IOTC.Packet;

import java.nio.ByteBuffer;
import java.util.Calendar;

public class TextureCameraView extends TextureView implements TextureView.SurfaceTextureListener, FrameChangeInterFace {
    private static final float ZOOM_MAX = 5;
    private TextureCameraCallback mCallback;
    private boolean m_isAutoChange = false;
    private SurfaceTexture mSurfaceTexture;
    private Context mContext;
    private Surface mOutputSurface;
    private int m_dataWidth = 0, m_dataHeight = 0;
    private int m_viewWidth = 0, m_viewHeight = 0;
    private OpenGLCameraInfterface openGLCameraInfterface;
    private static final String MIME_TYPE = "video/avc";
    private MediaCodec decoder = null;
    private int mCount = 1;
    private static final int TIME_INTERNAL = 30;
    private static final int MSG_SetViewSize = 100;
    /**
     * Gate read by sendRawBuf: frames are dropped while false, that is, until onFrameChange has
     * finished configuring the decoder or initView selected decode way 0.
     */
    private boolean flg_mediacode_init_over = false;
    private byte buf[];
    private String did;
    private PageAnimation mCurrentMode;


    public interface TextureCameraCallback {
    }

    public TextureCameraView(Context context) {
        super(context);
        mContext = context;
        setSurfaceTextureListener(this);
    }

    public TextureCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setSurfaceTextureListener(this);
    }

    private void init() {
    }

    //创建安卓解码器
    private void createMeadiaCodec(int w, int h, SurfaceTexture surface) {
        try {
            // The codec draws decoded frames into this Surface, so the TextureView shows them
            // without any copy. Exceptions are only printed, so a failed configure can leave
            // decoder non-null but unusable.
            mOutputSurface = new Surface(surface);
            decoder = MediaCodec.createDecoderByType(MIME_TYPE);
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, w, h);
            format.setInteger(MediaFormat.KEY_PROFILE, 16);
            decoder.configure(format, mOutputSurface, null, 0);
            decoder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Replaces the 4-byte start codes of a frame with big-endian NAL unit lengths
    private void h264tomp4(FrameBuffer frame) {
        // The byte after the 4-byte start code holds the NAL type in its low 5 bits. Types 5 and 6
        // are returned unchanged.
        int nalunittype = frame.data[4] & 0x1F;
        if (nalunittype == 5 || nalunittype == 6) {
            return;
        } else if (nalunittype == 7) {
            int sps_pos = 0;
            int pps_pos = 0;
            int idr_pos = 0;
            int sps_pos_c = 0;
            int[] nalPos = new int[]{0, 0, 0, 0};
            // Records the offsets of up to four 00 00 00 01 start codes beginning in the first 150
            // bytes, skipping past each code once it is found.
            for (int i_c = 0; i_c < 150; i_c++) {
                if (frame.data[i_c] == 0x00 && frame.data[i_c + 1] == 0x00) {
                    if (frame.data[i_c + 2] == 0x00 && frame.data[i_c + 3] == 0x01) {
                        nalPos[sps_pos_c] = i_c;
                        sps_pos_c++;
                        if (sps_pos_c == 4) {
                            break;
                        } else {
                            i_c += 3;
                            continue;
                        }
                    }
                }
            }
            // Turns start-code offsets into payload offsets by adding the 4 code bytes. For
            // example, codes at 0, 14 and 22 give sps_pos 4, pps_pos 18 and idr_pos 26.
            for (int i = 0; i < nalPos.length; i++) {
                if (i == 1) {
                    sps_pos = 4 + nalPos[0];
                } else if (i == 2) {
                    pps_pos = nalPos[1] + 4;
                } else if (i == 3) {
                    idr_pos = nalPos[2] + 4;
                }
            }
            if (pps_pos == 4) {
                byte[] spsbyte = Packet.intToByteArray_Big(frame.length - 4);
                System.arraycopy(spsbyte, 0, frame.data, 0, 4);
            }
            // Each length overwrites the start code in front of its unit. With the example
            // offsets, the SPS length is 18-4-4 = 10 and the PPS length is 26-18-4 = 4.
            byte[] spsbyte = Packet.intToByteArray_Big(pps_pos - sps_pos - 4);
            System.arraycopy(spsbyte, 0, frame.data, sps_pos - 4, 4);

            byte[] ppsbyte = Packet.intToByteArray_Big(idr_pos - pps_pos - 4);
            System.arraycopy(ppsbyte, 0, frame.data, pps_pos - 4, 4);

            // Without a fourth start code, the third unit runs to the end of the frame. Otherwise
            // it ends at nalPos[3], and the fourth unit gets the remaining
            // frame.length-(nalPos[3]+4) bytes.
            if (nalPos[3] == 0) {
                byte[] idrebyte = Packet.intToByteArray_Big(frame.length - idr_pos);
                System.arraycopy(idrebyte, 0, frame.data, idr_pos - 4, 4);
            } else {
                byte[] idrebyte = Packet.intToByteArray_Big(nalPos[3] - idr_pos);
                System.arraycopy(idrebyte, 0, frame.data, idr_pos - 4, 4);
                byte[] idrebyt2e = Packet.intToByteArray_Big(frame.length - (nalPos[3] + 4));
                System.arraycopy(idrebyt2e, 0, frame.data, nalPos[3], 4);
            }
        } else if (nalunittype == 8) {

        } else {
            // A frame holding one unit gets its whole payload length, so a 1000-byte frame is
            // prefixed with 996.
            byte[] idrebyte = Packet.intToByteArray_Big(frame.length - 4);
            System.arraycopy(idrebyte, 0, frame.data, 0, 4);
        }
    }

    private void reConfigDecoder(int width, int height) {
        try {
            if (decoder != null) {
                Log.i("aaaa", "OLD:" + m_dataWidth + "NEW:" + width);

                // After a decode failure the old codec is released. A new decoder is created
                // instead and configured on the same output surface.
                if (!decode_fail) {
                    // flush and stop return the codec to a state where configure can be called
                    // again with the new width and height.
                    decoder.flush();
                    decoder.stop();
                } else {
                    decoder.release();
                    decoder = MediaCodec.createDecoderByType(MIME_TYPE);
                    Log.i("55555 hhhhhh", "RESET DECODE");
                }


                MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
                decoder.configure(format, mOutputSurface, null, 0);
                decoder.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        // Decode way 1 waits for onFrameChange before frames are accepted.
        decodeWay = 1;
        flg_mediacode_init_over = false;
    }

    /**
     * Set by setFramDaya when onFrame fails and a listener exists. While true, frames are skipped,
     * and reConfigDecoder rebuilds the codec instead of reusing it. onFrameChange clears it.
     */
    private boolean decode_fail = false;

    public boolean onFrame(byte[] data, int start, int length) {
        try {

            if (decoder != null) {
                // A timeout of 0 makes this non-blocking. When no input buffer is free, the frame
                // is dropped but the method still returns true.
                int inIndex = decoder.dequeueInputBuffer(0);
                if (inIndex >= 0) {
                    ByteBuffer buffer = decoder.getInputBuffers()[inIndex];
                    buffer.clear();
                    buffer.put(data, start, length);
                    // Presentation times are synthetic: the first queued frame is stamped 30, the
                    // second 60, and so on, whatever the stream's own timestamps are.
                    decoder.queueInputBuffer(inIndex, 0, length, mCount * TIME_INTERNAL, 0);
                    mCount++;
                }
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
                // Drains every output buffer that is ready. Releasing with render=true sends each
                // one to the output Surface.
                while (outIndex >= 0) {
                    decoder.releaseOutputBuffer(outIndex, true);
                    outIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
                }

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    @Override
    public boolean onFrameChange(Base_P2P_Api base_api, int width, int height) {
        did = base_api.base_did;
        // Clearing the gate first makes sendRawBuf drop frames while the codec is being rebuilt.
        // It returns false without touching the decoder if the texture is not available yet.
        flg_mediacode_init_over = false;
        if (decoder == null) {
            if (mSurfaceTexture == null) {
                return false;
            }
            createMeadiaCodec(width, height, mSurfaceTexture);
        } else {
            // reConfigDecoder reads decode_fail before it is reset below, so a failed codec is
            // released and recreated rather than flushed.
            reConfigDecoder(width, height);
        }
        m_dataWidth = width;
        m_dataHeight = height;
        if (m_isAutoChange) {
            m_Habdler.sendEmptyMessage(MSG_SetViewSize);
        }
        try {
            // Blocks the calling thread for 150 ms before the listener is told and the gate
            // reopens.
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

    /**
     * Does the same size bookkeeping and listener call as onFrameChange, but leaves the MediaCodec
     * and the gate flag untouched.
     */
    public void onFrameChangeSoftDecode(Base_P2P_Api base_api, int width, int height) {
        m_dataWidth = width;
        m_dataHeight = height;
        if (m_isAutoChange) {
            m_Habdler.sendEmptyMessage(MSG_SetViewSize);
        }
        if (openGLCameraInfterface != null) {
            openGLCameraInfterface.onShowVideo(m_dataWidth, m_dataHeight);
        }
    }

    /**
     * Created with no looper argument, so it runs resize messages on the looper of the thread that
     * built the view, not on the caller of onFrameChange.
     */
    private Handler m_Habdler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SetViewSize: {
                    try {
                        // Keeps the stream's aspect ratio at the current view width. For example,
                        // 1280x720 data in a 1080-wide view gives a height of 607.
                        m_viewHeight = (int) (m_dataHeight * m_viewWidth / (float) m_dataWidth);
                        setViewSize(m_viewWidth, m_viewHeight);
                    } catch (Exception e) {

                    }
                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    private boolean issnapshot = false;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i("onSurfaceTextureAvailab", "onSurfaceTextureAvailable => " + width + "------" + height);
        // The view size stands in for the stream size until onFrameChange supplies the real
        // dimensions.
        m_dataWidth = width;
        m_dataHeight = height;
        mSurfaceTexture = surface;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i("onSurfaceTextureAvailab", "onSurfaceTextureDestroyed => ");
        // Returning true tells TextureView to release the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i("onSurfaceTextureAvailab", "onSurfaceTextureSizeChanged => " + width + "------" + height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.i("onSurfaceTextureAvailab", "onSurfaceTextureUpdated => ");
        // Set once any frame has been drawn. After that, snapShot returns a real bitmap instead of
        // null.
        issnapshot = true;
    }

    @Override
    public void refreshDid(String did) {
        this.did = did;
    }

    public void releaseGl() {
        try {
            if (null != mOutputSurface) {
                mOutputSurface.release();
                mOutputSurface = null;
            }
            // Nulling decoder makes the next onFrameChange build a fresh codec through
            // createMeadiaCodec, which needs mSurfaceTexture to still be set.
            if (null != decoder) {
                decoder.stop();
                decoder.release();
                decoder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void sendRawBuf(Base_P2P_Api base_api, FrameBuffer frame) {
        if (flg_mediacode_init_over) {
            if (frame != null && base_api != null) {
                setFramDaya(frame);
            }
        } else {
            Log.i("MKMKMK", "sendRawBuf-------else---did = " + base_api.base_did);
        }

    }

    /**
     * The stored width becomes the base for the aspect-ratio resize in the Handler when
     * isAutoChange is true.
     */
    public void setAutoSize(int width, int height, boolean isAutoChange) {
        m_viewWidth = width;
        m_viewHeight = height;
        m_isAutoChange = isAutoChange;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = m_viewWidth;
        params.height = m_viewHeight;
        this.setLayoutParams(params);
    }

    public void setFramDaya(FrameBuffer frame) {
        // Copies exactly frame.length bytes, so onFrame receives only the valid part of
        // frame.data.
        buf = new byte[frame.length];
        System.arraycopy(frame.data, 0, buf, 0, frame.length);
        if (decode_fail == false) {
            // The failure is recorded and reported only when a listener is set. With no listener,
            // decode_fail stays false and later frames are still fed.
            if (!onFrame(buf, 0, buf.length)) {

                if (openGLCameraInfterface != null) {
                    openGLCameraInfterface.onDecodFail(did);
                    decode_fail = true;
                }
                return;
            }
        }

        // The timestamp is reported even while decoding is suspended by decode_fail.
        if (openGLCameraInfterface != null) {
            openGLCameraInfterface.onShowTimeScale(frame.head.timeStamp);
        }

    }

    private boolean m_isZoom = true;

    public void setIsSupportZoom(boolean isZoom) {
        this.m_isZoom = isZoom;
    }

    public void setOpenGLCamraInterface(OpenGLCameraInfterface openGLCameraInfterface) {
        this.openGLCameraInfterface = openGLCameraInfterface;
    }

    public void setViewSize(int width, int height) {
        m_viewWidth = width;
        m_viewHeight = height;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = m_viewWidth;
        params.height = m_viewHeight;
        this.setLayoutParams(params);
    }

    public void setmCallback(TextureCameraCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void snapShot() {
        if (issnapshot) {
            // getBitmap reads the TextureView's current content. If nothing has been drawn yet,
            // the listener gets null instead.
            Bitmap bitmap = getBitmap();
            if (openGLCameraInfterface != null) {
                openGLCameraInfterface.onSnapshot(bitmap);
            }
        } else {
            if (openGLCameraInfterface != null) {
                openGLCameraInfterface.onSnapshot(null);
            }
        }

    }

    private float m_dis = 300, m_XDiff = 0, m_YDiff = 0, m_Scale = 1;
    private float m_x = 0, m_y = 0;
    private final int DIFF = 100;

    private Calendar m_touchDownT;


    private int decodeWay = 0;

    public void initView(Base_P2P_Api api) {

        did = api.base_did;

        // Way 0 opens the gate immediately. Ways 1 and 2 wait for onFrameChange. Any other value
        // leaves the gate as it was.
        decodeWay = api.getDecodeWay();

        if (decodeWay == 0) {
            flg_mediacode_init_over = true;
        } else if (decodeWay == 1) {
            flg_mediacode_init_over = false;
        } else if (decodeWay == 2) {
            init();
            flg_mediacode_init_over = false;
        }
    }

    public void startVideo(Base_P2P_Api api, boolean isPlay) {
    }


}
