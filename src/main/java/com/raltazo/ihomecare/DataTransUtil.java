/*
 * Thin wrappers over the SDK's Packet helpers, so callers convert fields of device messages
 * through one class of this package.
 */
package com.raltazo.ihomecare;

import com.tutk.IOTC.Packet;

/**
 * Little-endian conversions for the device messages; the same as the P2P SDK's Packet helpers.
 */
public class DataTransUtil {
    /**
     * Same as the two-argument form at offset 0.
     */
    public static int byteArrayToInt_Little(byte[] bytes) {
        return Packet.byteArrayToInt_Little(bytes, 0);
    }

    public static int byteArrayToInt_Little(byte[] bytes, int offset) {
        return Packet.byteArrayToInt_Little(bytes, offset);
    }

    /**
     * The offset is the index of the lowest-order byte.
     */
    public static short byteArrayToShort_Little(byte[] bytes, int offset) {
        return Packet.byteArrayToShort_Little(bytes, offset);
    }

    public static byte[] intToByteArray_Little(int value) {
        return Packet.intToByteArray_Little(value);
    }

    public static byte[] shortToByteArray_Little(short value) {
        return Packet.shortToByteArray_Little(value);
    }
}
