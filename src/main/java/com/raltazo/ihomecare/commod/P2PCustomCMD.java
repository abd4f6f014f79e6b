/*
 * Same eight-byte layout as the version command but under CMD 0x0701: the constructor reads type
 * at offset 0 and event at offset 4, and createBuffer writes commid and event little-endian in
 * that order.
 */
package com.raltazo.ihomecare.commod;

import android.util.Log;

import com.raltazo.ihomecare.DataTransUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class P2PCustomCMD {

    private static final String TAG = P2PCustomCMD.class.getSimpleName();

    public static final int CMD = 0x0701;

    public int type;

    public int event;

    public P2PCustomCMD(byte[] buf) {
        this.type = DataTransUtil.byteArrayToInt_Little(buf, 0);
        this.event = DataTransUtil.byteArrayToInt_Little(buf, 4);
    }

    public static int getSize() {
        return 2 * 4;
    }

    /*
     * create buffer
     */
    public static byte[] createBuffer(int commid,
                                      int event) {
        ByteBuffer buf = ByteBuffer.allocate(getSize());
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(commid);
        buf.putInt(event);
        // Rewinding is required because the two writes leave the position at 8; e.g. commid 3,
        // event 5 gives [3,0,0,0,5,0,0,0], which is also logged.
        buf.position(0);
        byte[] memberBuff  = new byte[buf.remaining()];
        buf.get(memberBuff);
        Log.i(TAG, "create buf :"+ Arrays.toString(memberBuff));
        return memberBuff;
    }
}
