/*
 * Builds a 12-byte request with recordType and voice as little-endian ints, and reads a
 * little-endian int result from the start of the reply.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;
import com.tutk.IOTC.Packet;

/**
 * 录像设置
 */
public class P2PSetRecordCMD {

    public static final int REQ_CMD = 0x310;
    public static final int RES_CMD = 0x311;

    public P2PSetRecordCMD(byte[] data) {
        result = DataTransUtil.byteArrayToInt_Little(data, 0);
    }

    public static byte[] createBuffer(int recordType,int voice) {
        // RecordType fills bytes 0–3 and voice fills bytes 4–7. Bytes 8–11 are never written, so
        // they stay zero.
        byte[] data = new byte[12];
        byte[] recordData = Packet.intToByteArray_Little(recordType);
        byte[] voiceData = Packet.intToByteArray_Little(voice);
        System.arraycopy(recordData,0,data,0,4);
        System.arraycopy(voiceData,0,data,4,4);
        return data;
    }

    public int result;

}
