/*
 * Plain holder for a device's API and firmware versions, its remote and local endpoints, a mode
 * and an error code.
 */
package com.ixrelor.ipcam.lib.control;

public class DeviceInfo
{
  public String apiVersion = "";
  public String firmVersion = "";

  public String remoteip = "";
  public int remoteport = 0;
  public String localip = "";
  public int localport = 0;

  public int mode = 0;

  public int error = 0;
}
