/*
 * Sends a channel and a one-byte model value, and reads back one result byte at offset 4.
 */
package com.raltazo.ihomecare.commod;

import com.tutk.IOTC.Packet;

public class P2PEnvironmentalModelCMD {

    public static final int REQ_CMD = 0x0360;

    public static final int RES_CMD = 0x0361;

    public int mResult;

    public P2PEnvironmentalModelCMD(byte[] data) {
    	this.mResult = data[4];
    }
    
    public static byte[] createBuffer(int channel, byte model) {
        byte[] buff = new byte[8];
    	System.arraycopy(Packet.intToByteArray_Little(channel), 0, buff, 0, 4);
    	// The model goes right after the channel int; bytes 5 to 7 stay zero.
    	buff[4] = model;
        return buff;
    }
}
