/*
 * Packs two ints into an 8-byte little-endian request and reads the int result at offset 0 of a
 * reply.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 摄像机翻转操作
 */
public class P2POverTurnCMD {

    public static final int REQ_CMD = 0x0370;
    public static final int RES_CMD = 0x371;

    public P2POverTurnCMD(byte[] data) {
        result = DataTransUtil.byteArrayToInt_Little(data, 0);
    }

    /**
     * State fills bytes 0–3 and position fills bytes 4–7. Rewinding to 0 lets remaining() cover
     * all 8 bytes.
     */
    public static byte[] createBuff(int state, int position) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(state);
        buffer.putInt(position);
        buffer.position(0);
        byte[] info = new byte[buffer.remaining()];
        buffer.get(info);
        return info;
    }

    public int result;

}
