/*
 * Decodes a password change message into two 32-byte strings, old then new, exposes them as a
 * WritableMap and builds an eight-byte status reply.
 */
package com.raltazo.ihomecare.commod;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.raltazo.ihomecare.IoCtrl;
import com.tutk.IOTC.Packet;
import com.util.LogUtil;

public class P2PGetUser2PwdCMD {
    private final static String TAG = "P2PGetUser2PwdCMD";

    public static final int REQ_CMD = 0x9919;

    public static final int RES_CMD = 0x9920;

    private String oldPwd;

    private String newPwd;

    /**
     * Bytes 0-3 are skipped; the old password is at 4 and the new one at 36, so data needs at
     * least 68 bytes.
     */
    public P2PGetUser2PwdCMD(byte[] data) {
        byte[] b1 = new byte[32];
        byte[] b2 = new byte[32];

        System.arraycopy(data, 4, b1, 0, 32);
        System.arraycopy(data, 36, b2, 0, 32);
        this.oldPwd = IoCtrl.getString2(b1);
        LogUtil.log(TAG, "new password data received");
        this.newPwd = IoCtrl.getString2(b2);
        LogUtil.log(TAG, "new password parsed");
    }

    public WritableMap toMap(){
        WritableMap m = Arguments.createMap();
        m.putString("oldPwd",oldPwd);
        m.putString("newPwd",newPwd);
        return m;
    }

    @Override
    public String toString() {
        // The text comes from the map, so it holds both password strings.
        return this.toMap().toHashMap().toString();
    }

    public static byte[] createBuffer(int status) {
        // The status fills bytes 0-3; bytes 4-7 are the reserved word and stay zero.
        byte[] buff = new byte[8];//status,保留字(4)
        System.arraycopy(Packet.intToByteArray_Little(status), 0, buff, 0, 4);
        return buff;
    }
}
