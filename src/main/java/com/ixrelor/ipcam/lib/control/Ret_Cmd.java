/*
 * Pairs an array of IOCtrl type codes with a data buffer, both stored without copying.
 */
package com.ixrelor.ipcam.lib.control;

public class Ret_Cmd
{
  public int[] ioCtrlType;
  public byte[] data;

  public Ret_Cmd(int[] ioCtrlType, byte[] data)
  {
    this.ioCtrlType = ioCtrlType;
    this.data = data;
  }
}
