/*
 * Asks for the environmental model of a channel with an eight-byte request and reads the answer as
 * the single byte at offset 4.
 */
package com.raltazo.ihomecare.commod;

import com.tutk.IOTC.Packet;

public class P2PGetEnvironmentalModelCMD {

    public static final int REQ_CMD = 0x0362;

    public static final int RES_CMD = 0x0363;

    public int mResult;

    public P2PGetEnvironmentalModelCMD(byte[] data) {
    	this.mResult = data[4];
    }
    
    public static byte[] createBuffer(int channel) {
        byte[] buff = new byte[8];
    	// Only bytes 0-3 are set; bytes 4-7 stay zero.
    	System.arraycopy(Packet.intToByteArray_Little(channel), 0, buff, 0, 4);
        return buff;
    }
}
