/*
 * Callback that receives a device's online state as an integer code.
 */
package com.ixrelor.ipcam.lib.control;

public abstract interface CheckDidOnlineInterFace
{
  public abstract void onCheckDidOnlineState(int state);
}
