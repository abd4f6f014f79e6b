/*
 * Records 16-bit mono PCM at 8000 Hz from the microphone on a background thread and passes it to
 * an OnRecordListener as 320-sample blocks, along with a level value for each read. startRecord
 * ends any earlier loop, waits for its thread, and starts a new one. stopRecord only clears
 * isRecording; the loop then finishes its current read, stops and releases the AudioRecord. The
 * AudioRecord is created lazily on the recording thread, using the minimum buffer size found in
 * the constructor, and every listener call is made on that thread.
 */
package com.dormelin.ppsplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * 录音
 **/
public class UtilRecord {

    /**
     * Read on the recording thread at each pass, so it can be changed while recording. A null
     * listener means nothing is delivered.
     */
    private OnRecordListener onRecordListener;

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    private AudioRecord audioRecord;
    private Thread thread;
    public boolean isRecording;
    private final int sampleRateInHz = 8000;//音频采样率
    /**
     * Counted in 16-bit samples, not bytes, because read fills a short array; a full block is 640
     * bytes.
     */
    private final int sendLEN = 320;//发送数据长度 40ms
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int bufferSizeInBytes = 0;
    public UtilRecord() {
        // Computed once here and reused for every AudioRecord this object creates.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
    }

    public interface OnRecordListener {
        void sound(short[] data, int size);
        void error(String error);

        //报告噪音
        void volume(int volume);

        void showWarning();
    }

    public void startRecord() {
        if (thread != null) {
            // Stops the old loop and waits for it to end, so only one loop uses the AudioRecord.
            isRecording = false;
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // If this thread is interrupted while waiting, its interrupt flag is restored and
                // the new recording still starts.
                Thread.currentThread().interrupt();
            }
        }
        isRecording = true;
        thread = new Thread(recordRunable);
        thread.setName("VoiceRecord");
        thread.start();
    }

    public void stopRecord() {
        isRecording = false;
    }

    private Runnable recordRunable = new Runnable() {
        @Override
        public void run() {
            try {
                if (audioRecord == null) {
                    // Created only if none is left from an earlier run. A failure here or anywhere
                    // below falls to the outer catch, which ends the thread silently.
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);

                }
                //开始录制音频
                try {
                    audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    Log.e("UtilRecord", "\u627e\u4e0d\u5230\u9ea6\u514b\u98ce");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UtilRecord", "startRecording \u9519\u8bef");
                    return;
                }

                int frameSize = sendLEN;
                short[] buffer = new short[frameSize];
                short[] sendBuffer = new short[frameSize];
                int bufferRecNum;
                int byteNum = 0;
                while (isRecording) {
                    //从MIC保存数据到缓冲区
                    buffer = new short[frameSize];
                    bufferRecNum = audioRecord.read(buffer, 0, frameSize);

                    // -3 is AudioRecord.ERROR_INVALID_OPERATION; the thread returns without the
                    // stop and release after the loop. Other negative codes fall through and send
                    // nothing, because the copy loop below needs a positive count.
                    if (-3 == bufferRecNum) {
                        return;
                    }

                    //报告噪音
                    int sensor = 0;  // 麦克风输出信号强度
                    // The level is the largest difference between adjacent samples minus 127,
                    // floored at 0, taken over the whole array even when fewer samples were read.
                    // Example: samples 0, 300 and 100 give differences 300 and 200, so the level
                    // is 173.
                    for (int i = 0; i < buffer.length - 1; i++) {
                        int value = Math.abs(buffer[i] - buffer[i + 1]) - 127;
                        if (value > sensor) {
                            sensor = value;
                        }
                    }
                    // Only reported when a listener is set.
                    if (onRecordListener != null) {
                        onRecordListener.volume(sensor);
                    }

                    //输出到监听器，不足320的数据攒满后再发送
                    if (-3 != bufferRecNum && onRecordListener != null) {
                        // A full read goes out directly without touching sendBuffer, so samples
                        // gathered there from earlier short reads keep waiting.
                        if (bufferRecNum == sendLEN) {
                            onRecordListener.sound(buffer, bufferRecNum);
                        } else {
                            // Short reads are packed into sendBuffer, with byteNum counting
                            // samples, and a block goes out each time it fills. Example: two reads
                            // of 200 send one block after 120 samples of the second read and leave
                            // 80 pending.
                            int sampleLen = bufferRecNum;
                            int offset = 0;
                            while (sampleLen - offset > 0) {
                                int temLen = Math.min(sendBuffer.length - byteNum, sampleLen - offset);
                                System.arraycopy(buffer, offset, sendBuffer, byteNum, temLen);
                                byteNum += temLen;
                                offset += temLen;
                                if (byteNum >= sendBuffer.length) {
                                    Log.e("debug-voice", "\u4e0d\u591f320:" + sampleLen + "," + sendBuffer.length);
                                    // Every packed block reuses the same sendBuffer array, so a
                                    // listener that keeps the data must copy it before the next
                                    // block.
                                    onRecordListener.sound(sendBuffer, sendBuffer.length);
                                    byteNum = 0;
                                }
                            }
                        }
                    }
                }
                //录制结束
                audioRecord.stop();
                audioRecord.release();
                // Clearing the reference makes the next startRecord build a new AudioRecord.
                audioRecord = null;
            } catch (Exception e) {
            }
        }
    };


}
