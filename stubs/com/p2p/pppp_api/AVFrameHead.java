// Stand-in for the PPCS SDK's frame head (the SDK is not served): the 16 bytes before each audio or video
// frame on a PPCS channel, read little-endian: codec id (short), flag, online count, data size (int at 4),
// timestamp (int at 8), 4 reserved.
package com.p2p.pppp_api;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AVFrameHead {
    public static final int SIZE = 16;

    private final ByteBuffer head;

    public AVFrameHead(byte[] bytes) {
        head = ByteBuffer.wrap(bytes, 0, SIZE).order(ByteOrder.LITTLE_ENDIAN);
    }

    public int getCodecID() {
        return head.getShort(0);
    }

    public int getFlag() {
        return head.get(2);
    }

    public int getOnlineNum() {
        return head.get(3);
    }

    public int getDataSize() {
        return head.getInt(4);
    }

    public int getTimeStamp() {
        return head.getInt(8);
    }
}
