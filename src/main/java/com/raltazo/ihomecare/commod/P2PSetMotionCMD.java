/*
 * Encodes state and sensitivity as two little-endian ints in an 8-byte request, and reads the
 * reply's first four bytes as a little-endian int result.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;
import com.tutk.IOTC.Packet;

/**
 * 移动侦测设置
 */
public class P2PSetMotionCMD {

    public static final int REQ_CMD = 0x324;
    public static final int RES_CMD = 0x325;

    public P2PSetMotionCMD(byte[] data) {
        result = DataTransUtil.byteArrayToInt_Little(data, 0);
    }

    /**
     * State occupies bytes 0–3 and sensitivity occupies bytes 4–7.
     */
    public static byte[] createBuff(int state, int sensitivity) {
        byte[] info = new byte[8];
        byte[] StateData = Packet.intToByteArray_Little(state);
        byte[] sensitivityData = Packet.intToByteArray_Little(sensitivity);
        System.arraycopy(StateData, 0, info, 0, 4);
        System.arraycopy(sensitivityData, 0, info, 4, 4);
        return info;
    }

    public int result;
}
