/*
 * Wraps AudioTrack with a bstop flag that gates each operation: play and stop act only on an
 * initialized track whose flag shows the opposite state, then flip it, and update writes the first
 * len bytes of buffer only while playing.
 */
package com.dormelin.ppsplayer;

import android.media.AudioTrack;

import java.nio.ByteBuffer;

public class AudioTrackPlayer extends AudioTrack{
	
	public ByteBuffer buffer = ByteBuffer.allocateDirect(720);
	//State of engine
	public boolean bstop = true;
	
	public void update(int len)
	{
		if(!bstop && this.getState() == AudioTrack.STATE_INITIALIZED)
		{
			this.write(buffer.array(), buffer.arrayOffset(), len);
		}
	}
	
	@Override
	public void stop()
	{
		if(!bstop && this.getState() == AudioTrack.STATE_INITIALIZED)
		{
			super.stop();
			bstop = true;
		}
	}

	@Override
	public void play()
	{
		if(bstop && this.getState() == AudioTrack.STATE_INITIALIZED)
		{
			super.play();
			bstop = false;
		}
	}

	@Override
	public void release()
	{
		// Ignored while playing, so callers must stop first.
		if(bstop)
			super.release();
	}
	
	public AudioTrackPlayer(int streamType, int sampleRateInHz,
			int channelConfig, int audioFormat, int bufferSizeInBytes, int mode)
			throws IllegalArgumentException {
		super(streamType, sampleRateInHz, channelConfig, audioFormat,
				bufferSizeInBytes, mode);
	}
}
