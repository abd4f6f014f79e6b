// Stand-in for the PPCS session info (the SDK is not served): what PPCS_Check reports of a session.
package com.p2p.pppp_api;

/**
 * Nothing fills these fields here; in the SDK, PPCS_Check does.
 */
public class st_PPCS_Session {
    private String remoteIp = "";
    private int remotePort;
    private String myLocalIp = "";
    private int myLocalPort;
    private int mode;

    public String getRemoteIP() {
        return remoteIp;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String getMyLocalIP() {
        return myLocalIp;
    }

    public int getMyLocalPort() {
        return myLocalPort;
    }

    public int getMode() {
        return mode;
    }
}
