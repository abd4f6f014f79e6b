/*
 * Packs a status int and three strings into a 92-byte little-endian request and reads a 4-byte
 * result from the reply. requestSize and responseSize return those same two lengths.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class P2PSendCoolKitParamsCMD {

    public static final int REQ_CMD = 0x816A;
    public static final int RES_CMD = 0x816B;


    public P2PSendCoolKitParamsCMD(byte[] data) {
        result = DataTransUtil.byteArrayToInt_Little(data, 0);
    }


    /**
     * The slots are status at 0–3, email at 4–15, cloudID at 16–55 and clientData at 56–91, with
     * unused bytes left zero. An overlong string spills into the next slot, and clientData over 36
     * bytes throws BufferOverflowException.
     */
    public static byte[] createBuffer(String email, String cloudID, String clientData, int status) {
        ByteBuffer buffer = ByteBuffer.allocate(4 + 12 + 40 + 36);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(status);
        buffer.position(4);
        buffer.put(email.getBytes());
        buffer.position(16);
        buffer.put(cloudID.getBytes());
        buffer.position(56);
        buffer.put(clientData.getBytes());
        buffer.position(0);
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return data;
    }

    public static int requestSize() {
        return 4 + 12 + 40 + 36;
    }

    public static int responseSize() {
        return 4;
    }

    public int result;

    private static final String TAG = "P2PSendCoolKitParamsCMD";
}
