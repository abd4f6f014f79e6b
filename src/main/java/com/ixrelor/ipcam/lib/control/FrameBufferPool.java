/*
 * Fixed set of FrameBuffer slots, all of whose methods synchronize on the pool. acquire scans from
 * index 0 for the first slot not in use, marks it and returns it. It returns null when every slot
 * is busy or the count is zero. release and resetAll clear the flag. allocate replaces every slot,
 * so buffers handed out before it are no longer part of the pool.
 */
package com.ixrelor.ipcam.lib.control;

public class FrameBufferPool
{
  private FrameBuffer[] frames = new FrameBuffer[0];
  private int count = 0;

  public FrameBufferPool(int frameCount)
  {
    allocate(frameCount, 0);
  }

  public synchronized void allocate(int frameCount, int frameSize)
  {
    this.frames = new FrameBuffer[frameCount];
    this.count = frameCount;

    for (int i = 0; i < frameCount; ++i)
    {
      this.frames[i] = new FrameBuffer(i, frameSize);
      release(this.frames[i]);
    }
  }

  public synchronized void resetAll()
  {
    for (int i = 0; i < this.count; ++i)
    {
      this.frames[i].inUse = false;
    }
  }

  public synchronized void release(FrameBuffer frame)
  {
    if (frame == null)
    {
      return;
    }
    frame.inUse = false;
  }

  public synchronized FrameBuffer acquire()
  {
    for (int i = 0; i < this.count; i++)
    {
      FrameBuffer localFrameBuffer = this.frames[i];
      if (!localFrameBuffer.inUse)
      {
        localFrameBuffer.inUse = true;

        return localFrameBuffer;
      }
    }
    return null;
  }
}
