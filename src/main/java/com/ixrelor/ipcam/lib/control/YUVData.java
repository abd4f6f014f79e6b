/*
 * Width, height and pixel buffer of one picture. FrameBuffer starts it at 0x0 with an empty direct
 * buffer.
 */
package com.ixrelor.ipcam.lib.control;

import java.nio.ByteBuffer;

public class YUVData
{
  public int width;
  public int height;
  public ByteBuffer yuvbuffer = null;

  public YUVData(int width, int height, ByteBuffer yuvbuffer)
  {
    this.width = width;
    this.height = height;
    this.yuvbuffer = yuvbuffer;
  }
}
