/*
 * Builds a four-byte request holding the channel and decodes a response with the channel at offset
 * 0 and the motion status at offset 4.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class P2PGetMotionCMD {

    public static final int REQ_CMD = 0x0326;

    public static final int RES_CMD = 0x0327;

    public int channel;

    public int motionStatus;

    public P2PGetMotionCMD(byte[] byteData) {
        this.channel = DataTransUtil.byteArrayToInt_Little(byteData, 0);
        this.motionStatus = DataTransUtil.byteArrayToInt_Little(byteData, 4);
    }

    public static byte[] createBuff(int channel) {
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(channel);
        // putInt leaves the position at 4; rewinding makes remaining() 4 so the whole int is
        // copied, e.g. channel 1 gives [1,0,0,0].
        buf.position(0);
        byte[] buff  = new byte[buf.remaining()];
        buf.get(buff);
        
        return buff;
    }
}
