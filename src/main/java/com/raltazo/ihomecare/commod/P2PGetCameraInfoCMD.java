/*
 * Decodes a fixed 144-byte camera info response into four strings and builds an empty request. The
 * four fields sit back to back, 64 bytes, then 12, 36 and 32, and each is turned into a String by
 * IoCtrl.getString4.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.IoCtrl;

public class P2PGetCameraInfoCMD {

    private final static String TAG = "P2PGetCameraInfoCMD";

    public static final int REQ_CMD = 0x816C;

    public static final int RES_CMD = 0x816D;

    public String chlperID;

    public String model;

    public String vendor;

    public String reserved;

    /**
     * Offsets follow from the buffer lengths: model starts at 64, vendor at 76 and reserved at
     * 112; byteData shorter than responseSize() makes System.arraycopy throw
     * ArrayIndexOutOfBoundsException before any field is set.
     */
    public P2PGetCameraInfoCMD(byte[] byteData) {
        byte[] chlperIDBuf = new byte[64];
        byte[] modelBuf = new byte[12];
        byte[] vendorBuf = new byte[36];
        byte[] reservedBuf = new byte[32];
        System.arraycopy(byteData, 0, chlperIDBuf, 0, chlperIDBuf.length);
        System.arraycopy(byteData, chlperIDBuf.length, modelBuf, 0,
                modelBuf.length);
        System.arraycopy(byteData, chlperIDBuf.length + modelBuf.length,
                vendorBuf, 0, vendorBuf.length);
        System.arraycopy(byteData, chlperIDBuf.length + modelBuf.length
                + vendorBuf.length, reservedBuf, 0, reservedBuf.length);

        this.chlperID = IoCtrl.getString4(chlperIDBuf);
        this.model = IoCtrl.getString4(modelBuf);
        this.vendor = IoCtrl.getString4(vendorBuf);
        this.reserved = IoCtrl.getString4(reservedBuf);
    }

    /**
     * The request body is four zero bytes, matching requestSize().
     */
    public static byte[] createBuffer() {
        byte[] buff = new byte[requestSize()];
        return buff;
    }

    public static int requestSize() {
        return 4;
    }

    public static int responseSize() {
        return 64 + 12 + 36 + 32;
    }
}
