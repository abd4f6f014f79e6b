/*
 * Decodes a 56-byte device info response into model, vendor, a dotted version string, channel and
 * storage sizes; createBuffer sends four zero bytes. The layout is model in 16 bytes at 0, vendor
 * in 16 at 16, a build int at 32, channel at 36, total at 40, free at 44, and eight version bytes
 * at 48.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;
import com.raltazo.ihomecare.IoCtrl;

import java.util.Arrays;

public class P2PGetDevInfoCMD {

    public static final int REQ_CMD = 0x0330;

    public static final int RES_CMD = 0x0331;

    public String model;
    
    public String vendor;
    
    public String version;

    public int channel;

    public int total;

    public int free;

    public byte[] reserved;

    public P2PGetDevInfoCMD(byte[] byteData) {
        byte[] modelBuf = new byte[16];
        byte[] vendorBuf = new byte[16];
        byte[] buildBuf = new byte[4];
        byte[] ch = new byte[4];
        byte[] sd_total = new byte[4];
        byte[] sd_free = new byte[4];
        byte[] version = new byte[8];
        
        // Shorter input returns before any copy, leaving the strings null and the ints 0; longer
        // input is accepted and bytes past 56 are ignored.
        if (byteData.length<56) {
			return;
		}
        
        System.arraycopy(byteData, 0, modelBuf, 0, modelBuf.length);
        System.arraycopy(byteData, modelBuf.length, vendorBuf, 0,
                vendorBuf.length);
        System.arraycopy(byteData, modelBuf.length + vendorBuf.length,
                buildBuf, 0, buildBuf.length);
        System.arraycopy(
                byteData,
                modelBuf.length + vendorBuf.length
                        + buildBuf.length, ch, 0,
                ch.length);
        System.arraycopy(
                byteData,
                modelBuf.length + vendorBuf.length
                        + buildBuf.length + ch.length,
                sd_total, 0, sd_total.length);
        System.arraycopy(
                byteData,
                modelBuf.length + vendorBuf.length
                        + buildBuf.length + ch.length
                        + sd_total.length, sd_free, 0,
                sd_free.length);
        System.arraycopy(
                byteData,
                modelBuf.length + vendorBuf.length
                        + buildBuf.length + ch.length
                        + sd_total.length + sd_free.length, version, 0,
                version.length);

        // IoCtrl.getString2 turns each fixed 16-byte field into a String.
        this.model = IoCtrl.getString2(modelBuf);
        this.vendor = IoCtrl.getString2(vendorBuf);
        
        //Build number
        String build = Integer.toString(DataTransUtil.byteArrayToInt_Little(buildBuf));
        //Major version number
        short majorVersion = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(version, 0, 2), 0); 
        //Minor version number
        short minorVersion = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(version, 2, 4), 0); 
        //Update version number
        short updateVersion = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(version, 4, 6), 0); 
        DataTransUtil.byteArrayToInt_Little(buildBuf);
        this.version = majorVersion + "." + minorVersion+ "." + updateVersion + "." + build; 
        		
        // Each int comes from its own four-byte copy, so it is read from offset 0 of that copy
        // rather than from byteData.
        this.channel = DataTransUtil.byteArrayToInt_Little(ch);
        this.total = DataTransUtil.byteArrayToInt_Little(sd_total);
        this.free = DataTransUtil.byteArrayToInt_Little(sd_free);
        
    }

    public static byte[] createBuffer() {
        byte[] buff = new byte[4];
        return buff;
    }
}
