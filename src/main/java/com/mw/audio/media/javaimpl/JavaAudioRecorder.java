/*
 * Captures audio with AudioRecord and delivers it one period at a time from the recorder's
 * periodic notification. start sizes a period from the sample rate and frame duration, registers
 * this object for a notification each period, starts recording and prepares a native VQE wrapper
 * with three direct buffers. On each notification a period is read, the VqeListener fills a
 * matching far-end reference frame, the native step may remove echo from the capture using that
 * reference, and the result goes to the AudioFrameListener. The recording flag, set only once
 * start succeeds and cleared first in stop, gates that callback.
 */
package com.mw.audio.media.javaimpl;

import android.media.AudioRecord;
import android.util.Log;

import com.mw.audio.api.impl.ConfigManager;
import com.mw.audio.media.AudioFrameListener;
import com.mw.audio.media.AudioSource;
import com.mw.audio.media.VqeListener;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public final class JavaAudioRecorder
  implements AudioRecord.OnRecordPositionUpdateListener, AudioSource
{
private static final String TAG = "JavaAudioSource";
private AudioRecord audioRecord;
private int periodFrames;
private short[] captureBuffer;
private short[] referenceBuffer;
private boolean recording = false;
private VqeWrapper vqe;
private VqeListener vqeListener;
private AudioFrameListener frameListener;
private ShortBuffer captureShorts;
private ShortBuffer referenceShorts;
private ShortBuffer outputShorts;
  private int sampleRate;
  
  /**
   * start builds its own wrapper on success, replacing the one made here.
   */
  public final void initVqe(int audioFs)
  {
    this.vqe = new VqeWrapper(audioFs);
  }

  @Override
  public final boolean stop()
  {
    try
    {
      // Cleared first so a notification arriving during shutdown discards its data; audioRecord is
      // not nulled, so a later start fails.
      this.recording = false;
      this.audioRecord.stop();
      this.audioRecord.release();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return true;
  }

  @Override
  public final boolean start(int audioFs, int audioFrameDuration, AudioFrameListener frameListener, VqeListener vqeListener)
  {
    String str = null;
    
    // Any earlier start, even one that failed after creating the recorder, leaves audioRecord set,
    // so this rejects every later call.
    if (this.audioRecord != null) {
      str = "reinitializing audio recoder!!?";
    }
    else
    {
      this.sampleRate = audioFs;
      int i = AudioRecord.getMinBufferSize(audioFs, 16, 2);
      
      Log.i("JavaAudioSource", 
        String.format("min buffer size:%d, fs:%d", new Object[] { 
        Integer.valueOf(i), 
        Integer.valueOf(audioFs) }));

      // 7 is the voice communication source, 1 the microphone
      int j = 7;
      if (ConfigManager.params.audioSource == 1) {
        j = 1;
      }
      if (VqeFlags.forceDefaultSource) {
        j = 1;
      }
      // The internal buffer is twice the reported minimum size.
      this.audioRecord = new AudioRecord(j, audioFs, 16, 2, i << 1);
      
      // Period in samples: 16000 Hz with 20 ms frames gives 1000 / 20 = 50 and 16000 / 50 = 320; a
      // duration of 0 or above 1000 makes a division throw.
      this.periodFrames = (audioFs / (1000 / audioFrameDuration));
      this.captureBuffer = new short[this.periodFrames];
      this.referenceBuffer = new short[this.periodFrames];

      Log.i("JavaAudioSource", "update period:" + this.periodFrames);

      this.audioRecord.setRecordPositionUpdateListener(this);
      // A nonzero result means the period was rejected; the method then logs and returns false
      // without starting.
      int i2 = this.audioRecord.setPositionNotificationPeriod(this.periodFrames);
      if (i2 != 0) {
        str = "setPositionNotificationPeriod failed ret:" + i2;
      }
      else {
        this.audioRecord.startRecording();
        this.frameListener = frameListener;
        this.vqeListener = vqeListener;
        this.vqe = new VqeWrapper(audioFs);
        // Each direct buffer holds periodFrames shorts, two bytes apiece, for the native call.
        this.captureShorts = ByteBuffer.allocateDirect(this.periodFrames << 1).asShortBuffer();
        this.referenceShorts = ByteBuffer.allocateDirect(this.periodFrames << 1).asShortBuffer();
        this.outputShorts = ByteBuffer.allocateDirect(this.periodFrames << 1).asShortBuffer();

        // The first period is read and dropped here; only the read's return value is logged.
        int k = this.audioRecord.read(this.captureBuffer, 0, this.captureBuffer.length);
        this.recording = true;
        Log.i("JavaAudioSource", "first read return :" + k);
        return true;
      }
    }
    Log.e("JavaAudioSource", str);
    return false;
  }

  @Override
  public final void onMarkerReached(AudioRecord track)
  {
  }

  @Override
  public final void onPeriodicNotification(AudioRecord track)
  {
    Log.i("JavaAudioSource", "onPeriodicNotification");
    if (!this.recording) {
      Log.e("JavaAudioSource", "not recording,discard data!");
      return;
    }

    // captureBuffer is one array overwritten every period, so a listener must copy it to keep a
    // frame.
    this.audioRecord.read(this.captureBuffer, 0, this.captureBuffer.length);

    // Frames reach frameListener only when a vqeListener is set, because delivery sits inside this
    // check.
    if (this.vqeListener != null) {
      // the listener fills the reference (far end) frame used for echo processing
      this.vqeListener.onVqeFrame(this.referenceBuffer, this.vqe);
      if (VqeFlags.vqeEnabled)
        if (!VqeFlags.forceDefaultSource) {
          // Positions are reset before each put and get so every period fills the buffers from
          // index 0.
          this.captureShorts.position(0);
          this.captureShorts.put(this.captureBuffer);
          this.referenceShorts.position(0);
          this.referenceShorts.put(this.referenceBuffer);
          int i = this.vqe.processFrame(
            this.captureShorts, 
            this.referenceShorts, 
            this.outputShorts, 
            this.periodFrames, 
            this.sampleRate);
          Log.i("JavaAudioSource", "ProcessFrame ret:" + i);

          this.outputShorts.position(0);
          this.outputShorts.get(this.captureBuffer);
        }
      if (this.frameListener != null)
        this.frameListener.onAudioFrame(this.captureBuffer);
    }
  }
}
