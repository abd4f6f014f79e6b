/*
 * Callback with no arguments; onNetOK signals only that the event occurred.
 */
package com.ixrelor.ipcam.lib.control;

public abstract interface NetOKInterFace
{
  public abstract void onNetOK();
}
