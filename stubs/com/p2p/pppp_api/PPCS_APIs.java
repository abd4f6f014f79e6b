// Stand-in for the PPCS (CS2) P2P API (the SDK and its native library are not served): no PPCS device is
// here, so every connect answers ERROR_PPCS_DEVICE_NOT_ONLINE and no session handle is ever valid.
package com.p2p.pppp_api;

public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;

    private static boolean initialized;

    public static int PPCS_Initialize(byte[] initString) {
        // Any init string and a repeated call succeed here; the SDK rejects both.
        initialized = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_DeInitialize() {
        initialized = false;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Connect_Break() {
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        return initialized ? ERROR_PPCS_DEVICE_NOT_ONLINE : ERROR_PPCS_NOT_INITIALIZED;
    }

    public static int PPCS_Check(int sessionHandle, st_PPCS_Session session) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Close(int sessionHandle) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Write(int sessionHandle, byte channel, byte[] data, int size) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Read(int sessionHandle, byte channel, byte[] buffer, int[] size, int timeoutMillis) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }
}
