/*
 * Metadata for one frame, filled either from a PPCS AVFrameHead or from a raw header array. For a
 * raw header, the codec id is read at offset 0, the flag at byte 2, the online count at byte 4 and
 * the timestamp at offset 12. dataSize is taken from the separate size argument.
 */
package com.ixrelor.ipcam.lib.control;

import com.p2p.pppp_api.AVFrameHead;
import com.tutk.IOTC.Packet;

public class FrameHead
{
  public int codecId = 0;
  public byte onlineNum = 0;
  public byte flag = 0;
  public long dataSize = 0L;
  public long timeStamp = 0L;

  private byte toByte(int value)
  {
    return (byte)value;
  }

  public void loadFromHead(AVFrameHead frameHead)
  {
    this.codecId = frameHead.getCodecID();
    this.onlineNum = toByte(frameHead.getOnlineNum());
    this.flag = toByte(frameHead.getFlag());
    this.dataSize = frameHead.getDataSize();
    this.timeStamp = frameHead.getTimeStamp();
  }

  public void parseHeader(byte[] header, long size)
  {
    this.codecId = Packet.byteArrayToShort_Little(header, 0);
    this.flag = header[2];
    this.onlineNum = header[4];
    this.timeStamp = Packet.byteArrayToInt_Little(header, 12);
    this.dataSize = size;
  }
}
