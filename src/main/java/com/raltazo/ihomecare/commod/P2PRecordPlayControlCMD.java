/*
 * Builds a 24-byte little-endian playback-control request. It decodes a reply that holds the
 * echoed command at offset 0 and the result at offset 4, so the reply needs at least 8 bytes.
 */
package com.raltazo.ihomecare.commod;

import com.tutk.IOTC.Packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class P2PRecordPlayControlCMD {
    public static final int REQ_CMD = 0x0031a;
    public static final int RES_CMD = 0x0031b;

    public P2PRecordPlayControlCMD(byte[] data) {
        command = Packet.byteArrayToInt_Little(data, 0);
        result = Packet.byteArrayToInt_Little(data, 4);
    }


    public int command;
    public int result;


    public static final int RECORD_PLAY_PAUSE = 0x00;
    public static final int RECORD_PLAY_STOP = 0x01;
    public static final int RECORD_PLAY_SEEK = 0x06;
    public static final int RECORD_PLAY_END = 0x07;
    public static final int RECORD_PLAY_START = 0x10;


    /**
     * The layout is command at 0–3, size at 4–7, aixsSeek at 8–11, mark from 12, and alarmType at
     * 20, with bytes 21–23 left zero. If mark is 9 to 12 bytes long, its byte at index 20 is
     * overwritten by alarmType. A longer mark throws BufferOverflowException.
     */
    public static byte[] createBuffer(int command, int size, int aixsSeek, byte[] mark, byte alarmType) {
        ByteBuffer buffer = ByteBuffer.allocate(4 + 4 + 4 + 8 + 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(command);
        buffer.putInt(size);
        buffer.putInt(aixsSeek);
        buffer.put(mark);
        buffer.position(20);
        buffer.put(alarmType);
        buffer.position(0);
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return data;
    }

    private static final String TAG = "P2PRecordPlayControlCMD";


}
