// Stand-in for TUTK's session info (the SDK is not served): the connection mode IOTC_Session_Check fills in.
package com.tutk.IOTC;

public class St_SInfo {
    /** 0 P2P, 1 relay, 2 LAN. */
    public byte Mode;
}
