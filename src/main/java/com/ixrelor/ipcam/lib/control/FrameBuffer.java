/*
 * One reusable frame slot made up of a header, a payload array of fixed size, the valid length and
 * a YUV holder. FrameBufferPool sets and clears its inUse flag.
 */
package com.ixrelor.ipcam.lib.control;

import java.nio.ByteBuffer;

public class FrameBuffer
{
  public boolean inUse = false;
  public FrameHead head = null;
  public byte[] data = null;
  public int length = 0;
  public YUVData yuvData = null;
  public int index;

  public FrameBuffer(int index, int size)
  {
    this.head = new FrameHead();
    this.data = new byte[size];
    this.yuvData = new YUVData(0, 0, ByteBuffer.allocateDirect(0));
  }
}
