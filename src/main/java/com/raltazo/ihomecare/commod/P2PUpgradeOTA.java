/*
 * Builds a 36-byte request, the getSize length, with type as a little-endian int in bytes 0–3 and
 * the other 32 bytes left zero. It reads an int result from the start of the reply.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;
import com.tutk.IOTC.Packet;

/**
 * ota 升级
 */
public class P2PUpgradeOTA {
    public static final int REQ_CMD = 0x8116;
    public static final int RES_CMD = 0x8117;

    public P2PUpgradeOTA(byte[] data) {
        result = DataTransUtil.byteArrayToInt_Little(data, 0);
    }

    public static byte[] createBuffer(int type) {
        byte[] data = new byte[32 + 4];
        byte[] typeData = Packet.intToByteArray_Little(type);
        System.arraycopy(typeData, 0, data, 0, 4);
        return data;
    }

    public static int getSize() {
        return 32 + 4;
    }

    public int result;

    private static final String TAG = "P2PUpgradeOTA";
}
