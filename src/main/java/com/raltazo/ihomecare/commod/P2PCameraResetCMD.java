/*
 * Reads a reset result as the int at offset 0 of a response, and builds a request whose whole
 * four-byte body is the status int.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;
import com.tutk.IOTC.Packet;

public class P2PCameraResetCMD {

    public static final int REQ_CMD = 0x8114;

    public static final int RES_CMD = 0x8115;

    public int result;

    public P2PCameraResetCMD(byte[] byteData) {
        this.result = DataTransUtil.byteArrayToInt_Little(byteData, 0);
    }

    public static byte[] createBuffer(int status) {
        byte[] buff = new byte[4];
    	// Copies exactly four bytes, the length of buff, from the converted status.
    	System.arraycopy(Packet.intToByteArray_Little(status), 0, buff, 0, buff.length);
        return buff;
    }
}
