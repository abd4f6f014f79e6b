/*
 * Callbacks for camera events: connection status, incoming and outgoing command results and video,
 * each wrapped in P2p_Action_Response, plus a list of LAN search results.
 */
package com.ixrelor.ipcam.lib.control;

import java.util.ArrayList;

public abstract interface IpCamInterFace
{
  public abstract void onConnect(P2p_Action_Response response);

  public abstract void onCmdIn(P2p_Action_Response response);

  public abstract void onCmdOut(P2p_Action_Response response);

  public abstract void onVideo(P2p_Action_Response response);

  public abstract void onLanSearch(ArrayList<LanSearchData> results);
}
