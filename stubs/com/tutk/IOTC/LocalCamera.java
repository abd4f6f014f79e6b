// Not part of TUTK: the stand-in's device side, in memory. A camera that a test or the host example puts
// here (UID and password) is reachable through IOTCAPIs and AVAPIs; every other UID answers as the SDK
// reports a device that is offline. The IOCtrl requests the app sends wait in requests; what reply()
// puts is what avRecvIOCtrl hands back.
package com.tutk.IOTC;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class LocalCamera {
    private static final Map<String, LocalCamera> HERE = new ConcurrentHashMap<>();

    public final String uid;
    final String password;
    public final BlockingQueue<IoCtrl> requests = new LinkedBlockingQueue<>();
    final BlockingQueue<IoCtrl> replies = new LinkedBlockingQueue<>();

    /** One IOCtrl message: its type and payload. */
    public static final class IoCtrl {
        public final int type;
        public final byte[] data;

        public IoCtrl(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private LocalCamera(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    public static LocalCamera put(String uid, String password) {
        LocalCamera camera = new LocalCamera(uid, password);
        HERE.put(uid, camera);
        return camera;
    }

    public static void remove(String uid) {
        HERE.remove(uid);
    }

    static LocalCamera get(String uid) {
        return uid == null ? null : HERE.get(uid);
    }

    static Iterable<LocalCamera> all() {
        return HERE.values();
    }

    /** The camera answers: the app receives this IOCtrl. */
    public void reply(int type, byte[] data) {
        replies.add(new IoCtrl(type, data));
    }
}
