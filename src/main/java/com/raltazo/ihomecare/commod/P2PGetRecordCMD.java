/*
 * Requests the recording status of a channel and reads back the channel at offset 0 and the
 * recording type at offset 4.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;
import com.tutk.IOTC.Packet;

public class P2PGetRecordCMD {
    public static final int REQ_CMD = 0x0312;   //STRU_TMS_GET_RECORDSTATUS_REQ

    public static final int RES_CMD = 0x0313;   //STRU_TMS_GET_RECORDSTATUS_RESP

    public int channel;                       //通道

    public int recodetype;                    //录像情况(0:不录像,1:定时录像，2:报警录像)

    public P2PGetRecordCMD(byte[] byteData) {
        // Both ints are read at fixed offsets, so byteData needs at least eight bytes.
        this.channel = DataTransUtil.byteArrayToInt_Little(byteData, 0);
        this.recodetype = DataTransUtil.byteArrayToInt_Little(byteData, 4);
    }

    public static byte[] createBuffer(int channel) {
        // Eight bytes: the channel in 0-3, the rest zero.
        byte[] packetBuffer = new byte[2 * 4];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, packetBuffer, 0, 4);
        return packetBuffer;
    }
}
