// Stand-in for TUTK's LAN search result (the SDK is not served): the device UID, zero-padded.
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID = new byte[21];
}
