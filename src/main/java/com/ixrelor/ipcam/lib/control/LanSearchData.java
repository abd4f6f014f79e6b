/*
 * Serializable record of one device found by LAN search: its uuid, IP and port.
 */
package com.ixrelor.ipcam.lib.control;

import java.io.Serializable;

public class LanSearchData
  implements Serializable
{
  public String uuid = "";

  public String ip = "";

  public int port = 0;
}
