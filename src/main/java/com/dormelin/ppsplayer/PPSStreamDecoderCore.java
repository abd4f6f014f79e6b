/*
 * Wraps a MediaCodec decoder for H.264 or HEVC that renders onto a Surface, and splits incoming
 * data into units at each 00 00 00 01 start code. In the direct mode used by PPSMediaCodec, the
 * order is: setwidth and setheight; createCodec2, which starts the codec and caches its input
 * buffers; the caller sets isPlaying; update feeds each unit and renders one output per unit on
 * the caller's thread; and stop2 releases the codec. The thread mode uses createCodec,
 * inputVideoData to queue units, doDecode to run run() on its own thread, and stop. Both modes
 * find units with KMPMatch, and this object's monitor ties run, update and waitstop together.
 */
package com.dormelin.ppsplayer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class PPSStreamDecoderCore implements Runnable{
    private static final String TAG = "PPSStreamDecoderCore";
    /**
     * Format codes accepted by createCodec and createCodec2. PPSMediaCodec passes its own format
     * value through unchanged.
     */
    private static int H264_FORMAT=1;
    private static int HEVC_FORMAT=0;
    private int mheight=0;
    private int mwidth=0;
    private boolean mpause;
    private String mcodecName;
    private MediaCodec mCodec;
    private MediaFormat mediaformat;
    private Surface msurface;
    /**
     * Units waiting for run(). put blocks once 10000 units are queued.
     */
    private BlockingQueue<byte[]> mvideo_data_Queue=new ArrayBlockingQueue<>(10000);
    /**
     * Set true by doDecode, or by the caller after createCodec2. Cleared by stop, stop2 or an
     * end-of-stream output. The run loop and update both check it.
     */
    public boolean isPlaying;//线程播放标示

    public PPSStreamDecoderCore(Surface surface){
        this.msurface=surface;
    }

    public void setwidth(int width){
        this.mwidth=width;
    }

    public void setheight(int height){
        this.mheight=height;
    }

    /** 硬解码初始化 */
    @Deprecated
    public void createCodec(int format){

        // Without a positive size and a surface, the call does nothing. The decoder is configured
        // to render straight onto msurface.
        if (mwidth >0&&mheight>0&&msurface!=null){
            if (format==HEVC_FORMAT){
                mcodecName = "video/hevc";
            }
            else if (format==H264_FORMAT){
                mcodecName = "video/avc";
            }else {
                Log.e(TAG,"invalid format:"+format);
                return;
            }
            try { mCodec = MediaCodec.createDecoderByType(mcodecName);
                mediaformat = MediaFormat.createVideoFormat(mcodecName, mwidth, mheight);
                mCodec.configure(mediaformat, msurface, null, 0);
            } catch (IOException e) { e.printStackTrace(); }
            mCodec.start();}
    }

    /** 硬解码停止控制 */
    @Deprecated
    public void stop(){
        if (isPlaying){isPlaying = false;
        }
        // waitstop is synchronized, and run holds the same monitor for its whole life. So while
        // the decode thread is running, this blocks until run leaves its loop and releases the
        // codec.
        waitstop();
    }

    /** 硬解码开始--线程播放模式 **/
    @Deprecated
    public void doDecode(){
        // The flag is set before the thread starts, so a second call during decoding does not
        // start a second thread. createCodec must have run first, because run reads mCodec at
        // once.
        if(isPlaying) return;
        isPlaying=true;
        Thread t=new Thread(this, TAG);
        t.start();
    }
    /** 硬解码输入其它视频格式流 **/
    @Deprecated
    public void inputVideoData(byte[] buf){
        byte[] mvideo_buff=buf;
        byte[] marker0 = new byte[] {0, 0, 0, 1};
        byte[] dummyFrame0 = new byte[] {0, 0, 1, 0x20};
        int mremaining=buf.length;
        int mstartIndex=0;
        int nextFrameStart=0;
        int size=0;
        // The search starts two bytes past the current unit so that unit's own start code is not
        // found again. Each unit runs up to the next start code, and the last one runs to the end.
        // Example: 11 bytes with start codes at 0 and 6 queue units of 6 and 5 bytes.
        while (mremaining != 0 && mstartIndex < buf.length)
        {
            nextFrameStart = KMPMatch(marker0, mvideo_buff, mstartIndex + 2, mremaining);
            if (nextFrameStart == -1) {nextFrameStart = mremaining;}
            size=nextFrameStart-mstartIndex;
            ByteBuffer vb = ByteBuffer.allocate(size);
            vb.clear();
            vb.put(mvideo_buff, mstartIndex, size);
            mstartIndex = nextFrameStart;
            try {
                byte[] byteArray = vb.array();
                mvideo_data_Queue.put(byteArray);}
            catch (InterruptedException e) {e.printStackTrace();}
        }

    }

    /**
     * Knuth-Morris-Pratt search for pattern in bytes from start up to, but not including,
     * remaining, which is an end index rather than a count. Returns the index of the first match
     * or -1, and rebuilds the table on every call. Example: with table [0,1,2,0], the bytes 00 00
     * 00 00 01 fall back from 3 matched to 2 at the fourth zero, then match at index 1.
     */
    private int KMPMatch(byte[] pattern, byte[] bytes,int start, int remaining) {
        int[] lsp = computeLspTable(pattern);
        int j = 0;  // Number of chars matched in pattern
        for (int i = start; i < remaining; i++) {
            while (j > 0 && bytes[i] != pattern[j]) {
                j = lsp[j - 1];  // Fall back in the pattern
            }
            if (bytes[i] == pattern[j]) {
                j++;  // Next char matched, increment position
                if (j == pattern.length)
                    return i - (j - 1);
            }
        }
        return -1;  // Not found
    }

    /**
     * lsp[i] is the length of the longest proper prefix of pattern[0..i] that is also its suffix;
     * for 00 00 00 01 this gives [0,1,2,0]. The pattern must not be empty, because lsp[0] is
     * written unconditionally.
     */
    private int[] computeLspTable(byte[] pattern) {
        int[] lsp = new int[pattern.length];
        lsp[0] = 0;  // Base case
        for (int i = 1; i < pattern.length; i++) {
            // Start by assuming we're extending the previous LSP
            int j = lsp[i - 1];
            while (j > 0 && pattern[i] != pattern[j])
                j = lsp[j - 1];
            if (pattern[i] == pattern[j]) j++;
            lsp[i] = j;
        }
        return lsp;
    }

    private void release(){
        // The null check makes a repeat call a no-op, so both the end of run and stop2 can call
        // it.
        if (mCodec != null){
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }

    /**
     * Has no body. Because it is synchronized, it returns only once no other thread is inside run
     * or update on this object.
     */
    public synchronized void waitstop(){}
    /** 硬解码线程控制模式处理 */
    public synchronized void run(){
        // Input buffers are fetched once, after the codec has started. The loop below runs with
        // this object's monitor held until it ends.
        ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
        //解码器输入缓冲区
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        //输出缓冲区信息
        long startMs = System.currentTimeMillis();
        while (isPlaying) {
            if (mpause){
                try { Thread.sleep(30); } catch (InterruptedException e) { e.printStackTrace(); }
                continue;
            }
            // The queue is polled with 30 ms sleeps instead of a blocking take, so a cleared
            // isPlaying is noticed even when no data arrives.
            if (mvideo_data_Queue.isEmpty()){
                try { Thread.sleep(30); } catch (InterruptedException e) { e.printStackTrace(); }
                continue;
            }
            try {
                byte[] input1=mvideo_data_Queue.take();
                // Waits up to 10 ms (the timeout is in microseconds) for an input buffer. If none
                // is free in time, the unit already taken is not fed and the loop moves on.
                int inIndex = mCodec.dequeueInputBuffer(10000L);
                if (inIndex >= 0) {
                    ByteBuffer buffer = inputBuffers[inIndex];
                    buffer.clear();
                    buffer.put(input1, 0, input1.length);
                    mCodec.queueInputBuffer(inIndex, 0, input1.length, 0, 0);
                } else { continue; }
                // Only one output is dequeued per input, with the same 10 ms limit.
                int outIndex = mCodec.dequeueOutputBuffer(info, 10000L);
                if (outIndex >= 0) {
                    // Holds the frame, in 100 ms sleeps, until its presentation time in ms is no
                    // longer ahead of the time elapsed since startMs. releaseOutputBuffer with
                    // true then renders it to the surface.
                    while (info.presentationTimeUs / 1000 > System.currentTimeMillis() - startMs) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    int datalen=info.size;
                    mCodec.releaseOutputBuffer(outIndex, true);
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    Log.e(TAG, mCodec.getOutputFormat().toString());
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d(TAG, "deocode end --- end of stream");
                    isPlaying = false;
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }catch (IllegalStateException e){ }
        }
        // The codec is released on this thread when the loop ends, whether through stop or end of
        // stream.
        Log.e(TAG, "release start");release();
        Log.e(TAG, "release end");
    }
    /** 创建硬解码 */
    public void createCodec2(int format){
        // Same setup as createCodec, plus the state that update needs: the input buffers, a
        // reusable BufferInfo, the start time for frame pacing and a 10 ms dequeue timeout in
        // microseconds. An IllegalArgumentException ends the call silently.
        try{
            if (mwidth >0&&mheight>0&&msurface!=null){
                if (format==HEVC_FORMAT){
                    mcodecName = "video/hevc";
                }
                else if (format==H264_FORMAT){
                    mcodecName = "video/avc";
                }else {
                    Log.e(TAG,"invalid format:"+format);
                    return;
                }
                try { mCodec = MediaCodec.createDecoderByType(mcodecName);
                    mediaformat = MediaFormat.createVideoFormat(mcodecName, mwidth, mheight);
                    mCodec.configure(mediaformat, msurface, null, 0);
                } catch (IOException e) { e.printStackTrace(); }
                mCodec.start();
                minputBuffers = mCodec.getInputBuffers();
                minfo =new MediaCodec.BufferInfo();
                mstartMs = System.currentTimeMillis();
                mtimeoutUs=10000L;
            }}catch (IllegalArgumentException e){}
    }
    /**
     * State for update. mstartIndex, mnextFrameStart and mremaining are reset at the start of
     * every update call.
     */
    ByteBuffer[] minputBuffers;
    MediaCodec.BufferInfo minfo;
    long mstartMs ;
    long mtimeoutUs;
    int mstartIndex=0;
    int mnextFrameStart=0;
    int mremaining=0;
    byte[] mmarker0 = new byte[] {0, 0, 0, 1};
    byte[] mdummyFrame = new byte[] {0, 0, 1, 0x20};

    /** H.264 直接送入解码模式 */
    public synchronized void update(ByteBuffer vb,int remaining){
        // Any exception ends this call silently, and units not yet fed are dropped.
        try {
            if (!isPlaying){return;}
            // mremaining is an end index into the backing array, not a count. The buffer's
            // position and limit are not used, so the data must start at the buffer's index 0.
            mremaining=vb.arrayOffset()+remaining;
            // Units are cut from the backing array from arrayOffset to arrayOffset plus remaining;
            // for a buffer from allocateDirect this offset is 0.
            mstartIndex=vb.arrayOffset();
            mnextFrameStart=0;
            // Splits units the same way as inputVideoData. Example: remaining 11 with start codes
            // at 0 and 6 feeds units of 6 and 5 bytes.
            while (mremaining != 0 && mstartIndex < mremaining){
                mnextFrameStart = KMPMatch(mmarker0, vb.array(), mstartIndex+2,mremaining);
                if (mnextFrameStart==-1){
                    mnextFrameStart=mremaining;
                }
                ByteBuffer buffer = ByteBuffer.allocate(mnextFrameStart-mstartIndex);
                buffer.clear();
                buffer.put(vb.array(),mstartIndex,mnextFrameStart - mstartIndex);
                // If no input buffer frees up within mtimeoutUs, this unit is skipped, but
                // mstartIndex still advances to the next one.
                int inIndex = mCodec.dequeueInputBuffer(mtimeoutUs);
                if (inIndex >= 0) {
                    ByteBuffer buffer1 = minputBuffers[inIndex];
                    buffer1.clear();
                    buffer1.put(buffer.array(),0,mnextFrameStart - mstartIndex);
                    mCodec.queueInputBuffer(inIndex, 0,  mnextFrameStart - mstartIndex, 0, 0);
                    // One output is taken per unit. It is held in 100 ms sleeps until its
                    // presentation time is no longer ahead of the time since createCodec2, then
                    // rendered.
                    int outIndex = mCodec.dequeueOutputBuffer(minfo,  mtimeoutUs);
                    if (outIndex >= 0) {
                        while (minfo.presentationTimeUs / 1000 > System.currentTimeMillis() - mstartMs) {
                            try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
                        }
                        mCodec.releaseOutputBuffer(outIndex, true);
                    } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        Log.e(TAG, mCodec.getOutputFormat().toString());
                    }
                    if ((minfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.d(TAG, "deocode end --- end of stream");
                        // Later calls return at once. The rest of this call's units are still fed,
                        // because the loop does not test the flag.
                        isPlaying = false;
                    }
                }
                mstartIndex = mnextFrameStart;
            }

        }catch (Exception e){}
    }

    /**
     * waitstop blocks until any update in progress returns, so the codec is not released beneath
     * it. A repeated release is a no-op.
     */
    public void stop2(){
        if (isPlaying){isPlaying = false;
        }
        waitstop();
        release();
    }
}
