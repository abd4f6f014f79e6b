/*
 * Converts Wi-Fi IP values and raw address bytes into InetAddress objects, and parses
 * colon-separated BSSID text into bytes. getLocalInetAddress reads the int IP from WifiManager.
 * __intToByteArray then splits it into four bytes, most significant first. __formatString prints
 * those bytes from last to first, so the int's lowest byte becomes the first dotted number. If
 * resolution fails, the stack trace is printed and the method returns null.
 */
package com.espressif.iot.esptouch.gizwits.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class EspNetUtil {
    public EspNetUtil() {
    }

    /**
     * WifiInfo's int holds the first octet in its lowest byte, so the text is built in reverse
     * byte order. getByName on a dotted literal only parses it and does no name lookup.
     */
    public static InetAddress getLocalInetAddress(Context context) {
        WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        InetAddress address = null;
        String addressText = __formatString(ipAddress);

        try {
            address = InetAddress.getByName(addressText);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return address;
    }

    private static String __formatString(int value) {
        byte[] bytes = __intToByteArray(value);

        // lowest byte first
        String result = "";
        for(int index = bytes.length - 1; index >= 0; --index) {
            result = result + (bytes[index] & 255);
            if(index > 0) {
                result = result + ".";
            }
        }

        return result;
    }

    private static byte[] __intToByteArray(int value) {
        // Index 0 holds bits 24-31 and index 3 holds bits 0-7.
        byte[] bytes = new byte[]{(byte)(value >>> 24 & 255), (byte)(value >>> 16 & 255), (byte)(value >>> 8 & 255), (byte)(value & 255)};
        return bytes;
    }

    /**
     * Joins count bytes starting at offset as unsigned decimals with dots between them, so count 4
     * yields IPv4 text. The caller must keep offset + count within data, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static InetAddress parseInetAddr(byte[] data, int offset, int count) {
        StringBuilder builder = new StringBuilder();

        for(int index = 0; index < count; ++index) {
            String part = Integer.toString(data[offset + index] & 255);
            builder.append(part);
            if(index != count - 1) {
                builder.append('.');
            }
        }

        InetAddress address = null;

        try {
            address = InetAddress.getByName(builder.toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * Each colon-separated part is parsed as hex, so "AA:0B" gives {(byte)0xAA, 0x0B}. The array
     * length equals the number of parts, and a non-hex part throws NumberFormatException.
     */
    public static byte[] parseBssid2bytes(String bssid) {
        String[] parts = bssid.split(":");
        byte[] bytes = new byte[parts.length];

        for(int index = 0; index < parts.length; ++index) {
            int value = Integer.parseInt(parts[index], 16);
            bytes[index] = (byte)value;
        }

        return bytes;
    }
}
