// Stand-in for TUTK's IOTC API (the SDK and its native library are not served): sessions reach only the
// cameras put in LocalCamera; any other UID answers IOTC_ER_DEVICE_OFFLINE.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_DEVICE_OFFLINE = -90;

    private static final AtomicInteger nextSessionId = new AtomicInteger();
    /** Open sessions: session id to the camera at the other end. */
    static final Map<Integer, LocalCamera> sessions = new ConcurrentHashMap<>();

    public static int IOTC_Initialize2(int udpPort) {
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_DeInitialize() {
        sessions.clear();
        return IOTC_ER_NoERROR;
    }

    public static void IOTC_Get_Version(int[] version) {
        // A fixed value here; the SDK writes the version of the library it runs.
        version[0] = 0x01000000;
    }

    public static int IOTC_Get_SessionID() {
        return nextSessionId.getAndIncrement();
    }

    public static int IOTC_Connect_ByUID_Parallel(String uid, int sessionId) {
        LocalCamera camera = LocalCamera.get(uid);
        if (camera == null) {
            return IOTC_ER_DEVICE_OFFLINE;
        }
        sessions.put(sessionId, camera);
        return sessionId;
    }

    public static int IOTC_Connect_Stop_BySID(int sessionId) {
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_WakeUp_WakeDevice(String uid) {
        return IOTC_ER_DEVICE_OFFLINE;
    }

    public static void IOTC_Session_Close(int sessionId) {
        sessions.remove(sessionId);
    }

    /** A session is alive while its camera is still here. */
    public static int IOTC_Session_Check(int sessionId, St_SInfo info) {
        LocalCamera camera = sessions.get(sessionId);
        if (camera == null || LocalCamera.get(camera.uid) != camera) {
            return IOTC_ER_INVALID_SID;
        }
        info.Mode = 2;
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_Session_Get_Free_Channel(int sessionId) {
        return sessions.containsKey(sessionId) ? 1 : IOTC_ER_INVALID_SID;
    }

    /** The cameras put here are the ones on the LAN. */
    public static st_LanSearchInfo[] IOTC_Lan_Search(int[] count, int waitMillis) {
        List<st_LanSearchInfo> found = new ArrayList<>();
        for (LocalCamera camera : LocalCamera.all()) {
            st_LanSearchInfo info = new st_LanSearchInfo();
            byte[] uid = camera.uid.getBytes();
            System.arraycopy(uid, 0, info.UID, 0, Math.min(uid.length, info.UID.length));
            found.add(info);
        }
        count[0] = found.size();
        return found.toArray(new st_LanSearchInfo[0]);
    }
}
