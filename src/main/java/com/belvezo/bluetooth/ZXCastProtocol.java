/*
 * Builds a 24-byte advertisement frame from the public commod, params and address fields. A fixed
 * 6-byte prefix is followed by a 16-byte block and a 2-byte CRC. Inside the block, the 8-byte
 * payload is XORed with a random byte that is itself stored in the block, and the whole block is
 * then XORed with a 16-byte table key. The CRC is computed over the block before either masking.
 */
package com.belvezo.bluetooth;

import com.util.LogUtil;

public class ZXCastProtocol implements CastProtocol {


    private static final String TAG = "ZXCastProtocol";
    private static final int VERSION = 0x02;
    private static final int GROUP_ID = 0x01;
    private static final int COMP_ID = 0xFFFF;
    private static final byte[] FIXED = new byte[] {(byte) 0xEE, 0x1B, (byte) 0xC8, 0x78, (byte) 0xF6, 0x4A};
    private static final byte[] RFU = new byte[] {0x00, 0x00, 0x00};
    // placeholder; set the real 16-byte table key here
    private static final byte[] ENCODE_TABLE_KEY = new byte[16];
    private static final short CRC_INIT = (short) 0x5555;
    private static final int TYPE = 0x05;
    /**
     * Callers set commod, params (3 bytes) and address (4 bytes) before getBytes; shorter arrays
     * make the copies throw IndexOutOfBoundsException.
     */
    public byte commod = 0x00;
    public byte[] params = new byte[3];
    public byte[] address = new byte[4];

    @Override
    public byte[] getBytes(byte count) {
        // Math.random() is below 1, so the value is 0 to 254 before the byte cast, which turns 128
        // to 254 into negative bytes.
        byte randomCode = (byte) (Math.random() * 255);

        // Payload layout: group, command, three param bytes, three reserved zero bytes.
        byte[] payloads = new byte[8];
        payloads[0] = GROUP_ID;
        payloads[1] = commod;
        System.arraycopy(params, 0, payloads, 2, 3);
        System.arraycopy(RFU, 0, payloads, 5, 3);

        // Block layout: type, version, sequence count, 4-byte address, 8-byte payload at indexes 7
        // to 14, random byte at 15.
        byte[] content = new byte[16];
        content[0] = (byte) TYPE;
        content[1] = VERSION;
        content[2] = count;
        System.arraycopy(address, 0, content, 3, 4);
        System.arraycopy(payloads, 0, content, 7, 8);
        content[15] = randomCode;

        // The CRC is taken here, over the plain block, before any masking.
        short crc = createCrcKey(content, content.length);

        // Payload bytes 7 to 14 are XORed with randomCode, which sits in the block at index 15;
        // XORing again with the same byte restores them.
        payloads = encrypt(payloads, randomCode);
        System.arraycopy(payloads, 0, content, 7, 8);
        LogUtil.i(TAG, " create crc key before : " + bytes2hex(content));
        content = encrypt(content, ENCODE_TABLE_KEY);

        byte[] data = new byte[24];
        System.arraycopy(FIXED, 0, data, 0, 6);
        System.arraycopy(content, 0, data, 6, 16);
        // The CRC goes into bytes 22 and 23 low byte first: short2ByteArr returns high then low
        // and the swap reverses them, e.g. 0x1234 is stored as 34 12.
        byte[] crcBytes = short2ByteArr(crc);
        byte temp = crcBytes[0];
        crcBytes[0] = crcBytes[1];
        crcBytes[1] = temp;
        System.arraycopy(crcBytes, 0, data, 22, 2);
        LogUtil.i(TAG, " create crc key after : " + (int) randomCode + " count " + (int)count);
        return data;
    }

    /**
     * CRC-16, most significant bit first, with polynomial 0x1021 and seed 0x5555, over the first
     * length bytes. Each byte is XORed into the top eight bits, and the narrowing in the compound
     * XOR drops the sign-extended high bits of negative bytes.
     */
    private short createCrcKey(byte[] data, int length) {
        short crc = CRC_INIT;
        byte t = 0;
        for (int i = 0; i < length; i++) {
            crc ^= (short) data[i] << 8;
            for (t = 0; t < 8; t++) {
                if ((crc & 0x8000) != 0) {
                    crc = (short) ((crc << 1) ^ 0x1021);
                } else {
                    crc = (short) (crc << 1);
                }
            }
        }

        return crc;
    }

    /**
     * XORs each byte with the key byte at the same position, cycling when the key is shorter;
     * applying it twice with the same key restores the input.
     */
    private byte[] encrypt(byte[] data, byte[] key) {
        byte[] encodeData = new byte[data.length];

        for (int i = 0; i < data.length; i++) {
            encodeData[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return encodeData;
    }

    /**
     * Single-byte variant: every byte is XORed with the same key.
     */
    private byte[] encrypt(byte[] data, byte key) {
        byte[] encodeData = new byte[data.length];

        for (int i = 0; i < data.length; i++) {
            encodeData[i] = (byte) (data[i] ^ key);
        }
        return encodeData;
    }

    private byte[] short2ByteArr(short s) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (s >> 8 & 0xff);
        bytes[1] = (byte) (s & 0xff);
        return bytes;
    }

    /**
     * Inverse of short2ByteArr: reads two big-endian bytes back into a short, masking each to
     * avoid sign extension.
     */
    private short byteArr2Short(byte[] byteArr) {
        short s;
        short s0 = (short) (((byteArr[0] & 0xff) << 8));
        short s1 = (short) (byteArr[1] & 0xff);
        s = (short) (s0 | s1);
        return s;
    }

    /**
     * Same hex rendering as BleBroadCast.bytes2hex.
     */
    public static String bytes2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (byte b : bytes) {
            // 将每个字节与0xFF进行与运算，然后借助于Integer转化为16进制
            tmp = Integer.toHexString(0xFF & b);
            if (tmp.length() == 1) {// 每个字节8为，转为16进制标志，2个16进制位
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }
        return sb.toString();

    }

    /**
     * BleBroadCast passes this constant as the manufacturer-data key alongside the frame.
     */
    @Override
    public int getCompanyId() {
        return COMP_ID;
    }


}
