/*
 * Encodes and decodes the eight-byte payload tagged with CMD: two 32-bit ints, type then data,
 * which the constructor reads back at offsets 0 and 4 and createBuffer writes in little-endian
 * order.
 */
package com.raltazo.ihomecare.commod;

import android.util.Log;

import com.raltazo.ihomecare.DataTransUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class P2PAppVersionCMD {

    private static final String TAG = P2PAppVersionCMD.class.getSimpleName();

    public static final int CMD = 0x0702;

    public int type;

    public int data;

    public P2PAppVersionCMD(byte[] buf) {
        this.type = DataTransUtil.byteArrayToInt_Little(buf, 0);
        this.data = DataTransUtil.byteArrayToInt_Little(buf, 4);
    }

    public static int getSize() {
        // Two 4-byte ints; createBuffer allocates exactly this many bytes.
        return 2 * 4;
    }

    /*
     * create buffer
     */
    public static byte[] createBuffer(int type,
                                      int data) {
        ByteBuffer buf = ByteBuffer.allocate(getSize());
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(type);
        buf.putInt(data);
        // After two putInt calls the position is 8, so without rewinding remaining() would be 0
        // and the copy empty; e.g. type 1, data 2 yields [1,0,0,0,2,0,0,0].
        buf.position(0);
        byte[] memberBuff  = new byte[buf.remaining()];
        buf.get(memberBuff);
        Log.i(TAG, "create buf :"+ Arrays.toString(memberBuff));
        return memberBuff;
    }
}
