/*
 * Requests the overturn setting of a channel and reads the result as the int at offset 4 of the
 * response.
 */
package com.raltazo.ihomecare.commod;

import com.raltazo.ihomecare.DataTransUtil;
import com.tutk.IOTC.Packet;

public class P2PGetOverTurnCMD {
	public static final int REQ_CMD = 0x0372;

	public static final int RES_CMD = 0x0373;

	public int result;

	public P2PGetOverTurnCMD(byte[] data) {
		int index = 0;
		// Bytes 0-3 are skipped, so data needs at least eight bytes.
		this.result = DataTransUtil.byteArrayToInt_Little(data, index + 4);
	}

	public static byte[] createBuff(int channel) {
		int index = 0;
		// The channel fills bytes 0-3; bytes 4-7 stay zero.
		byte[] packetBuffer = new byte[8];

		System.arraycopy(Packet.intToByteArray_Little(channel), 0,
				packetBuffer, index, 4);

		return packetBuffer;
	}

}
