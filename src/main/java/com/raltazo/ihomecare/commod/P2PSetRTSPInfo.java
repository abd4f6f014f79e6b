/*
 * Turns a React Native map of network settings into a 164-byte request made of five 32-byte string
 * slots and three flag bytes. It reads the int result at offset 0 of the reply.
 */
package com.raltazo.ihomecare.commod;

import com.facebook.react.bridge.ReadableMap;
import com.tutk.IOTC.Packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class P2PSetRTSPInfo {

    public static final int REQ_CMD = 0x9915;
    public static final int RES_CMD = 0x9916;

    public P2PSetRTSPInfo(byte[] data) {
        result = Packet.byteArrayToInt_Little(data, 0);
    }

    public static byte[] createBuffer(ReadableMap data) {
        ByteBuffer buffer = ByteBuffer.allocate(32 * 5 + 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        String ipAddress = data.getString("ipAddress");
        String netMask = data.getString("netMask");
        String gateWay = data.getString("gateWay");
        String fDNSIP = data.getString("fdnsIP");
        String sDNSIP = data.getString("sdnsIP");
        boolean dhcpFlag = data.getBoolean("dhcpFlag");
        boolean dnsState = data.getBoolean("dnsState");
        boolean networkType = data.getBoolean("networkType");
        // A null value is replaced, so that slot keeps its zero bytes.
        ipAddress = (null == ipAddress ? "" : ipAddress);
        netMask = (null == netMask ? "" : netMask);
        gateWay = (null == gateWay ? "" : gateWay);
        fDNSIP = (null == fDNSIP ? "" : fDNSIP);
        sDNSIP = (null == sDNSIP ? "" : sDNSIP);
        buffer.position(0);
        buffer.put(ipAddress.getBytes());
        buffer.position(32);
        buffer.put(netMask.getBytes());
        buffer.position(64);
        buffer.put(gateWay.getBytes());
        buffer.position(96);
        buffer.put(fDNSIP.getBytes());
        buffer.position(128);
        buffer.put(sDNSIP.getBytes());
        // The flags take bytes 160–162 as 1 or 0, and byte 163 stays zero. Nothing written here is
        // multi-byte, so the little-endian order has no effect.
        buffer.position(160);
        buffer.put(boolean2Byte(dhcpFlag));
        buffer.position(161);
        buffer.put(boolean2Byte(dnsState));
        buffer.position(162);
        buffer.put(boolean2Byte(networkType));
        buffer.position(0);
        byte[] info = new byte[buffer.remaining()];
        buffer.get(info);
        return info;
    }

    private static byte boolean2Byte(boolean isTrue) {
        return (byte) (isTrue ? 1 : 0);
    }

    public int result;
}
