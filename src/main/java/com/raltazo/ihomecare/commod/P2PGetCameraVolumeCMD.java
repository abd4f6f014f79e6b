/*
 * Requests the volume with a four-byte zero body and reads the mic volume at offset 0 and the
 * speaker volume at offset 4 of the response.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;
import com.tutk.IOTC.Packet;

public class P2PGetCameraVolumeCMD {

    public static final int REQ_CMD = 0x8118;

    public static final int RES_CMD = 0x8119;

    public int mMicVolume;

    public int mSpeakerVolume;

    public P2PGetCameraVolumeCMD(byte[] byteData) {
        this.mMicVolume = DataTransUtil.byteArrayToInt_Little(byteData, 0);
        this.mSpeakerVolume = DataTransUtil.byteArrayToInt_Little(byteData, 4);
    }

    public static byte[] createBuffer() {
        byte[] buff = new byte[4];     
    	// Writing the int 0 leaves buff all zeros, the same as the freshly allocated array.
    	System.arraycopy(Packet.intToByteArray_Little(0), 0, buff, 0, buff.length);
        return buff;
    }
}
