/*
 * Builds a 64-byte request whose second 32-byte half holds the password bytes, and reads an int
 * result from offset 0 of the reply.
 */
package com.raltazo.ihomecare.commod;

import com.tutk.IOTC.Packet;

import java.nio.ByteBuffer;

/**
 * 设置 摄像机 user2 的pwd
 *
 */
public class P2PSetUser2PwdCMD {

    public static final int REQ_CMD = 0x9917;
    public static final int RES_CMD = 0x9918;



    public P2PSetUser2PwdCMD(byte[] data) {
        result = Packet.byteArrayToInt_Little(data,0);
    }

    public static byte[] createBuffer(String pwd) {
        ByteBuffer buffer = ByteBuffer.allocate(32 * 2);
        // Bytes 0–31 stay zero. A password over 32 bytes throws BufferOverflowException.
        buffer.position(32);
        buffer.put(pwd.getBytes());
        buffer.position(0);
        byte[] info = new byte[buffer.remaining()];
        buffer.get(info);
        return info;
    }

    public int result;

    private static final String TAG = "P2PSetUser2PwdCMD";
}
