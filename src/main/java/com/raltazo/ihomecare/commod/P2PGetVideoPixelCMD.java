/*
 * Decodes a video format response (result, width and height, then single bytes for channel, audio
 * codec and video codec) and exposes the raw numbers to React Native through toMap. createBuffer
 * builds the eight-byte request with the channel in bytes 0-3.
 */
package com.raltazo.ihomecare.commod;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tutk.IOTC.Packet;
import com.util.LogUtil;

public class P2PGetVideoPixelCMD {
	private final static String TAG = "P2PGetVideoPixelCMD";
	public static final int REQ_CMD = 0x9921;

	public static final int RES_CMD = 0x9922;

	private int result;

	private int channel; // 预留

	private int AudioCodec;

	private int VideoCodec;

	private int VideoWidth;

	private int VideoHeight;

	/**
	 * Audio codec numbers run from 0x50 to 0x57, video codecs use 1 to 4 and 0 means unknown, so
	 * the two ranges never overlap.
	 */
	private static final int P2PKIT_CODEC_AUDIO_G711A = 0x52;

	private static final int P2PKIT_CODEC_AUDIO_G711U = 0x51;

	private static final int P2PKIT_CODEC_AUDIO_ADPCM = 0x53;

	private static final int P2PKIT_CODEC_AUDIO_PCM = 0x54;

	private static final int P2PKIT_CODEC_AUDIO_SPEEX = 0x55;

	private static final int P2PKIT_CODEC_AUDIO_MP3 = 0x56;

	private static final int P2PKIT_CODEC_AUDIO_G726 = 0x57;

	private static final int P2PKIT_CODEC_AUDIO_AAC = 0x50;

	private static final int P2PKIT_CODEC_VIDEO_MPEG4 = 1;

	private static final int P2PKIT_CODEC_VIDEO_H263 = 2;

	private static final int P2PKIT_CODEC_VIDEO_H264 = 3;

	private static final int P2PKIT_CODEC_VIDEO_MJPEG = 4;

	private static final int P2PKIT_CODEC_UNKNOWN = 0;

	/**
	 * Layout: result int at 0, width at 4, height at 6, then bytes 8, 9 and 10, so data needs at
	 * least 11 bytes.
	 */
	public P2PGetVideoPixelCMD(byte[] data) {
		this.result = Packet.byteArrayToInt_Little(data, 0);
		this.VideoWidth = Packet.byteArrayToShort_Little(data, 4);
		this.VideoHeight = Packet.byteArrayToShort_Little(data, 6);

		// Single bytes are sign-extended, so a byte of 0x80 or more comes out negative; the codec
		// numbers defined here all fit below that.
		this.channel = data[8]; // 预留
		this.AudioCodec = data[9];
		this.VideoCodec = data[10];

		// Each decoded value is logged separately under TAG.
		LogUtil.log(TAG, "video pixel AudioCodec is " + this.AudioCodec);
		LogUtil.log(TAG, "video pixel VideoCodec is " + this.VideoCodec);
		LogUtil.log(TAG, "video pixel VideoWidth is " + this.VideoWidth);
		LogUtil.log(TAG, "video pixel VideoHeight is " + this.VideoHeight);

	}

	public static byte[] createBuffer(int channel) {
		// Bytes 4-7 stay zero.
		byte[] packetBuffer = new byte[2 * 4];
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, packetBuffer, 0, 4);
		return packetBuffer;
	}

	private String codecToString(int num) {
		String result = "unknown";
		switch (num) {
		case P2PKIT_CODEC_UNKNOWN:
			result = "unknown";
			break;
		case P2PKIT_CODEC_VIDEO_MPEG4:
			result = "mpeg4";
			break;
		case P2PKIT_CODEC_VIDEO_H263:
			result = "h263";
			break;
		case P2PKIT_CODEC_VIDEO_H264:
			result = "h264";
			break;
		case P2PKIT_CODEC_VIDEO_MJPEG:
			result = "mjpeg";
			break;
		case P2PKIT_CODEC_AUDIO_G711A:
			result = "g711a";
			break;
		case P2PKIT_CODEC_AUDIO_G711U:
			result = "g711u";
			break;
		case P2PKIT_CODEC_AUDIO_ADPCM:
			result = "adpcm";
			break;
		case P2PKIT_CODEC_AUDIO_PCM:
			result = "pcm";
			break;
		case P2PKIT_CODEC_AUDIO_SPEEX:
			result = "speex";
			break;
		case P2PKIT_CODEC_AUDIO_MP3:
			result = "mp3";
			break;
		case P2PKIT_CODEC_AUDIO_G726:
			result = "g726";
			break;

		case P2PKIT_CODEC_AUDIO_AAC:
			result = "aac";
			break;

		}
		return result;
	}

    /**
     * Codecs are put as their raw numbers, not as names, and the keys keep the fields' own
     * capitalisation.
     */
    public WritableMap toMap(){
        WritableMap m = Arguments.createMap();

        m.putInt("result",this.result);
        m.putInt("channel",this.channel);
        m.putInt("AudioCodec",this.AudioCodec);
        m.putInt("VideoCodec",this.VideoCodec);
        m.putInt("VideoWidth",this.VideoWidth);
        m.putInt("VideoHeight",this.VideoHeight);

        return m;
    }

    @Override
    public String toString() {
        return this.toMap().toHashMap().toString();
    }

}
