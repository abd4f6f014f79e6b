/*
 * Builds an eight-byte format request carrying the channel in bytes 0-3 and reads the response's
 * single result byte.
 */
package com.raltazo.ihomecare.commod;

import com.tutk.IOTC.Packet;

public class P2PDiskFormatCMD {

    public static final int REQ_CMD = 0x0380;

    public static final int RES_CMD = 0x0381;

    public int mResult;

    public P2PDiskFormatCMD(byte[] data) {
    	// Only byte 4 is read, sign-extended, so data needs at least five bytes and 0xFF becomes
    	// -1.
    	this.mResult = data[4];
    }
    
    public static byte[] createBuffer(int channel) {
        byte[] buff = new byte[8];
    	System.arraycopy(Packet.intToByteArray_Little(channel), 0, buff, 0, 4);
        return buff;
    }
}
