/*
 * Packs the old and new passwords into 32-byte slots at offsets 0 and 32 of a 64-byte request,
 * which is the getSize length. It reads the reply's int result from offset 0.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;

public class P2PUpdatePwdCmd {

    public static final int REQ_CMD = 0x0332;
    public static final int RES_CMD = 0x0333;

    public P2PUpdatePwdCmd(byte[] data) {
        result = DataTransUtil.byteArrayToInt_Little(data, 0);
    }

    public int result;


    public static int getSize() {
        return 32 + 32;
    }

    public static byte[] createBuffer(String old, String newPwd) {
        byte[] oldData = old.getBytes();
        byte[] newPwdData = newPwd.getBytes();
        byte[] buffer = new byte[32 + 32];
        // An old password over 32 bytes spills into the new slot. Any copy reaching past byte 64
        // throws ArrayIndexOutOfBoundsException.
        System.arraycopy(oldData, 0, buffer, 0, oldData.length);
        System.arraycopy(newPwdData, 0, buffer, 32, newPwdData.length);
        return buffer;
    }

    private static final String TAG = "P2PUpdatePwdCmd";
}
