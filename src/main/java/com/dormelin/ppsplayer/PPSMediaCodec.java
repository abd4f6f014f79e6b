/*
 * Decodes a live video stream in hardware onto a PPSGLSurfaceView, and forwards zoom and pan
 * gestures to that view's renderer. The caller first attaches the view, then sets width, height
 * and format, and then calls startStream2. startStream2 builds a PPSStreamDecoderCore on the
 * view's surface and creates its codec. After that, each chunk is written into the shared buffer
 * and passed on by calling update with its length, and stopstream2 ends decoding. startStream2,
 * stopstream2 and update share this object's lock, so a chunk is never fed while startStream2
 * swaps the decoder.
 */
package com.dormelin.ppsplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.nio.ByteBuffer;

public class PPSMediaCodec {
    private static final String TAG = "PPSMediacodec";
    private PPSGLSurfaceView glSurfaceView=null;
    PPSStreamDecoderCore streamdecoder=null;
    boolean fileplayingFlag = false;//文件回放解码中标志位
    boolean streamplayingFlag = false;
    private String filePath=null;
    private int mwidth;
    private int mheight;
    private int mformat;
    private boolean mpause;
    /**
     * Shared 1 MiB input area. The caller writes a chunk starting at index 0 and then calls update
     * with its byte count, which must fit within this capacity.
     */
    public ByteBuffer buffer=ByteBuffer.allocateDirect(1024*1024);

    /**
     * 判断是否支持H.264硬解码
     * @return 1:支持 0:不支持
     */
    public static int IsSupportH264(){
        // Matches on the codec name containing the lowercase text "avc", not on the codec's
        // supported types. The first matching decoder is logged and gives 1.
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.getName().indexOf("avc") != -1 && !info.isEncoder()) {
                Log.e(TAG,"codecName:" + info.getName() + "\tisEncoder:" + info.isEncoder());
                return 1;
            }}
        return 0;
    }
    /**
     * 判断是否支持H.265硬解码
     * @return 1:支持 0:不支持
     */
    public static int IsSupportHEVC(){
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.getName().indexOf("hevc") != -1 && !info.isEncoder()) {
                Log.e(TAG,"codecName:" + info.getName() + "\tisEncoder:" + info.isEncoder());
                return 1;
            }}
        return 0;
    }

    /** 设置文件回放的路径**/
    @Deprecated
    public void setPath(String path){
        this.filePath=path;
    }

    public void setwidth(int width){
        this.mwidth=width;
        // Call setGLsurfaceView before this, because the width is forwarded to the view at once;
        // setheight has the same need.
        glSurfaceView.setVideoWidth(mwidth);
    }

    public void setheight(int height){
        this.mheight=height;
        glSurfaceView.setVideoHeight(mheight);
    }

    public void setFormat(int format){
        // startStream2 passes this to createCodec2, where 1 selects H.264 and 0 selects HEVC. Any
        // other value is logged there and no codec is created.
        this.mformat=format;
    }

    /**
     * 输入GlsurfaceView View
     * @param view
     */
    public void setGLsurfaceView(PPSGLSurfaceView view){
        this.glSurfaceView=view;
    }

    public  synchronized void startStream2(){
        try {
            // Nothing happens until a view and a positive size are set. Any earlier decoder is
            // stopped and its codec released before the new one is built, and every exception is
            // swallowed.
            if ((glSurfaceView != null)&&(mwidth>0)&&(mheight>0)) {
                if (streamdecoder != null) {
                    streamdecoder.stop2();
                    streamdecoder=null;
                }
                streamdecoder = new PPSStreamDecoderCore(glSurfaceView.surface);
                streamdecoder.setheight(mheight);
                streamdecoder.setwidth(mwidth);
                streamdecoder.createCodec2(mformat);
                streamplayingFlag = true;
                streamdecoder.isPlaying=true;
            }
        }catch (Exception e){
        }
    }

    public synchronized void stopstream2(){
        // Guarded by the flag, so a second call, or a call before startStream2, does nothing.
        if (streamplayingFlag==true) {
            streamdecoder.stop2();
            streamplayingFlag = false;
        }
    }

    public synchronized void update(int remaining){
        if (streamplayingFlag) {
            streamdecoder.update(buffer,remaining);
        }
    }

    public int zoom3(float scale, float touchX, float touchY) {
        // Returns whatever the renderer's zoom3 returns. The view must already be attached.
        return glSurfaceView.renderer.zoom3(scale, touchX, touchY);

    }

    public int move3(float distanceX,float distanceY,float preDistanceX,float preDistanceY) {
        return glSurfaceView.renderer.move3(distanceX,distanceY,preDistanceX,preDistanceY);
    }
}
