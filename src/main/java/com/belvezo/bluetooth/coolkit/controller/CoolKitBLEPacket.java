/*
 * Builds and parses the little-endian packets exchanged with a device over BLE for authentication,
 * Wi-Fi scanning and connection, device info and posting a server URL. Static create methods fill
 * a packet's request fields and data_length, and getBytes serializes them as a 2-byte command id,
 * a 2-byte payload length, then the payload. decodePacket gathers incoming fragments in a static
 * buffer until the length declared in the header is reached. It then dispatches on the command id
 * to a decoder that fills the response fields, which callers read through the getters. The
 * reassembly buffer and running length are static, so every caller shares one in-progress packet,
 * and decodePacket is synchronized to serialize that access.
 */
package com.belvezo.bluetooth.coolkit.controller;

import com.util.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * An instance is either a request made by a create method or a response made by decodePacket; the
 * fields of the other role keep their defaults.
 */
public class CoolKitBLEPacket {
    private static final String TAG = "CoolKitBLEPacket";
    /**
     * Command ids fill the first two header bytes. getBytes handles only 0x00, 0x02, 0x04, 0x07,
     * 0x09, 0x0B and 0x0D, and decodePacket has decoders only for 0x01, 0x03, 0x05, 0x08, 0x0A,
     * 0x0C and 0x0E.
     */
    public static final int PDU_TYPE_CMD_AUTH_REQ = 0x00;
    public static final int PDU_TYPE_CMD_AUTH_RSP = 0x01;
    public static final int PDU_TYPE_CMD_AUTH_CONFIRM_REQ = 0x02;
    public static final int PDU_TYPE_CMD_AUTH_CONFIRM_RSP = 0x03;
    public static final int PDU_TYPE_CMD_SCAN_WIFI_REQ = 0x04;
    public static final int PDU_TYPE_CMD_SCAN_WIFI_RSP = 0x05;
    public static final int PDU_TYPE_CMD_SCAN_WIFI_END = 0x06;
    public static final int PDU_TYPE_CMD_CONNECT_WIFI_REQ = 0x07;
    public static final int PDU_TYPE_CMD_CONNECT_WIFI_RSP = 0x08;
    public static final int PDU_TYPE_CMD_GET_DEVICE_INFO_REQ = 0x09;
    public static final int PDU_TYPE_CMD_GET_DEVICE_INFO_RSP = 0x0A;
    public static final int PDU_TYPE_CMD_POST_SEVER_INFO_REQ = 0x0B;
    public static final int PDU_TYPE_CMD_POST_SEVER_INFO_RSP = 0x0C;
    public static final int PDU_TYPE_CMD_HIDDEN_WIFI_AP_CONNECT_REQ = 0x0D;
    public static final int PDU_TYPE_CMD_GET_IP_RSP = 0x0E;
    public static final int SCAN_TYPE_ACTIVE = 0;
    public static final int SCAN_TYPE_PASSIVE = 1;
    public static final int SCAN_HIDDEN_WIFI = 1;
    public static final int NOT_SCAN_HIDDEN_WIFI = 0;
    /**
     * Allocated lazily at 1024 bytes, little-endian; set back to null after each complete or
     * dropped packet, so the next fragment starts a fresh buffer at position 0.
     */
    private static ByteBuffer rxBuffer;
    /**
     * Bytes gathered so far for the packet in progress; reset to 0 whenever rxBuffer is reset.
     */
    private static int currentLength;
    private int cmd_id;
    /**
     * Payload byte count, written into header bytes 2 and 3 and added to the 4-byte header to size
     * the buffer in getBytes.
     */
    private int data_length;
    private int scan_time;
    private int scan_type;
    private int show_hidden;
    private byte[] bssid;
    private int connected;
    private int timeout;
    private int password_length;
    private String password;
    private int URL_length;
    private String URL;
    private int ssid_length;
    private String ssid;

    // resp
    private String device_code_rsp;
    private int auth_state_rsp;
    private int auth_mode_resp;
    private byte[] bssid_resp;
    private String ssid_resp;
    private int rssi_resp;
    private int connected_resp;
    private int connect_ap_status_resp;
    private String deviceid_resp;
    private String apikey_resp;
    private String chipid_resp;
    private int post_net_info_status_resp;
    private int acquire_ip_status_resp;

    private String app_code;
    private String auth_code;

    /**
     * The payload is the app code text alone; for example, an 8-character code gives data_length 8
     * and a 12-byte packet.
     */
    public static CoolKitBLEPacket createAuthenticationPacket(String app_code) {
        LogUtil.i(TAG, "createAuthenticationPacket appCode:" + app_code);
        CoolKitBLEPacket packet = new CoolKitBLEPacket();
        packet.cmd_id = PDU_TYPE_CMD_AUTH_REQ;
        packet.app_code = app_code;
        packet.data_length = app_code.length();
        return packet;
    }

    public static CoolKitBLEPacket createConfirmAuthPacket(String auth_code) {
        LogUtil.i(TAG, "createConfirmAuthPacket auth_code:" + auth_code);
        CoolKitBLEPacket packet = new CoolKitBLEPacket();
        packet.cmd_id = PDU_TYPE_CMD_AUTH_CONFIRM_REQ;
        packet.auth_code = auth_code;
        packet.data_length = auth_code.length();
        return packet;
    }

    /**
     * Despite the name, builds a scan request with command id 0x04 and a 3-byte payload of
     * show_hidden, scan_type and scan_time. getBytes casts each to one byte, so values above 255
     * wrap.
     */
    public static CoolKitBLEPacket createScanWifiEndPacket(int show_hidden, int scan_type, int scan_time) {
        LogUtil.i(TAG, "createScanWifiEndPacket show_hidden:" + show_hidden + ",scan_type:" + scan_type + ",scan_time:" + scan_time);
        CoolKitBLEPacket packet = new CoolKitBLEPacket();
        packet.cmd_id = PDU_TYPE_CMD_SCAN_WIFI_REQ;
        packet.show_hidden = show_hidden;
        packet.scan_type = scan_type;// active: 0, passive: 1
        packet.scan_time = scan_time;
        packet.data_length = 3;
        return packet;
    }

    /**
     * The payload is the 6-byte BSSID, then one byte each for connected, timeout and password
     * length, then the password bytes. An 8-byte password gives data_length 17 and a 21-byte
     * packet. bssid needs at least six entries, because the log line formats indices 0 to 5.
     */
    public static CoolKitBLEPacket createConnectWifiPacket(byte[] bssid, String password, int connected) {
        LogUtil.i(TAG, "createConnectWifiPacket bssid:" + getMacAddress(bssid) + ",password:***" +
                ",connected:" + connected);
        CoolKitBLEPacket packet = new CoolKitBLEPacket();
        packet.cmd_id = PDU_TYPE_CMD_CONNECT_WIFI_REQ;
        packet.bssid = bssid;
        packet.connected = connected;
        // A fixed value; getBytes writes it as one byte.
        packet.timeout = 20;
        packet.password = password;
        // Counted in UTF-8 bytes, so a multi-byte character adds its full byte count to both the
        // length byte and the buffer size.
        packet.password_length = password.getBytes(Charset.forName("UTF-8")).length;
        packet.data_length = 1 + 1 + 1 + 6 + packet.password_length;
        return packet;
    }

    /**
     * Connects by SSID with command id 0x0D. The payload is an SSID length byte, the SSID bytes,
     * connected, timeout, a password length byte and the password. SSID "Home" with an 8-byte
     * password gives 1 + 4 + 1 + 1 + 1 + 8 = 16 payload bytes, or 20 in all.
     */
    public static CoolKitBLEPacket createConnectWifiBySSIDPacket(String ssid, String password, int connected) {
        LogUtil.i(TAG, "createConnectWifiBySSIDPacket ssid:" + ssid + ",password:***" +
                ",connected:" + connected);
        CoolKitBLEPacket packet = new CoolKitBLEPacket();
        packet.cmd_id = PDU_TYPE_CMD_HIDDEN_WIFI_AP_CONNECT_REQ;
        packet.ssid_length = ssid.getBytes(Charset.forName("UTF-8")).length;
        packet.ssid = ssid;
        packet.connected = connected;
        packet.timeout = 20;
        packet.password = password;
        packet.password_length = password.getBytes(Charset.forName("UTF-8")).length;
        packet.data_length = 1 + packet.ssid_length + 1 + 1 + 1 + packet.password_length;
        return packet;
    }

    /**
     * A header-only request: 4 bytes with a payload length of 0.
     */
    public static CoolKitBLEPacket createGetDeviceInfoPacket() {
        LogUtil.i(TAG, "createGetDeviceInfoPacket");
        CoolKitBLEPacket packet = new CoolKitBLEPacket();
        packet.cmd_id = PDU_TYPE_CMD_GET_DEVICE_INFO_REQ;
        packet.data_length = 0;
        return packet;
    }

    /**
     * The URL length goes out as a 2-byte little-endian short before the URL, so a 20-character
     * URL gives data_length 22 and a 26-byte packet.
     */
    public static CoolKitBLEPacket createPostNetInfoPacket(String url) {
        LogUtil.i(TAG, "createPostNetInfoPacket url:" + url);
        CoolKitBLEPacket packet = new CoolKitBLEPacket();
        packet.cmd_id = PDU_TYPE_CMD_POST_SEVER_INFO_REQ;
        packet.URL_length = url.length();
        packet.URL = url;
        packet.data_length = 2 + url.length();
        return packet;
    }

    /**
     * Takes one BLE fragment and returns at most one decoded packet, or an empty list while the
     * packet is incomplete or after it is dropped. For fragments of 20 and then 7 bytes with a
     * header length field of 23: the first call sees length 27 and currentLength 20 and returns
     * empty; the second reaches 27, decodes the packet and resets.
     */
    public static synchronized List<CoolKitBLEPacket> decodePacket(byte[] rxData) {
        List<CoolKitBLEPacket> rx_pkt = new ArrayList<>();
        if (rxBuffer == null) {
            rxBuffer = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        }
        // Checked before put, which would otherwise throw BufferOverflowException. The partial
        // packet is dropped and the state reset, so the next fragment is read as a new header.
        if (rxData.length > rxBuffer.remaining()) {
            LogUtil.e(TAG, "incoming data exceeds buffer capacity, packet dropped");
            currentLength = 0;
            rxBuffer = null;
            return rx_pkt;
        }
        rxBuffer.put(rxData);

        currentLength += rxData.length;
        LogUtil.log(TAG, "in: " + rxData.length + ", all: " + currentLength + ", ");
        // An absolute read that leaves the position unchanged. The mask keeps the 16-bit length
        // unsigned (0 to 65535), and 4 adds the header. While fewer than 4 bytes have arrived,
        // unfilled bytes read as zero.
        int length = (rxBuffer.getShort(2) & 0xFFFF) + 4;
        LogUtil.log(TAG, "all packet length :" + length + " currentLength : " + currentLength);
        // A declared length over 1024 can never fit, so the packet is dropped at once rather than
        // waited for.
        if (length > rxBuffer.capacity()) {
            LogUtil.e(TAG, "packet length exceeds buffer capacity, packet dropped");
            currentLength = 0;
            rxBuffer = null;
            return rx_pkt;
        }
        if (currentLength >= length) {
            // The duplicate shares the buffer's contents. Its limit is set to the declared length,
            // so a decoder reading past the packet's end gets an IndexOutOfBoundsException from
            // the absolute get, caught below.
            ByteBuffer packetBuffer = rxBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            packetBuffer.limit(length);
            CoolKitBLEPacket rxPacket = new CoolKitBLEPacket();
            // getShort is signed. Ids at or above 0x8000 become negative and match no case.
            rxPacket.cmd_id = packetBuffer.getShort(0);
            LogUtil.e(TAG, "rxPacket.cmd_id:" + rxPacket.cmd_id);
            try {
                // A packet with an id not listed here is still returned, with only cmd_id set.
                switch (rxPacket.cmd_id) {
                    case PDU_TYPE_CMD_AUTH_RSP:
                        decodeBleAuthResp(rxPacket, packetBuffer);
                        break;
                    case PDU_TYPE_CMD_AUTH_CONFIRM_RSP:
                        decodeBleConfirmAuthResp(rxPacket, packetBuffer);
                        break;
                    case PDU_TYPE_CMD_SCAN_WIFI_RSP:
                        decodeWifiListResp(rxPacket, packetBuffer);
                        break;
                    case PDU_TYPE_CMD_CONNECT_WIFI_RSP:
                        decodeWifiConnectStatusResp(rxPacket, packetBuffer);
                        break;
                    case PDU_TYPE_CMD_GET_DEVICE_INFO_RSP:
                        decodeDeviceInfoResp(rxPacket, packetBuffer);
                        break;
                    case PDU_TYPE_CMD_POST_SEVER_INFO_RSP:
                        decodePostNetInfoResp(rxPacket, packetBuffer);
                        break;
                    case PDU_TYPE_CMD_GET_IP_RSP:
                        decodeDeviceUpdateIpResp(rxPacket, packetBuffer);
                        break;
                }
                rx_pkt.add(rxPacket);
            } catch (IndexOutOfBoundsException e) {
                LogUtil.e(TAG, "malformed packet dropped, cmd_id:" + rxPacket.cmd_id);
            }
            // Bytes past the declared end in the last fragment are discarded with the buffer, so
            // each call yields at most one packet.
            currentLength = 0;
            rxBuffer = null;
        }
        LogUtil.log(TAG, "rx_pkt size : " + rx_pkt.size());
        return rx_pkt;
    }

    /**
     * The device code length is taken from the header's payload length field, and the code bytes
     * start at offset 4. new String uses the platform default charset.
     */
    private static void decodeBleAuthResp(CoolKitBLEPacket rxPkt, ByteBuffer rxBuffer) {
        int deviceCodeLength = rxBuffer.getShort(2) & 0xFFFF;
        LogUtil.e(TAG, "deviceCodeLength:" + deviceCodeLength);
        byte[] device_code = new byte[deviceCodeLength];
        for (int i = 0; i < deviceCodeLength; i++) {
            device_code[i] = rxBuffer.get(i + 4);
        }
        rxPkt.device_code_rsp = new String(device_code);
        LogUtil.i(TAG, "decodeBleAuthResp device_code_rsp:" + rxPkt.device_code_rsp);
    }

    private static void decodeBleConfirmAuthResp(CoolKitBLEPacket rxPkt, ByteBuffer rxBuffer) {
        // get returns a signed byte, so a status above 127 reads as negative. The same holds for
        // the other single-status decoders.
        rxPkt.auth_state_rsp = rxBuffer.get(4);
        LogUtil.i(TAG, "decodeBleConfirmAuthResp auth_state_rsp:" + rxPkt.auth_state_rsp);
    }

    /**
     * Layout: the SSID length at offset 4, the SSID from offset 5, then the 6-byte BSSID, auth
     * mode, RSSI and connected flag. With SSID length 4, the BSSID spans 9 to 14, auth mode is at
     * 15, RSSI at 16 and connected at 17.
     */
    private static void decodeWifiListResp(CoolKitBLEPacket rxPkt, ByteBuffer rxBuffer) {
        int ssidLength = rxBuffer.get(4) & 0xFF;
        byte[] ssid = new byte[ssidLength];
        for (int i = 0; i < ssidLength; i++) {
            ssid[i] = rxBuffer.get(i + 5);
        }
        rxPkt.ssid_resp = new String(ssid);

        byte[] bssid = new byte[6];
        for (int i = 0; i < 6; i++) {
            bssid[i] = rxBuffer.get(i + 5 + ssidLength);
        }
        rxPkt.bssid_resp = bssid;

        rxPkt.auth_mode_resp = rxBuffer.get(5 + 6 + ssidLength);
        // Kept as a signed byte, so negative readings stay negative.
        rxPkt.rssi_resp = rxBuffer.get(5 + 7 + ssidLength);
        rxPkt.connected_resp = rxBuffer.get(5 + 8 + ssidLength);

        LogUtil.i(TAG, "decodeWifiListResp ssid_resp:" + rxPkt.ssid_resp);
        LogUtil.i(TAG, "decodeWifiListResp bssid_resp:" + rxPkt.bssid_resp);
        LogUtil.i(TAG, "decodeWifiListResp auth_mode_resp:" + rxPkt.auth_mode_resp);
        LogUtil.i(TAG, "decodeWifiListResp rssi_resp:" + rxPkt.rssi_resp);
        LogUtil.i(TAG, "decodeWifiListResp connected_resp:" + rxPkt.connected_resp);
    }

    private static void decodeWifiConnectStatusResp(CoolKitBLEPacket rxPkt, ByteBuffer rxBuffer) {
        rxPkt.connect_ap_status_resp = rxBuffer.get(4);
        LogUtil.i(TAG, "decodeWifiConnectStatusResp connect_ap_status_resp:" + rxPkt.connect_ap_status_resp);
    }

    private static void decodeDeviceUpdateIpResp(CoolKitBLEPacket rxPkt, ByteBuffer rxBuffer) {
        rxPkt.acquire_ip_status_resp = rxBuffer.get(4);
        LogUtil.i(TAG, "decodeDeviceUpdateIpResp acquire_ip_status_resp:" + rxPkt.acquire_ip_status_resp);
    }

    /**
     * Three length-prefixed strings in a row. With a device id of length 10 at offsets 5 to 14,
     * the apikey length is at 15 and the key starts at 16. An apikey of length 36 puts the chip id
     * length at 52 and its bytes from 53.
     */
    private static void decodeDeviceInfoResp(CoolKitBLEPacket rxPkt, ByteBuffer rxBuffer) {
        int deviceidLength = rxBuffer.get(4) & 0xFF;
        byte[] deviceid = new byte[deviceidLength];
        for (int i = 0; i < deviceidLength; i++) {
            deviceid[i] = rxBuffer.get(i + 5);
        }
        rxPkt.deviceid_resp = new String(deviceid);

        int apikeyLength = rxBuffer.get(5 + deviceidLength) & 0xFF;
        int apikeyStartIndex = 5 + deviceidLength + 1;
        byte[] apikey = new byte[apikeyLength];
        for (int i = 0; i < apikeyLength; i++) {
            apikey[i] = rxBuffer.get(i + apikeyStartIndex);
        }
        rxPkt.apikey_resp = new String(apikey);

        int chipidLength = rxBuffer.get(apikeyStartIndex + apikeyLength) & 0xFF;
        int chipidStartIndex = apikeyStartIndex + apikeyLength + 1;
        byte[] chipid = new byte[chipidLength];
        for (int i = 0; i < chipidLength; i++) {
            chipid[i] = rxBuffer.get(i + chipidStartIndex);
        }
        rxPkt.chipid_resp = new String(chipid);

        // The apikey is masked in the log, while the other two values are printed.
        LogUtil.i(TAG, "decodeDeviceInfoResp deviceid:" + rxPkt.deviceid_resp + ",apikey:***" + ",chipid:" + rxPkt.chipid_resp);
    }

    private static void decodePostNetInfoResp(CoolKitBLEPacket rxPkt, ByteBuffer rxBuffer) {
        rxPkt.post_net_info_status_resp = rxBuffer.get(4);
        LogUtil.i(TAG, "decodePostNetInfoResp post_net_info_status_resp:" + rxPkt.post_net_info_status_resp);
    }

    /**
     * Returns null for any command id without a case here, such as response ids. The buffer is
     * allocated at exactly 4 + data_length, so the bytes put must match the data_length the create
     * method set; otherwise put throws BufferOverflowException.
     */
    public byte[] getBytes() {
        Charset charset = Charset.forName("UTF-8");
        LogUtil.i(TAG, "getBytes cmd_id:" + cmd_id);
        LogUtil.i(TAG, "getBytes data_length:" + data_length);
        byte[] byteArray = null;
        ByteBuffer packet = null;
        switch (cmd_id) {
            case PDU_TYPE_CMD_AUTH_REQ:
                packet = ByteBuffer.allocate(4 + data_length).order(ByteOrder.LITTLE_ENDIAN).
                        putShort((short) cmd_id).
                        putShort((short) data_length).
                        put(app_code.getBytes(charset));
                byteArray = packet.array();
                break;
            case PDU_TYPE_CMD_AUTH_CONFIRM_REQ:
                packet = ByteBuffer.allocate(4 + data_length).order(ByteOrder.LITTLE_ENDIAN).
                        putShort((short) cmd_id).
                        putShort((short) data_length).
                        put(auth_code.getBytes(charset));
                byteArray = packet.array();
                break;
            case PDU_TYPE_CMD_SCAN_WIFI_REQ:
                packet = ByteBuffer.allocate(4 + data_length).order(ByteOrder.LITTLE_ENDIAN).
                        putShort((short) cmd_id).
                        putShort((short) data_length).
                        put((byte) show_hidden).
                        put((byte) scan_type).
                        put((byte) scan_time);
                byteArray = packet.array();
                break;
            // Field order here is BSSID first, then connected, timeout, password length byte and
            // password, matching the 9 + password length that createConnectWifiPacket counted.
            case PDU_TYPE_CMD_CONNECT_WIFI_REQ:
                packet = ByteBuffer.allocate(4 + data_length).order(ByteOrder.LITTLE_ENDIAN).
                        putShort((short) cmd_id).
                        putShort((short) data_length).
                        put(bssid).
                        put((byte) connected).
                        put((byte) timeout).
                        put((byte) password_length).
                        put(password.getBytes(charset));
                byteArray = packet.array();
                break;
            // The SSID length byte comes before the SSID bytes, and the same connected, timeout
            // and password fields follow as in the BSSID form.
            case PDU_TYPE_CMD_HIDDEN_WIFI_AP_CONNECT_REQ:
                packet = ByteBuffer.allocate(4 + data_length).order(ByteOrder.LITTLE_ENDIAN).
                        putShort((short) cmd_id).
                        putShort((short) data_length).
                        put((byte) ssid_length).
                        put(ssid.getBytes(charset)).
                        put((byte) connected).
                        put((byte) timeout).
                        put((byte) password_length).
                        put(password.getBytes(charset));
                byteArray = packet.array();
                break;
            case PDU_TYPE_CMD_GET_DEVICE_INFO_REQ:
                packet = ByteBuffer.allocate(4 + data_length).order(ByteOrder.LITTLE_ENDIAN).
                        putShort((short) cmd_id).
                        putShort((short) data_length);
                byteArray = packet.array();
                break;
            case PDU_TYPE_CMD_POST_SEVER_INFO_REQ:
                packet = ByteBuffer.allocate(4 + data_length).order(ByteOrder.LITTLE_ENDIAN).
                        putShort((short) cmd_id).
                        putShort((short) data_length).
                        putShort((short) URL_length).
                        put(URL.getBytes(charset));
                byteArray = packet.array();
                break;
            default:
                break;
        }

        return byteArray;
    }

    public int getCmdId() {
        return cmd_id;
    }

    public String getDeviceCode() {
        return device_code_rsp;
    }

    public int getConnectApStatus() {
        return connect_ap_status_resp;
    }

    public int getAuthState() {
        return auth_state_rsp;
    }

    public int getAuthMode() {
        return auth_mode_resp;
    }

    public int getRssi() {
        return rssi_resp;
    }

    /**
     * Returns the decoded array itself, so changes by the caller show up in this packet.
     */
    public byte[] getBssid() {
        return bssid_resp;
    }

    public String getSsid() {
        return ssid_resp;
    }

    public int getConnected() {
        return connected_resp;
    }

    public int getIpStatus() {
        return acquire_ip_status_resp;
    }

    public String getDeviceid() {
        return deviceid_resp;
    }

    public String getApikey() {
        return apikey_resp;
    }

    public String getChipid() {
        return chipid_resp;
    }

    public int getPostNetInfoStatus() {
        return post_net_info_status_resp;
    }

    /**
     * Formats the first six bytes as uppercase two-digit hex separated by hyphens; Formatter
     * treats a negative Byte as unsigned. For example, 0x00 0x1A 0x2B 0x3C 0x4D 0xFF gives
     * "00-1A-2B-3C-4D-FF". Fewer than six entries throws ArrayIndexOutOfBoundsException.
     */
    public static String getMacAddress(byte[] macAddress) {
        return String.format("%02X-%02X-%02X-%02X-%02X-%02X", macAddress[0], macAddress[1],
                macAddress[2], macAddress[3], macAddress[4], macAddress[5]);
    }

    /**
     * The reverse of getMacAddress: each hyphen-separated part is parsed as hex and cast to a
     * byte, so "FF" becomes -1. Fewer than six parts leaves trailing zeros, more than six throws
     * ArrayIndexOutOfBoundsException, and a non-hex part throws NumberFormatException.
     */
    public static byte[] transBssidString2Byte(String bssid) {
        String[] bssidStringArray = bssid.split("-");
        byte[] array = new byte[6];
        for (int i = 0; i < bssidStringArray.length; i++) {
            array[i] = (byte) Integer.parseInt(bssidStringArray[i], 16);
        }
        LogUtil.i(TAG, "transBssidString2Byte array:" + array);
        return array;
    }
}
