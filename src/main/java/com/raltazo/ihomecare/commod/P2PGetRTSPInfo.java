/*
 * Decodes a network settings response into five address strings, a result code and three flags,
 * and exposes them to React Native as a WritableMap. The result int is at offset 0, the strings
 * are 32 bytes each from offset 4, and the flags are single bytes at 164, 165 and 166.
 */
package com.raltazo.ihomecare.commod;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.raltazo.ihomecare.IoCtrl;
import com.tutk.IOTC.Packet;

public class P2PGetRTSPInfo {

    public static final int REQ_CMD = 0x9913;  //39187

    public static final int RES_CMD = 0x9914;  //39188


    public String chIpAddress;

    public String chNetMask;

    public String chGateWay;

    public String chFDNSIp;

    public String chSDNSIp;

    public int result;

    public boolean cDHCPFlag;

    public boolean cDNSStat;

    public boolean cNetWorkType;

    /**
     * data must hold at least 167 bytes; the string offsets step by 32 from 4 to 132, so the last
     * string ends at byte 163.
     */
    public P2PGetRTSPInfo(byte[] data) {
        byte[] address = new byte[32];//IP地址
        byte[] mask = new byte[32];//子网掩码
        byte[] gateway = new byte[32];//默认网关
        byte[] fsdns = new byte[32];//首选DNS
        byte[] esdns = new byte[32];//备用DNS

        byte[] r = new byte[4];//状态
        byte[] b1 = new byte[1];//info->cDHCPFlag
        byte[] b2 = new byte[1];//info->cDNSStat
        byte[] b3 = new byte[1];//info->cNetWorkType

        System.arraycopy(data, 4, address, 0, 32);
        System.arraycopy(data, 36, mask, 0, 32);
        System.arraycopy(data, 68, gateway, 0, 32);
        System.arraycopy(data, 100, fsdns, 0, 32);
        System.arraycopy(data, 132, esdns, 0, 32);
        System.arraycopy(data, 0, r, 0, 4);

        System.arraycopy(data, 164, b1, 0, 1);
        System.arraycopy(data, 165, b2, 0, 1);
        System.arraycopy(data, 166, b3, 0, 1);


        this.chIpAddress = IoCtrl.getString2(address);
        this.chNetMask = IoCtrl.getString2(mask);
        this.chGateWay = IoCtrl.getString2(gateway);
        this.chFDNSIp = IoCtrl.getString2(fsdns);
        this.chSDNSIp = IoCtrl.getString2(esdns);

        this.result = Packet.byteArrayToInt_Little(r, 0);

        /* 三个字节，只有0和1两个状态*/
        this.cDHCPFlag = b1[0] == 1;//1表示dhcp开启，0表示dhcp未开启
        // As with the DHCP flag, only the exact byte value 1 gives true; any other value, such as
        // 2, reads as false.
        this.cDNSStat = b2[0] == 1;//1表示使用默认dns，0表示不使用默认dns
        this.cNetWorkType = b3[0] == 1;//1表示有线,0表示无线         
    }

    public static byte[] createBuffer(int status) {
        // Bytes 4-7 are the reserved word and stay zero.
        byte[] buff = new byte[8];//status,保留字(4)
    	System.arraycopy(Packet.intToByteArray_Little(status), 0, buff, 0, 4);
        return buff;
    }


    /**
     * The keys are what the React Native side receives; result is not put in the map.
     */
    public WritableMap toMap(){
        WritableMap m = Arguments.createMap();
        m.putString("ipAddress",chIpAddress);
        m.putString("netMask",chNetMask);
        m.putString("gateWay",chGateWay);
        m.putString("fdnsIP",chFDNSIp);
        m.putString("sdnsIP",chSDNSIp);
        m.putBoolean("dhcpFlag",cDHCPFlag);
        m.putBoolean("dnsState",cDNSStat);
        m.putBoolean("networkType",cNetWorkType);
        return m;
    }

    @Override
    public String toString() {
        // Built from the map, so the text shows the same eight keys and leaves out result.
        return this.toMap().toHashMap().toString();
    }
}
