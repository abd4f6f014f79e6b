/*
 * Builds an 8-byte request with level and then state as little-endian ints, and reads a
 * little-endian int result from the first four bytes of the reply.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;
import com.tutk.IOTC.Packet;

public class P2PSetCameraVolumeCMD {
    public static final int REQ_CMD = 0x811a;
    public static final int RES_CMD = 0x811b;

    public P2PSetCameraVolumeCMD(byte[] data) {

        mResult = DataTransUtil.byteArrayToInt_Little(data, 0);

    }


    /**
     * Level goes to bytes 0–3 and state to bytes 4–7.
     */
    public static byte[] createBuffer(int leve, int state) {
        byte[] data = new byte[8];
        byte[] levelData = Packet.intToByteArray_Little(leve);
        byte[] stateData = Packet.intToByteArray_Little(state);
        System.arraycopy(levelData,0,data,0,4);
        System.arraycopy(stateData,0,data,4,4);
        return data;

    }

    public int mResult;

}
