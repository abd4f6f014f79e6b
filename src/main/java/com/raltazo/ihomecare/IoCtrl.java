/*
 * Defines the numeric command codes and the fixed binary payloads exchanged over an IO-control
 * channel with a host device and the cameras, sensors and sockets attached to it. Request classes
 * expose a static createBuff that writes its arguments into a fixed-size ByteBuffer in
 * little-endian order and returns the whole buffer, so any bytes left unwritten go out as zeros.
 * Record classes such as STimeDay, PlugTiming, SCamera, STEMP, SSOUND and SAvEvent read fixed
 * offsets of received bytes through DataTransUtil readers, and some of them also encode themselves
 * back into bytes. Response classes only declare fields in reply order, the enums and constant
 * holders map option names to the integers placed in payloads, and the getString helpers turn
 * zero-padded byte fields into Java strings.
 */
package com.raltazo.ihomecare;

import com.tutk.IOTC.Packet;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Used purely as a namespace: every member is static or a nested type, and the class keeps no
 * instance state of its own.
 */
public class IoCtrl{	
	
	/**
	 * Command codes for live video, audio and talk; these sit in the low hex range, separate from
	 * the decimal host codes further down.
	 */
	public static final int IOCTRL_TYPE_LIVE_START_REQ = 0x01;
	public static final int IOCTRL_TYPE_LIVE_START_RESP = 0x02;
	public static final int IOCTRL_TYPE_LIVE_STOP_REQ = 0x03;
	/**
	 * The stop-live response is 0x13, not one above its request 0x03, so a response code cannot be
	 * worked out from its request code here.
	 */
	public static final int IOCTRL_TYPE_LIVE_STOP_RESP = 0x13;
	public static final int IOCTRL_TYPE_AUDIO_START = 0x04;
	public static final int IOCTRL_TYPE_AUDIO_STOP = 0x05;
	public static final int IOCTRL_TYPE_SPEAKER_START = 0x06;
	public static final int IOCTRL_TYPE_SPEAKER_STOP = 0x07;
	
	public static final int IOCTRL_DEV_GET_DEVICEINFO_REQ = 0x08;
	public static final int IOCTRL_DEV_GET_DEVICEINFO_RESP = 0x09;
	
	/**
	 * Login and logout jump from 0x09 straight to 0x10 and have no paired response code in this
	 * table.
	 */
	public static final int IOCTRL_DEV_LOGIN = 0x10;
	public static final int IOCTRL_DEV_LOGOUT = 0x11;

	/**
	 * Host codes are written in decimal. A response usually follows its request by one, but the
	 * sequence jumps in several places: 1033 pairs with 1040 and 1049 with 1056. Look up each pair
	 * by name rather than adding one.
	 */
	public static final int IOCTRL_HOST_GET_DEFENSE_REQ = 1025;
	public static final int IOCTRL_HOST_GET_DEFENSE_RESP = 1026;
	public static final int IOCTRL_HOST_SET_DEFENSE_REQ = 1027;
	public static final int IOCTRL_HOST_SET_DEFENSE_RESP = 1028;
	public static final int IOCTRL_HOST_GET_NAME_REQ = 1029;
	public static final int IOCTRL_HOST_GET_NAME_RESP = 1030;
	public static final int IOCTRL_HOST_SET_NAME_REQ = 1031;
	public static final int IOCTRL_HOST_SET_NAME_RESP = 1032;
	public static final int IOCTRL_HOST_GET_DOOR_REQ = 1033;
	public static final int IOCTRL_HOST_GET_DOOR_RESP = 1040;
	public static final int IOCTRL_HOST_SET_DOOR_REQ = 1041;
	public static final int IOCTRL_HOST_SET_DOOR_RESP = 1042;
	public static final int IOCTRL_HOST_GET_PIR_REQ = 1043;
	public static final int IOCTRL_HOST_GET_PIR_RESP = 1044;
	public static final int IOCTRL_HOST_SET_PIR_REQ = 1045;
	public static final int IOCTRL_HOST_SET_PIR_RESP = 1046;
	public static final int IOCTRL_HOST_GET_SMOKE_REQ = 1047;
	public static final int IOCTRL_HOST_GET_SMOKE_RESP = 1048;
	public static final int IOCTRL_HOST_SET_SMOKE_REQ = 1049;
	public static final int IOCTRL_HOST_SET_SMOKE_RESP = 1056;
	public static final int IOCTRL_HOST_GET_TEMPERATURE_REQ = 1057;
	public static final int IOCTRL_HOST_GET_TEMPERATURE_RESP = 1058;
	public static final int IOCTRL_HOST_SET_TEMPERATURE_REQ = 1059;
	public static final int IOCTRL_HOST_SET_TEMPERATURE_RESP = 1060;
	public static final int IOCTRL_HOST_GET_SOS_REQ = 1061;
	public static final int IOCTRL_HOST_GET_SOS_RESP = 1062;
	public static final int IOCTRL_HOST_SET_SOS_REQ = 1063;
	public static final int IOCTRL_HOST_SET_SOS_RESP = 1064;
	public static final int IOCTRL_HOST_GET_SOUND_REQ = 1065;
	public static final int IOCTRL_HOST_GET_SOUND_RESP = 1072;
	public static final int IOCTRL_HOST_SET_SOUND_REQ = 1073;
	public static final int IOCTRL_HOST_SET_SOUND_RESP = 1074;
	public static final int IOCTRL_HOST_GET_SOCKET_REQ = 1075;
	public static final int IOCTRL_HOST_GET_SOCKET_RESP = 1076;
	public static final int IOCTRL_HOST_SET_SOCKET_REQ = 1077;
	public static final int IOCTRL_HOST_SET_SOCKET_RESP = 1078;

	/**
	 * The alarm-list pair 1121/1122 is declared beside the other alarm codes, but its values come
	 * after the record-list codes further down.
	 */
	public static final int IOCTRL_HOST_GET_ALARM_REQ = 1079;
	public static final int IOCTRL_HOST_GET_ALARM_RESP = 1080;
	public static final int IOCTRL_HOST_SET_ALARM_REQ = 1081;
	public static final int IOCTRL_HOST_SET_ALARM_RESP = 1088;
	public static final int  IOCTRL_HOST_GET_ALARM_LIST_REQ = 1121;
	public static final int  IOCTRL_HOST_GET_ALARM_LIST_RESP = 1122;

	public static final int IOCTRL_HOST_SET_PAIRED_REQ = 1089;
	public static final int IOCTRL_HOST_SET_PAIRED_RESP = 1090;
	public static final int IOCTRL_HOST_ADD_SENSOR_REQ = 1091;
	public static final int IOCTRL_HOST_ADD_SENSOR_RESP = 1092;
	public static final int IOCTRL_HOST_SET_SENSOR_SWITCH_REQ = 1093;
	public static final int IOCTRL_HOST_SET_SENSOR_SWITCH_RESP = 1094;
	public static final int IOCTRL_HOST_GET_CAMERA_REQ = 1095;
	public static final int IOCTRL_HOST_GET_CAMERA_RESP = 1096;
	public static final int IOCTRL_HOST_ADD_CAMERA_REQ = 1097;
	public static final int IOCTRL_HOST_ADD_CAMERA_RESP =1104;
	public static final int IOCTRL_HOST_EDIT_CAMERA_NAME_REQ = 1105;
	public static final int IOCTRL_HOST_EDIT_CAMERA_NAME_RESP = 1106;

	public static final int IOCTRL_HOST_GET_SOCKET_SWITCH_REQ = 1107;
	public static final int IOCTRL_HOST_GET_SOCKET_SWITCH_RESP = 1108;
	public static final int IOCTRL_HOST_GET_RECORD_SETTINGS_REQ = 1109;
	public static final int IOCTRL_HOST_GET_RECORD_SETTINGS_RESP =1110;
	public static final int IOCTRL_HOST_SET_RECORD_SETTINGS_REQ = 1111;
	public static final int IOCTRL_HOST_SET_RECORD_SETTINGS_RESP = 1112;
	public static final int IOCTRL_HOST_GET_RECODE_LIST_REQ = 1113;
	public static final int IOCTRL_HOST_GET_RECODE_LIST_RESP =1120;

	public static final int IOCTRL_HOST_EDIT_PASSWORD_REQ = 1125;
	public static final int IOCTRL_HOST_EDIT_PASSWORD_RESP = 1126;
	public static final int IOCTRL_HOST_GET_ALARMRECORD_SWITCH_REQ = 1127;
	public static final int IOCTRL_HOST_GET_ALARMRECORD_SWITCH_RESP = 1128;
	public static final int IOCTRL_HOST_SET_ALARMRECORD_SWITCH_REQ = 1129;
	public static final int IOCTRL_HOST_SET_ALARMRECORD_SWITCH_RESP =1136;

	public static final int IOCTRL_HOST_GET_TIMEZONE_REQ = 1137;
	public static final int IOCTRL_HOST_GET_TIMEZONE_RESP = 1138;
	public static final int IOCTRL_HOST_SET_TIMEZONE_REQ = 1139;
	public static final int IOCTRL_HOST_SET_TIMEZONE_RESP =1140;
	public static final int IOCTRL_HOST_SYNC_DEVTIME_WITHPHONE_REQ = 1141;
	public static final int IOCTRL_HOST_SYNC_DEVTIME_WITHPHONE_RESP = 1142;
	public static final int IOCTRL_HOST_GET_NTP_SWITCH_SERVER_REQ = 1143;
	public static final int IOCTRL_HOST_GET_NTP_SWITCH_SERVER_RESP = 1144;
	public static final int IOCTRL_HOST_SET_NTP_SWITCH_SERVER_REQ = 1145;
	public static final int IOCTRL_HOST_SET_NTP_SWITCH_SERVER_RESP =1152;
	public static final int IOCTRL_HOST_SET_REBOOT_REQ = 1153;
	public static final int IOCTRL_HOST_SET_REBOOT_RESP = 1154;
	public static final int IOCTRL_HOST_SET_FORMAT_HARDDISK_REQ = 1155;
	public static final int IOCTRL_HOST_SET_FORMAT_HARDDISK_RESP = 1156;
	public static final int IOCTRL_HOST_SET_RESTORE_REQ = 1157;
	public static final int IOCTRL_HOST_SET_RESTORE_RESP = 1158;
	public static final int IOCTRL_HOST_SET_REMOTE_UPGRADE_REQ = 1159;
	public static final int IOCTRL_HOST_SET_REMOTE_UPGRADE_RESP = 1160;

	public static final int IOCTRL_HOST_GET_CAMERA_WIFI_REQ = 1161;
	public static final int IOCTRL_HOST_GET_CAMERA_WIFI_RESP =1168;
	public static final int IOCTRL_HOST_SEARCH_CAMERA_WIFI_REQ = 1169;
	public static final int IOCTRL_HOST_SEARCH_CAMERA_WIFI_RESP = 1170;
	public static final int IOCTRL_HOST_SET_CAMERA_WIFI_REQ = 1171;
	public static final int IOCTRL_HOST_SET_CAMERA_WIFI_RESP = 1172;
	public static final int IOCTRL_HOST_GET_CAMERA_MOTIONDETECT_REQ = 1173;
	public static final int IOCTRL_HOST_GET_CAMERA_MOTIONDETECT_RESP = 1174;
	public static final int IOCTRL_HOST_SET_CAMERA_MOTIONDETECT_REQ = 1175;
	public static final int IOCTRL_HOST_SET_CAMERA_MOTIONDETECT_RESP = 1176;
	public static final int IOCTRL_HOST_SET_CAMERA_REBOOT_REQ = 1177;
	/**
	 * The camera-reboot response is 1280 although its request is 1177, another place where the
	 * pair is not consecutive.
	 */
	public static final int IOCTRL_HOST_SET_CAMERA_REBOOT_RESP =1280;



	public static final int IOCTRL_HOST_SET_CAMERA_PASSWORD_REQ =1281;
	public static final int IOCTRL_HOST_SET_CAMERA_PASSWORD_RESP = 1282;
	public static final int IOCTRL_HOST_GET_HARDDISK_SPACE_REQ = 1283 ;
	public static final int IOCTRL_HOST_GET_HARDDISK_SPACE_RESP =1284;
	public static final int IOCTRL_HOST_DEL_SENSOR_REQ = 1285;		//	删除传感器
	public static final int IOCTRL_HOST_DEL_SENSOR_RESP = 1286;
	public static final int IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_REQ = 1287;	//获取录像标志
	public static final int IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP = 1288;
	public static final int IOCTRL_HOST_PLAYBACK_PLAY_REQ 		= 1289;
	public static final int IOCTRL_HOST_PLAYBACK_PLAY_RESP		= 1290;
	public static final int IOCTRL_HOST_PLAYBACK_STOP_REQ 		= 1291;
	public static final int IOCTRL_HOST_PLAYBACK_STOP_RESP 		= 1292;
	public static final int IOCTRL_HOST_PLAYBACK_PAUSE_REQ	= 1293;
	public static final int IOCTRL_HOST_PLAYBACK_PAUSE_RESP		= 1294;
	/**
	 * 1295 is skipped, so the skip pair starts at 1296 rather than right after the pause response
	 * 1294.
	 */
	public static final int IOCTRL_HOST_PLAYBACK_SKIP_REQ = 1296;	//回放	
	public static final int IOCTRL_HOST_PLAYBACK_SKIP_RESP = 1297;
	public static final int IOCTRL_HOST_GET_CAMERA_LIST_REQ = 1298;
	public static final int IOCTRL_HOST_GET_CAMERA_LIST_RESP = 1299;
	public static final int IOCTRL_HOST_DEL_CHANNEL_REQ		 = 1300;
	public static final int IOCTRL_HOST_DEL_CHANNEL_RESP	 = 1301;
	public static final int IOCTRL_HOST_GET_CAMERA_DEVICE_INFO_REQ = 1302;
	public static final int IOCTRL_HOST_GET_CAMERA_DEVICE_INFO_RESP= 1303;
	public static final int IOCTRL_HOST_GET_CAMERA_VIDEO_INFO_REQ= 1304;
	public static final int IOCTRL_HOST_GET_CAMERA_VIDEO_INFO_RESP= 1305;
	public static final int IOCTRL_HOST_SET_CAMERA_VIDEO_INFO_REQ= 1306;
	public static final int IOCTRL_HOST_SET_CAMERA_VIDEO_INFO_RESP= 1307;
	public static final int IOCTRL_HOST_SET_CAMERA_PTZ_REQ= 1308;
	public static final int IOCTRL_HOST_SET_CAMERA_PTZ_RESP= 1309;
	public static final int IOCTRL_HOST_SET_PUSH_MAPPING_ID_REQ = 1310;
	public static final int IOCTRL_HOST_SET_PUSH_MAPPING_ID_RESP = 1311;
	public static final int IOCTRL_HOST_SET_PUSH_SERVER_IP_REQ = 1312;
	public static final int IOCTRL_HOST_SET_PUSH_SERVER_IP_RESP = 1313;
	public static final int IOCTRL_HOST_SET_CAMERA_FLIPORMIRROR_REQ = 1314;
	public static final int IOCTRL_HOST_SET_CAMERA_FLIPORMIRROR_RESP = 1315;
	public static final int IOCTRL_HOST_DEL_PUSH_MAPPING_ID_REQ = 1316;
	public static final int IOCTRL_HOST_DEL_PUSH_MAPPING_ID_RESP = 1317;
	
	public static final int IOCTRL_HOST_EDIT_CHANNEL_PASSWORD_REQ = 1318;
	public static final int IOCTRL_HOST_EDIT_CHANNEL_PASSWORD_RESP = 1319;

	/**
	 * The timing-plug and download codes continue from 1578, well above the channel-password pair
	 * at 1318/1319.
	 */
	public static final int IOCTRL_HOST_GET_TIMING_PLUG_REQ = 1578;
	public static final int IOCTRL_HOST_GET_TIMING_PLUG_RESP = 1579;
	public static final int IOCTRL_HOST_SET_TIMING_PLUG_REQ = 1580;
	public static final int IOCTRL_HOST_SET_TIMING_PLUG_RESP = 1581;
	public static final int IOCTRL_HOST_DELETE_TIMING_PLUG_REQ = 1582;
	public static final int IOCTRL_HOST_DELETE_TIMING_PLUG_RESP = 1583;

	public static final int IOCTRL_HOST_GET_DOWNLOAD_FILE_REQ = 1584;
	public static final int IOCTRL_HOST_GET_DOWNLOAD_FILE_RESP = 1585;
	public static final int IOCTRL_HOST_STOP_DOWNLOAD_FILE_REQ = 1586;
	public static final int IOCTRL_HOST_STOP_DOWNLOAD_FILE_RESP = 1587;
	public static final int IOCTRL_HOST_PAUSE_DOWNLOAD_FILE_REQ = 1588;
	public static final int IOCTRL_HOST_PAUSE_DOWNLOAD_FILE_RESP = 1589;
	
	/**
	 * Decodes the whole array as UTF-8, including any bytes after an embedded zero, and then trims
	 * the result.
	 */
	public static String getString(byte[] by) {
		String str = "";
		try {
			str = new String(by, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// String.trim drops leading and trailing characters at or below U+0020, and NUL is one of
		// them. A zero-padded field {0x41,0x42,0x00,0x00} therefore becomes "AB", but a zero in
		// the middle stays inside the string.
		return str.trim();
	}
	
	 /**
	  * Copies bytes up to the first zero without any charset decoding and without trimming; an
	  * array with no zero is copied in full.
	  */
	 public static String getString2(byte[] temp) {     
	        StringBuilder builder = new StringBuilder();     
	        for(int i = 0; i < temp.length; i++) {    
	            if(temp[i] != 0) {    
	                // The cast converts a signed byte to a char through sign extension, so ASCII
	                // bytes pass through unchanged while a byte such as 0xC3 becomes U+FFC3 rather
	                // than part of a UTF-8 character.
	                builder.append((char) temp[i]);     
	            }   
	            else    
	                break;  
	        }    
	        return builder.toString();    
	    }

		/**
		 * Gives the same result as getString: the offset and length span the whole array, and
		 * charset names are matched without regard to case.
		 */
		public static String getString3(byte[] by) {
			String str = "";
			try {
				str = new String(by, 0,by.length,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			return str.trim();
		}

	/**
	 * Decodes only the bytes before the first zero as UTF-8, then trims the result. For
	 * {0x41,0x42,0x00,0x43} it returns "AB" and the trailing 0x43 is ignored.
	 */
	public static String getString4(byte[] by) {
		 String str = "";
		 int i;
		 // After the loop, i is either the index of the first zero byte or by.length if the array
		 // has no zero; that value is used as the decode length below.
		 for (i = 0; i < by.length; i++) {
			 if (by[i] == 0) {
					break;
			}
		 }
		 // without a zero terminator nothing is decoded
		 if (i >= by.length) {
			 i = 0;
		 }
		 try {
			 // When the first byte is zero, i is 0 and the result is the empty string, the same as
			 // for an array with no terminator.
			 str = new String(by, 0,i,"utf-8");
		 } catch (UnsupportedEncodingException e) {
			 e.printStackTrace();
		 }

		 return str.trim();

	}

	public static final class SIoctrlPauseDownloadReq //1588
	{
		public SIoctrlPauseDownloadReq() {
			
		}
		/**
		 * Produces a 4-byte payload holding only the channel number.
		 */
		public static byte[] createBuff(int channel)
		{
			// ByteBuffer.allocate returns a zero-filled buffer. LITTLE_ENDIAN makes putInt(1)
			// write 01 00 00 00. After the writes, position(0) with the limit left at capacity
			// makes remaining() equal the full allocation, so dat is the whole buffer, zero bytes
			// included. The createBuff methods below repeat these same steps.
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channel);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	/**
	 * Response holders like this one declare package-private fields in the order the reply carries
	 * them; here a result int is followed by four reserved bytes.
	 */
	public static final class SIoctrlPauseDownloadResp //1589
	{
		public SIoctrlPauseDownloadResp() {
			
		}

		int result;
		byte sReserved[] = new byte[4];;
	
	}
	
	public static final class SIoctrlStopDownloadReq //1586
	{
		public SIoctrlStopDownloadReq() {
			
		}
		public static byte[] createBuff(int channel)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channel);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	public static final class SIoctrlStopDownloadResp //1587
	{
		public SIoctrlStopDownloadResp() 
		{
			
		}

		int result;
		byte sReserved[] = new byte[4];
	}
	
	public static final class SIoctrlGetDownloadReq //1584
	{
		public SIoctrlGetDownloadReq() 
		{
			
		}
		/**
		 * 16-byte layout: channel at 0..3, the 8-byte STimeDay at 4..11, and bytes 12..15 left as
		 * zero. A null day fails in STimeDay.getBytes.
		 */
		public static byte[] createBuff(int channel,STimeDay day)
		{
			ByteBuffer buff = ByteBuffer.allocate(16);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channel);
			buff.put(STimeDay.getBytes(day));
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	public static final class SIoctrlGetDownloadResp //1585
	{
		public SIoctrlGetDownloadResp() 
		{
			
		}

		byte u8Channel;
		byte u8Bit;
		byte u8AudioType;
		byte u8FileType;
		int u32FileSize;
		int u32VideoWidth;
		int u32VideoHeight;
		byte u8Sample;
		byte sReserved[] = new byte[3];
	}
	
	
	public static final class SIoctrlDeleteTimingPlugReq //1582
	{
		/**
		 * The id is written with no position call, so index lands right after it. Only a 12-byte
		 * id gives the 16-byte layout with index at offset 12; a shorter id moves index earlier,
		 * and a longer one overflows the buffer and throws BufferOverflowException.
		 */
		public static byte[] createBuff(byte[] devId ,int timingPlugIndex )
		{
			ByteBuffer buff = ByteBuffer.allocate(16);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(devId);
			buff.putInt(timingPlugIndex);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static final class SIoctrlDeleteTimingPlugResp //1583
	{

		int result;
	}

	public static final class SIoctrlSetTimingPlugReq //1580
	{
		/**
		 * With a 12-byte devId the 32 bytes are filled exactly: id 0..11, index 12..15, switch1
		 * 16..19, triggertime 20..23, seven repeat bytes 24..30 and status at 31. Nothing pins the
		 * offsets, so the id length decides where every later field lands.
		 */
		public static byte[] createBuff(byte[] devId ,PlugTiming plugTiming )
		{
			ByteBuffer buff = ByteBuffer.allocate(32);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(devId);
			buff.putInt(plugTiming.index);
			buff.putInt(plugTiming.switch1);
			buff.putInt(plugTiming.triggertime);
			// repeat is written at its full length; the default seven bytes from PlugTiming keep
			// the total at 32, while a longer array replaced on the object would overflow.
			buff.put(plugTiming.repeat);
			buff.put(plugTiming.status);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}



	public static final class SIoctrlSetTimingPlugResp //1581
	{

		int result;
	}

	public static final class SIoctrlGetTimingPlugReq //1578
	{
		/**
		 * The payload is the device id alone in a 12-byte buffer; a shorter id is zero padded and
		 * a longer one throws BufferOverflowException.
		 */
		public static byte[] createBuff(byte[] devId)
		{
			ByteBuffer buff = ByteBuffer.allocate(12);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(devId);

			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}



	public static final class SIoctrlGetTimingPlugResp //1579
	{
		PlugTiming plugTiming;
		int cnt;
	}
	/**
	 * A 20-byte timer record that is Serializable. The byte constructor turns repeat days and
	 * status into the characters '0'/'1', but getBytes writes both back exactly as stored, so a
	 * record decoded from bytes is re-encoded with 0x30/0x31 rather than 0/1.
	 */
	public static final class PlugTiming implements Serializable
	{
			/**
			 * Leaves index, switch1 and triggertime at 0, repeat as seven zero bytes from its
			 * initialiser, and status 0.
			 */
			public PlugTiming(){
				super();
			}
		/**
		 * Expects at least 20 bytes. The three ints at 0, 4 and 8 are read with DataTransUtil's
		 * int reader, and the bytes from 12 onward are handled one by one below.
		 */
		public PlugTiming(byte[] _plugTiming)
		{
			index =DataTransUtil.byteArrayToInt_Little(_plugTiming, 0);
			switch1 = DataTransUtil.byteArrayToInt_Little( _plugTiming, 4);
			triggertime =DataTransUtil.byteArrayToInt_Little( _plugTiming, 8);
			byte[] repeatTmp = new byte[7];
			System.arraycopy(_plugTiming, 12, repeatTmp, 0, repeatTmp.length);
			// repeat days are stored as the characters '0' / '1'
			for (int i = 0; i < repeatTmp.length; i++) {
					// Only 0 and 1 are rewritten; any other byte value, including bytes already
					// '0' or '1', passes through unchanged.
					if(repeatTmp[i] == 0)
						repeatTmp[i] = 0x30;
					else if(repeatTmp[i] == 1)
						repeatTmp[i] = 0x31;
			}

			// The field initialiser for repeat has already run by the time this body executes, so
			// the seven converted bytes have an array to go into.
			System.arraycopy(repeatTmp, 0, repeat, 0, repeat.length);

			// Status is reduced to two states: a zero byte gives '0' and any other value, for
			// example 5, gives '1'.
			status = (byte) (_plugTiming[19] == 0 ? 0x30:0x31);

		}
		/**
		 * Writes index, switch1 and triggertime through DataTransUtil's int writer at 0, 4 and 8,
		 * repeat at 12..18 and status at 19. repeat must hold at least seven bytes or arraycopy
		 * throws.
		 */
		public static byte[] getBytes(PlugTiming plugTiming)
		{
			byte[] bRet = new byte[PlugTiming.getTotalSize()];
			byte[] bTmp = DataTransUtil.intToByteArray_Little(plugTiming.index);
			System.arraycopy(bTmp, 0, bRet, 0, 4);
			bTmp = DataTransUtil.intToByteArray_Little(plugTiming.switch1);
			System.arraycopy(bTmp, 0, bRet, 4, 4);
			bTmp = DataTransUtil.intToByteArray_Little(plugTiming.triggertime);
			System.arraycopy(bTmp, 0, bRet, 8, 4);
			System.arraycopy(plugTiming.repeat, 0, bRet, 12, 7);
			bRet[19] = plugTiming.status;
			return bRet;
		}

		public static int getTotalSize()
		{
			// 20 is the sum of 3 ints, 7 repeat bytes and 1 status byte, and it sizes the array in
			// getBytes.
			return 20;
		}

		public int index;
		public int switch1;
		public int triggertime;
		public byte[] repeat = new byte[7];
		public byte status;
	}



	public static final class SIoctrlSetChannelPwdReq
	{
		/**
		 * 68 bytes: channel at 0..3 followed by a 64-byte password slot; a shorter password is
		 * zero padded and one longer than 64 bytes throws BufferOverflowException.
		 */
		public static byte[] createBuff(int channelNo,byte[] pwd)
		{
			ByteBuffer buff = ByteBuffer.allocate(68);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.put(pwd);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static final class SIoctrlSetChannelPwdResp
	{
		int result;
	}

	public static final class SIoctrlDelPushMappingidReq
	{
		/**
		 * Same 4 + 64 layout as the channel-password request, with the mapping id in the 64-byte
		 * slot.
		 */
		public static byte[] createBuff(int channelNo,byte[] mappingid)
		{
			ByteBuffer buff = ByteBuffer.allocate(68);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.put(mappingid);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static final class SIoctrlDelPushMappingidResp
	{
		int res;
	}

	public static final class SIoctrlSetCameraFliporMirrorReq
	{
		/**
		 * Two ints, channel then the flip/mirror value, 8 bytes in all.
		 */
		public static byte[] createBuff(int channelNo,int fliporMirror)
		{
			ByteBuffer buff = ByteBuffer.allocate(8);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.putInt(fliporMirror);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static final class SIoctrlSetCameraFliporMirrorResp
	{
		int res;
	}

	public static final class SIoctrlSetPushServerIPReq
	{
		/**
		 * 36 bytes: channel at 0..3 and the server address bytes in a 32-byte slot starting at 4.
		 */
		public static byte[] createBuff(int channelNo ,byte[] serverIPStr)
		{
			ByteBuffer buff = ByteBuffer.allocate(36);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.put(serverIPStr);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static final class SIoctrlSetPushServerIPResp
	{
		int res;
	}


	public static final class SIoctrlSetPushMappingidReq //1310
	{
		/**
		 * Three 64-byte slots at offsets 0, 64 and 128 for mapping id, server and token, 192 bytes
		 * in all.
		 */
		public static byte[] createBuff(byte[] mappingid,byte[] server ,byte[] token)
		{
			ByteBuffer buff = ByteBuffer.allocate(192);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(mappingid);
			// The explicit positions keep server and token at fixed offsets whatever the length of
			// the field before them. A mapping id or server longer than 64 bytes would have its
			// tail overwritten by the next field, and a token longer than 64 bytes overflows the
			// buffer.
			buff.position(64);
			buff.put(server);
			buff.position(128);
			buff.put(token);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}




	public static final class SIoctrlSetPushMappingidResp //1311
	{

		int result;
		int index;
	}


	public static final class SIoctrlSetCameraPTZReq //1308
	{
		/**
		 * Five ints in order: channel, control command, preset point, mode and turn step, 20 bytes
		 * in all.
		 */
		public static byte[] createBuff(int channelNo ,int ctrlCmd ,int point,int _PtzMode,int _TurnStep)
		{
			ByteBuffer buff = ByteBuffer.allocate(20);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.putInt(ctrlCmd);
			buff.putInt(point);
			buff.putInt(_PtzMode);
			buff.putInt(_TurnStep);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
		/**
		 * These fields list the same five values in payload order; createBuff is static and does
		 * not read them.
		 */
		int Channel;
		int CtrlCmd;
		int Point;
		int PtzMode;
		int TurnStep;
	}


	/**
	 * Maps PTZ and lens commands to the ints 0x00 through 0x26, declared in ascending order with
	 * no gaps, so ordinal() currently equals getValue(). Code should still call getValue, because
	 * reordering the constants would change ordinal but not the value.
	 */
	public static enum ENUM_PPCSPTZCMD{

		//PTZ Operating cmd
		IOCTRL_PTZ_STOP(0x00),  //PTZ  stop
		IOCTRL_PTZ_UP(0x01),
		IOCTRL_PTZ_DOWN(0x02),
		IOCTRL_PTZ_LEFT(0x03),
		IOCTRL_PTZ_LEFT_UP(0x04),
		IOCTRL_PTZ_LEFT_DOWN(0x05),
		IOCTRL_PTZ_RIGHT(0x06),
		IOCTRL_PTZ_RIGHT_UP(0X07),
		IOCTRL_PTZ_RIGHT_DOWN(0x08),
		IOCTRL_PTZ_AUTO(0x09),

		IOCTRL_PTZ_SET_POINT(0x0A),
		IOCTRL_PTZ_CLEAR_POINT(0x0B),
		IOCTRL_PTZ_GOTO_POINT(0x0C),

		//set cmd start/stop
		IOCTRL_PTZ_SET_MODE_START(0x0D),
		IOCTRL_PTZ_SET_MODE_STOP(0x0E),
		IOCTRL_PTZ_MODE_RUN(0x0F),

		IOCTRL_PTZ_MENU_OPEN(0x10),
		IOCTRL_PTZ_MENU_EXIT(0x11),
		IOCTRL_PTZ_MENU_ENTER(0x12),
		IOCTRL_PTZ_FLIP(0x13),
		IOCTRL_PTZ_START(0x14),

		IOCTRL_LENS_APERTURE_OPEN(0x15),
		IOCTRL_LENS_APERTURE_CLOSE(0x16),
		IOCTRL_LENS_ZOOM_IN(0x17),
		IOCTRL_LENS_ZOOM_OUT(0x18),
		IOCTRL_LENS_FOCAL_NEAR(0x19),
		IOCTRL_LENS_FOCAL_FAR(0x1A),

		IOCTRL_AUTO_PAN_SPEED(0x1B),
		IOCTRL_AUTO_PAN_LIMIT(0x1C),
		IOCTRL_AUTO_PAN_START(0x1D),

		IOCTRL_PATTERN_START(0x1E),
		IOCTRL_PATTERN_STOP(0x1F),
		IOCTRL_PATTERN_RUN(0x20),

		IOCTRL_SET_AUX(0x21),
		IOCTRL_CLEAR_AUX(0x22),

		IOCTRL_MOTOR_RESET_POSITION(0x23),
		IOCTRL_PTZ_HOME(0x24),
		IOCTRL_PTZ_LEFT_RIGHT(0x25),
		IOCTRL_PTZ_UP_DOWN(0x26);


		private int value = 0;

		private ENUM_PPCSPTZCMD(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}



	/**
	 * An 8-byte date-time record: a short year at offset 0, then one byte each for month, day,
	 * weekday, hour, minute and second at 2..7.
	 */
	public static class STimeDay implements Serializable
	{
		/**
		 * Splits epoch milliseconds into GMT calendar fields. For millis 0 the fields are 1970,
		 * month 1, day 1, DAY_OF_WEEK 5 (Thursday) and 00:00:00; the year 1970 is 0x07B2.
		 */
		public STimeDay(long millis){
			Date date = new Date(millis);
			// The fields follow GMT, not the phone's default zone. TimeZone.getTimeZone also
			// returns GMT for any ID it does not recognise, so the outcome is GMT either way.
			Calendar cl = Calendar.getInstance( TimeZone.getTimeZone("gmt"));

			cl.setTimeInMillis(millis);

			// Calendar.MONTH counts from 0, so the +1 stores January as 1.
			int month = cl.get(Calendar.MONTH) + 1;
			int day = cl.get(Calendar.DAY_OF_MONTH);
			int year = cl.get(Calendar.YEAR);
			int hour = cl.get(Calendar.HOUR_OF_DAY);
			int minute = cl.get(Calendar.MINUTE);
			int second = cl.get(Calendar.SECOND);
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that number goes
			// into wday unchanged.
			int week = cl.get(Calendar.DAY_OF_WEEK);

			// The values are packed into bytes and read back, which narrows them to the wire
			// types. The year is written with Packet's short writer and read with DataTransUtil's
			// short reader, so the two must agree on byte order for the year to survive.
			byte[] bTmp = parseContent(year, month, day, week, hour, minute, second);
			this.year = DataTransUtil.byteArrayToShort_Little(bTmp, 0);
			this.month = bTmp[2];
			this.day = bTmp[3];
			this.wday = bTmp[4];
			this.hour = bTmp[5];
			this.minute = bTmp[6];
			this.second = bTmp[7];
		}

		public short year;
		public byte month;
		public byte day;
		public byte wday;
		public byte hour;
		public byte minute;
		public byte second;


		@Override
		public String toString() {
			// No zero padding is applied, so midnight on 1 January 1970 prints as "1970-1-1
			// 0:0:0"; wday is not shown.
			return year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second;

		}

		/**
		 * Reads the same layout that getBytes writes, starting at offset 0; the array must hold at
		 * least 8 bytes or indexing throws.
		 */
		public STimeDay(byte[] byteArray){
			year = DataTransUtil.byteArrayToShort_Little(byteArray, 0);
			month = byteArray[2];
			day   = byteArray[3];
			wday  = byteArray[4];
			hour  = byteArray[5];
			minute= byteArray[6];
			second= byteArray[7];
		}

		public STimeDay(short year ,byte mont,byte day,byte week,byte hour,byte minute,byte second ){
			create( year , mont, day, week, hour, minute, second);
		}

		/**
		 * Overwrites all seven fields with no range checks; the week argument ends up in wday.
		 */
		public void create(short year ,byte mont,byte day,byte week,byte hour,byte minute,byte second ){
			this.year = year;
			month=mont;
			this.day=day;
			wday=week;
			this.hour=hour;
			this.minute=minute;
			this.second=second;
		}
		/**
		 * Writes the year through DataTransUtil's short writer at 0..1 and the six single bytes at
		 * 2..7; a null argument throws NullPointerException.
		 */
		public static byte[] getBytes(STimeDay day)
		{
			byte[] bRet = new byte[STimeDay.getTotalSize()];
			byte[] bTmp = DataTransUtil.shortToByteArray_Little(day.year);
			System.arraycopy(bTmp, 0, bRet, 0, 2);
			bRet[2] = day.month;
			bRet[3] = day.day;
			bRet[4] = day.wday;
			bRet[5] = day.hour;
			bRet[6] = day.minute;
			bRet[7] = day.second;
			return bRet;
		}

		/**
		 * The casts keep only the low bits. A month argument of 200 is stored as the byte -56, and
		 * a year above 32767 wraps when cast to short.
		 */
		public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
			byte[] bRet = new byte[getTotalSize()];
			byte[] bTmp = Packet.shortToByteArray_Little((short) year);
			System.arraycopy(bTmp, 0, bRet, 0, 2);
			bRet[2] = (byte) month;
			bRet[3] = (byte) day;
			bRet[4] = (byte) wday;
			bRet[5] = (byte) hour;
			bRet[6] = (byte) minute;
			bRet[7] = (byte) second;
			return bRet;
		}

		public static int getTotalSize()
		{
			return 8;
		}
	}



	public static class SIoctrlGetRecordListReq //1113
	{
		/**
		 * 24 bytes: channel 0..3, start time 4..11, end time 12..19 and type 20..23.
		 */
		public static byte[] createBuff(int channelNo, STimeDay st_day, STimeDay end_day, int type)
		{
			ByteBuffer buff = ByteBuffer.allocate(24);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.put(STimeDay.getBytes(st_day));
			buff.put(STimeDay.getBytes(end_day));
			buff.putInt(type);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class SIoctrlGetAlarmRecordSwitchReq //1127
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlGetAlarmRecordSwitchResp //1128
	{
		int AlarmSwitch;
	}

	public static class SIoctrlSetAlarmRecordSwitchReq //1129
	{
		/**
		 * The payload holds only AlarmSwitch; the declared token field is not written into these 4
		 * bytes.
		 */
		public static byte[] createBuff(int AlarmSwitch)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(AlarmSwitch);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
		int AlarmSwitch;
		int token;
	}

	public static class SIoctrlSetAlarmRecordSwitchResp //1136
	{
		int result;
	}
	public static class SIoctrlGetTimezoneReq //1137
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	/**
	 * Utc_DEV_time is declared as a Java long, 8 bytes wide, next to the two ints.
	 */
	public static class SIoctrlGetTimezoneResp //1138
	{
		int Timezone;
		int SummerTime;
		long Utc_DEV_time;
	}

	public static class SIoctrlSetTimezoneReq //1139
	{
		/**
		 * Two ints, timezone then summer-time, 8 bytes in all.
		 */
		public static byte[] createBuff(int Timezone ,int SummerTime )
		{
			ByteBuffer buff = ByteBuffer.allocate(8);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(Timezone);
			buff.putInt(SummerTime);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}


	public static class SIoctrlSetTimezoneResp //1140
	{
		int result;
	}

	public static class SIoctrlSynDevtimeWithPhoneReq //1141
	{
		/**
		 * The single long fills all 8 bytes, least significant byte first.
		 */
		public static byte[] createBuff(long SyncTime )
		{
			ByteBuffer buff = ByteBuffer.allocate(8);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putLong(SyncTime);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class SIoctrlSynDevtimeWithPhoneResp//1142
	{
		int result;
	}

	public static class SIoctrlGetNtpReq //1143
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlGetNtpResp //1144
	{
		int NtpSwitch;
		int Duration;
		byte[] reserved = new byte[32];
	}

	public static class SIoctrlSetNtpReq //1145
	{
		/**
		 * Two ints, NTP switch then duration, 8 bytes in all.
		 */
		public static byte[] createBuff(int NtpSwitch  ,int Duration )
		{
			ByteBuffer buff = ByteBuffer.allocate(8);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(NtpSwitch);
			buff.putInt(Duration);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class SIoctrlSetNtpResp //1152
	{
		int result;
	}
	public static class SIoctrlSetRebootReq //1153
	{
		/**
		 * The delay goes out as one little-endian int; its unit is not fixed by this code.
		 */
		public static byte[] createBuff(int delaytime)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(delaytime);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class SIoctrlSetRebootResp //1154
	{
		int result;
	}


	public static class SIoctrlSetFormatDiskReq //1155
	{
		public static byte[] createBuff(int over)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(over);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class SIoctrlSetFormatDiskResp //1156
	{
		int result;
	}

	public static class SIoctrlSetRestoreReq //1157
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class SIoctrlSetRestoreResp //1158
	{
		int result;
	}

	public static class SIoctrlSetRemoteUpgradeReq //1159
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class SIoctrlSetRemoteUpgradeResp //1160
	{
		int result;
	}

	public static class SIoctrlGetCameraWifiReq //1161
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	/**
	 * Two 32-byte text fields followed by four single-byte fields; the bytes can be turned into
	 * text with the getString helpers above.
	 */
	public static class SIoctrlGetCameraWifiResp //1168
	{
		byte[] ssid = new byte[32];
		byte[] password = new byte[32];
		byte enctype;
		byte mode;
		byte signal;
		byte status;
	}

	public static class  SIoctrlSearchCameraWifiReq //1169
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlSearchCameraWifiResp //1170
	{
		SWifiAp stWifiAp;

		int number;
	}

	public static class SIoctrlSetCameraWifiReq //1171
	{
		/**
		 * 72 bytes: channel 0..3, ssid in 4..35, password in 36..67, mode at 68, enctype at 69,
		 * and 70..71 left as zero.
		 */
		public static byte[] createBuff(int channelNo , byte[] ssid ,byte[] password ,byte mode ,byte enctype )
		{
			ByteBuffer buff = ByteBuffer.allocate(72);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.put(ssid);
			// Jumping to 36 keeps the password slot fixed even for a short ssid. An ssid longer
			// than 32 bytes would have its tail overwritten by the password, and a password longer
			// than 32 bytes would be overwritten at 68 by mode and enctype.
			buff.position(36);
			buff.put(password);
			buff.position(68);
			buff.put(mode);
			buff.put(enctype);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class SIoctrlSetCameraWifiResp //1172
	{
		int result;
	}

	public static class SIoctrlSetCameraMotiondetectReq //1175
	{
		/**
		 * Two ints, channel then sensitivity, 8 bytes in all.
		 */
		public static byte[] createBuff(int channelNo,int sensitivity)
		{
			ByteBuffer buff = ByteBuffer.allocate(8);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.putInt(sensitivity);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

		int channel;
		int sensitivity;
	}

	public static class SIoctrlSetCameraMotiondetectResp //1176
	{
		int result;
	}

	public static class SIoctrlGetCameraMotiondetectReq //1173
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlGetCameraMotiondetectResp //1174
	{
		int sensitivity;
	}

	public static class SIoctrlSetCameraRebootReq //1177
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlSetCameraRebootResp //1280
	{
		int result;
	}

	public static class SIoctrlSetCameraPasswordReq //1281
	{
		/**
		 * 68 bytes: channel plus a 64-byte password slot, the same shape as
		 * SIoctrlSetChannelPwdReq.
		 */
		public static byte[] createBuff(int channelNo,byte[] Password)
		{
			ByteBuffer buff = ByteBuffer.allocate(68);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.put(Password);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	public static class SIoctrlSetCameraPasswordResp //1282
	{
		int result;
	}

	public static class SIoctrlGetHardDiskSpaceReq //1283
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class SIoctrlGetHardDiskSpaceResp //1284
	{
		int isHarddisk;
		int AvailableSpace;
		int TotalSpace;
	}

	public static class SIoctrlGetEverydayExistedRecordFlagReq  //1287
	{
		/**
		 * Four separate ints, not an STimeDay: channel, year, month and day, 16 bytes in all.
		 */
		public static byte[] createBuff(int channelNo,int year ,int month,int day)
		{
			ByteBuffer buff = ByteBuffer.allocate(16);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.putInt(year);
			buff.putInt(month);
			buff.putInt(day);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlGetEverydayExistedRecordFlagResq  //1288
	{
		int diskflag;
		/**
		 * everyday has no preset length, unlike the fixed arrays in other holders, so its size has
		 * to come from whoever fills it.
		 */
		byte[] everyday;
	}

	public static class SIoctrlSetDeleteSensorReq  //1285
	{
		/**
		 * 16 bytes: the device id in 0..11 and index at 12..15. position(12) keeps index at that
		 * offset even when a shorter id is passed.
		 */
		public static byte[] createBuff(byte[] devId,int index)
		{
			ByteBuffer buff = ByteBuffer.allocate(16);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(devId);
			buff.position(12);
			buff.putInt(index);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlSetDeleteSensorResp  //1286
	{
		int result;
	}

	public static class  SIoctrlGetCameraListReq //1298
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	/**
	 * Describes one camera entry as a 20-byte IP, an int port and a 32-byte id.
	 */
	public static class Scameralist
	{
		byte[] IP = new byte[20];
		int Port;
		byte[] CamID = new byte[32];
	}
	public static class SIoctrlGetCameraListResp //1299
	{
		Scameralist cameralist;
		int Camnumber;
	}
	public static class  SIoctrlDelChannelReq //1300
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class SIoctrlDelChannelResp //1301
	{
		int result;
	}

	public static class SIoctrlGetCameraDevInfoReq //1302
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlGetCameraDevInfoResp //1303
	{
		byte[] model = new byte[32];
		int manNo;
		int firstWidth;
		int firstHeight;
		int secondWidth;
		int secondHeight;
		byte[] reserved = new byte[8];
	}

	public static class  SIoctrlGetCameraVideoInfoReq //1304
	{
		int Channel;
		int Stream;
	}

	public static class  SIoctrlGetCameraVideoInfoResp //1305
	{
		int BitRate;
		int CbrEnable;
		int FrameRate;
		int IFrmInter;
		int Quality;
	}

	public static class  SIoctrlSetCameraVideoInfoReq //1306
	{
		/**
		 * Eight ints in parameter order, 32 bytes in all.
		 */
		public static byte[] createBuff(int Channel ,int Stream ,int SetFlag ,int BitRate ,int CbrEnable ,int FrameRate ,int IFrmInter ,int Quality)
		{
			ByteBuffer buff = ByteBuffer.allocate(32);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(Channel);
			buff.putInt(Stream);
			buff.putInt(SetFlag);
			buff.putInt(BitRate);
			buff.putInt(CbrEnable);
			buff.putInt(FrameRate);
			buff.putInt(IFrmInter);
			buff.putInt(Quality);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

		int Channel;
		int Stream;
		int SetFlag;
		int BitRate;
		int CbrEnable;
		int FrameRate;
		int IFrmInter;
		int Quality;

	}

	public static class  SIoctrlSetCameraVideoInfoResp //1307
	{
		int result;
		byte[] reserved = new byte[4];
	}

	public static final class SIoctrlSetCameraPTZResp //1309
	{
		int CtrlCmd;
		int result;
		byte[] reserved = new byte[4];
	}



	public static class  SIoctrlPlaybackPlayReq //1289
	{
		/**
		 * 16 bytes: channel 0..3, the STimeDay at 4..11, and 12..15 left as zero.
		 */
		public static byte[] createBuff(int channelNo ,STimeDay losedTime)
		{
			ByteBuffer buff = ByteBuffer.allocate(16);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.put(STimeDay.getBytes(losedTime));
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class  SIoctrlPlaybackPlayResp //1290
	{
		int VideoWidth;
		int VideoHeight;
		int RecordTime;
		int VideoCodec;
		int AudioCodec;
		byte[] reserved = new byte[4];
	}

	public static class  SIoctrlPlaybackSTOPReq //1291
	{
		public static byte[] createBuff(int channelNo )
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class  SIoctrlPlaybackSTOPResp //1292
	{
		int result;
	}


	public static class  SIoctrlPlaybackPAUSEReq //1293
	{
		public static byte[] createBuff(int channelNo )
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}


	public static class  SIoctrlPlaybackPAUSEResp //1294
	{
		int result;
	}


	public static class  SIoctrlPlaybackSkipReq //1296
	{
		/**
		 * Three ints use 12 of the 16 allocated bytes; bytes 12..15 go out as zero.
		 */
		public static byte[] createBuff(int channelNo ,int u32SkipTime ,int u32SkipFlags)
		{
			ByteBuffer buff = ByteBuffer.allocate(16);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.putInt(u32SkipTime);
			buff.putInt(u32SkipFlags);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}


	public static class  SIoctrlPlaybackSkipResp //1297
	{
		int result;
	}


	
	/**
	 * An 8-byte record-file entry: an int start time at 0..3, a type byte at 4 and three reserved
	 * bytes at 5..7.
	 */
	public static class SRecordFile
	{
		public int stTime;
		public byte RecordType;
		byte[] reserved = new byte[3];

		/**
		 * Reads the int through DataTransUtil's int reader; the array needs at least 8 bytes.
		 */
		public SRecordFile(byte[] byteArray)
		{
			stTime = DataTransUtil.byteArrayToInt_Little(byteArray, 0);
			RecordType = byteArray[4];
			System.arraycopy(byteArray, 5, reserved, 0, reserved.length);
		}

		/**
		 * Copies res.length bytes into the 3-byte reserved array, so res must be no longer than 3
		 * or arraycopy throws.
		 */
		public SRecordFile(int time,byte type,byte[] res){
			stTime =time;
			RecordType = type;
			System.arraycopy(res, 0, reserved, 0, res.length);
		}

		public static int getTotalSize()
		{
			return 8;
		}
	}

	public static class SIoctrlGetRecordListResp
	{
		byte index;
		byte count;
		byte endflag;
		byte[] reserved = new byte[1];
		int channel;
		int total;
		SRecordFile file;
	}
	
	public static class SIoctrlSetRecordSettingsReq
	{
		/**
		 * 348 bytes: channel, quality and record type as three ints (12 bytes), then a 336-byte
		 * week schedule, which is 7 rows of 48 bytes matching week in
		 * SIoctrlGetRecordSettingsResp.
		 */
		public static byte[] createBuff(int channelNo, int quality, int recodetype, byte[] week)
		{
			ByteBuffer buff = ByteBuffer.allocate(348);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.putInt(quality);
			buff.putInt(recodetype);
			buff.put(week); 
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

		int channel;
		int Quality;
		int Recodetype;
		byte[] week = new byte[336];
	}
	
	public static class SIoctrlSetRecordSettingsResp
	{
		int result;
	}
	
	public static class SIoctrlGetRecordSettingsReq
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	public static class SIoctrlGetRecordSettingsResp
	{
		int Quality;
		int Recodetype;
		/**
		 * 7 x 48 = 336, the same count of bytes the settings request writes as one flat array.
		 */
		byte[][] week = new byte[7][48];
	}
	
	public static class SIoctrlGetSocketSwitchReq
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	/**
	 * A 36-byte socket entry: id in 0..11, name in 12..31 and the switch in 32..35.
	 */
	public static class SSOCKET2
	{
		public byte[] szDevID = new byte[12];
		public byte[] szDevName = new byte[20];
		public int SensorSwitch;


		public SSOCKET2(byte[] byteArray)
		{
			System.arraycopy(byteArray, 0, szDevID, 0, szDevID.length);
			System.arraycopy(byteArray, 12, szDevName, 0, szDevName.length);
			// The switch is read with the short reader, so only bytes 32..33 feed the int; bytes
			// 34..35 are not read.
			SensorSwitch = DataTransUtil.byteArrayToShort_Little(byteArray, 32);
		}
		
		/**
		 * Copies the full length of id and name into 12- and 20-byte arrays, so longer inputs make
		 * arraycopy throw.
		 */
		public SSOCKET2(byte[] id,byte[] name,int sensorswitch){
			System.arraycopy(id, 0, szDevID, 0, id.length);
			System.arraycopy(name, 0, szDevName, 0, name.length);
			SensorSwitch = sensorswitch;
		}
		
		public static int getTotalSize()
		{
			return 36;
		}
	}
	
	public static class SIoctrlGetSocketSwitchResp
	{
		SSOCKET2 socket;
		int number;
	}
	
	public static class SIoctrlEditCameraNameReq
	{
		/**
		 * 36 bytes: channel at 0..3 and the name in a 32-byte slot at 4.
		 */
		public static byte[] createBuff(int channelNo, byte[] name)
		{
			ByteBuffer buff = ByteBuffer.allocate(36);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.put(name);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	public static class SIoctrlEditCameraNameResp
	{
		int result;
	}
	
	public static class SIoctrlAddCameraReq
	{
		/**
		 * 156 bytes: channel 0..3, CamName 4..35, CamID 36..55, State 56..59, IP starting at 60,
		 * and szReserve from 92 to 155.
		 */
		public static byte[] createBuff(int channelNo, byte[] CamName, byte[] CamID, int State, byte[] IP, byte[] szReserve)
		{
			ByteBuffer buff = ByteBuffer.allocate(156);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.put(CamName);
			// Each position call pins the next field to its offset, so a short name or id leaves
			// zero padding; a field longer than its slot has its tail overwritten by the next one.
			buff.position(36);
			buff.put(CamID);
			buff.position(56);
			buff.putInt(State);
			// IP follows State with no position call, landing at 60; position(92) then caps its
			// slot at 32 bytes before the reserve is written.
			buff.put(IP);
			buff.position(92);
			buff.put(szReserve);

			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
		
	}
	
	public static class SIoctrlAddCameraResp
	{
		int result;
	}
	
	/**
	 * A 92-byte camera record: channel int at 0..3, CamName 4..35, CamID 36..67, IP 68..87, state
	 * at 88, RecordState at 89 and two reserved bytes at 90..91.
	 */
	public static class SCamera implements Serializable
	{
		/**
		 * Arrays are allocated at full size and then only the length of each input is copied, so
		 * shorter inputs stay zero padded; inputs longer than 32, 32 or 20 bytes make arraycopy
		 * throw.
		 */
		public SCamera(int Channel,byte[] camname,byte[] camID,byte[] IP,byte State,byte RecordState){
			 CamName = new byte[32];
			 CamID = new byte[32];
			 this.IP = new byte[20];
			
			channel = Channel;
			System.arraycopy(camname, 0, CamName, 0, camname.length);
			System.arraycopy(camID, 0, CamID, 0, camID.length);
			System.arraycopy(IP, 0, this.IP, 0, IP.length);
			this.state = State;
			this.RecordState = RecordState;
		}
		public SCamera(){
			 CamName = new byte[32];
			 CamID = new byte[32];
			 IP = new byte[20];
		}
		/**
		 * Reads the layout above through DataTransUtil's int reader; the array must hold at least
		 * 92 bytes.
		 */
		public SCamera(byte[] byteArray)
		{
			 CamName = new byte[32];
			 CamID = new byte[32];
			 IP = new byte[20];
			
			channel = DataTransUtil.byteArrayToInt_Little(byteArray, 0);
			System.arraycopy(byteArray, 4, CamName, 0, CamName.length);
			System.arraycopy(byteArray, 36, CamID, 0, CamID.length);
			System.arraycopy(byteArray, 68, IP, 0, IP.length);
			state = byteArray[88];
			RecordState = byteArray[89];
			System.arraycopy(byteArray, 90, szReserve, 0, szReserve.length);
		}
		
		public static int getTotalSize()
		{
			return 92;
		}
		
		public int channel;
		public byte[] CamName;
		public byte[] CamID;
		public byte RecordState;
		public byte state;
		public byte[] IP;
		/**
		 * szReserve is set by its initialiser, which runs before any constructor body, so the byte
		 * constructor can copy into it without allocating it.
		 */
		public byte[] szReserve = new byte[2];
	}
	
	public static class SIoctrlGetCameraResp
	{
		int number;
		SCamera camera;
	}

	/**
	 * Plain int constants 0 through 10 for access-point encryption types, plus a lookup from value
	 * to label.
	 */
	public static class ENUM_AP_ENCTYPE
	{
		public static final int AVIOTC_WIFIAPENC_INVALID = 0;
		public static final int AVIOTC_WIFIAPENC_NONE = 1;
		public static final int AVIOTC_WIFIAPENC_WEP = 2;
		public static final int AVIOTC_WIFIAPENC_WPA_TKIP = 3;
		public static final int AVIOTC_WIFIAPENC_WPA_AES = 4;
		public static final int AVIOTC_WIFIAPENC_WPA2_TKIP = 5;
		public static final int AVIOTC_WIFIAPENC_WPA2_AES = 6;
		public static final int AVIOTC_WIFIAPENC_WPA_PSK_TKIP = 7;
		public static final int AVIOTC_WIFIAPENC_WPA_PSK_AES = 8;
		public static final int AVIOTC_WIFIAPENC_WPA2_PSK_TKIP = 9;
		public static final int AVIOTC_WIFIAPENC_WPA2_PSK_AES = 10;

		/**
		 * Values outside 0..10 match no case, and the method returns the empty string it started
		 * with.
		 */
		public static String getEnctype(int _enctype)
		{
			String rst = "";
			switch (_enctype)
			{
				case AVIOTC_WIFIAPENC_INVALID:
				{
					rst = "INVALID";
				}
					break;

				case AVIOTC_WIFIAPENC_NONE:
				{
					rst = "NONE";
				}
					break;

				case AVIOTC_WIFIAPENC_WEP:
				{
					rst = "WEP";
				}
					break;

				case AVIOTC_WIFIAPENC_WPA_TKIP:
				{
					rst = "WPA_TKIP";
				}
					break;

				case AVIOTC_WIFIAPENC_WPA_AES:
				{
					rst = "WPA_AES";
				}
					break;

				case AVIOTC_WIFIAPENC_WPA2_TKIP:
				{
					rst = "WPA2_TKIP";
				}
					break;

				case AVIOTC_WIFIAPENC_WPA2_AES:
				{
					rst = "WPA2_AES";
				}
					break;

				case AVIOTC_WIFIAPENC_WPA_PSK_TKIP:
				{
					rst = "WPA_PSK_TKIP";
				}
					break;

				case AVIOTC_WIFIAPENC_WPA_PSK_AES:
				{
					rst = "WPA_PSK_AES";
				}
					break;

				case AVIOTC_WIFIAPENC_WPA2_PSK_TKIP:
				{
					rst = "WPA2_PSK_TKIP";
				}
					break;

				case AVIOTC_WIFIAPENC_WPA2_PSK_AES:
				{
					rst = "WPA2_PSK_AES";
				}
					break;
			}

			return rst;
		}
	}

	/**
	 * A 36-byte access-point entry: ssid in 0..31 and single bytes for mode, enctype, signal and
	 * status at 32..35.
	 */
	public static class SWifiAp{
		public SWifiAp(byte[] _ssid,byte _mode,byte _enctype,byte _signal,byte _status){
			// Copies the full length of _ssid into the 32-byte ssid array; a longer input throws.
			System.arraycopy(_ssid, 0, ssid, 0, _ssid.length);
			mode = _mode;
			enctype = _enctype;
			signal = _signal;
			status = _status;
		}
		/**
		 * Expects at least 36 bytes; the four flag bytes come straight from offsets 32 to 35.
		 */
		public SWifiAp(byte[] byteArray){
			System.arraycopy(byteArray, 0, ssid, 0, ssid.length);
		mode =	byteArray[32];
		enctype =	byteArray[33];
		signal =	byteArray[34];
		status =	byteArray[35];
			
		}

		public byte[] ssid = new byte[32];
		public byte mode ;
		public byte enctype;
		public byte signal ;
		public byte status ;

		public static int getTotalSize()
		{
			return 32+4;
		}
	}
	public static class SIoctrlGetCameraReq
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}
	
	public static class SIoctrlSetSensorSwitchReq
	{
		/**
		 * 20 bytes: id in 0..11, type at 12..15 and number at 16..19.
		 */
		public static byte[] createBuff(byte[] id,int type,int number)
		{
			ByteBuffer buff = ByteBuffer.allocate(20);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(id);
			buff.position(12);
			buff.putInt(type);
			buff.putInt(number);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	public static class SIoctrlSetSensorSwitchResp
	{
		int result;
	}
	
	public static class SIoctrlAddSensorReq
	{
		/**
		 * 40 bytes: id 0..11, name 12..31, sensor type 32..35 and up to four reserve bytes at
		 * 36..39.
		 */
		public static byte[] createBuff(byte[] id,byte[] name,int sensor,byte[] szReserve)
		{
			ByteBuffer buff = ByteBuffer.allocate(40);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(id);
			buff.position(12);
			buff.put(name);
			buff.position(32);
			buff.putInt(sensor);
			buff.position(36);
			buff.put(szReserve);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}


	}
	
	public static class SIoctrlAddSensorResp
	{
		int result;
	}
	
	public static class SIoctrlSetPairedReq
	{
		/**
		 * A single int; the other 4-byte builders follow the same pattern with their own argument.
		 */
		public static byte[] createBuff(int number)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(number);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	public static class SIoctrlSetPairedResp
	{
		int result;
		/**
		 * A 12-byte device id sits between the result and the sensor type.
		 */
		byte[] szDevID = new byte[12];
		int sensorType;
	}

	public static class SIoctrlSetAlarmReq
	{
		/**
		 * 32 bytes: id in 0..11 and the alarm bytes in the 20-byte slot from 12.
		 */
		public static byte[] createBuff(byte[] id, byte[] sensoralarm)
		{
			ByteBuffer buff = ByteBuffer.allocate(32);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(id);
			buff.position(12);
			buff.put(sensoralarm);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}


	/**
	 * A 120-byte temperature/humidity sensor record. The ids and the link arrays are raw byte
	 * slots, and the numeric values occupy 4-byte slots.
	 */
	public static class STEMP implements Serializable
	{
		public byte[] szDevID = new byte[12];
		public byte[] szDevName = new byte[20];
		public byte[] LinkSocket = new byte[20];
		public byte[] LinkAlarm = new byte[20];
		public int Signal;
		public int Battery;
		public int SensorSwitch;
		public int CurrentTemperature;
		public int MaxTemperature;
		public int MinTemperature;
		public int CurrentHumidity; //湿度
		public int MaxHumidity;
		public int MinHumidity;
		public int LinkCamera;
		public int CamPreset;
		public int SocketActivated;

		public STEMP(byte[] byteArray)
		{
			System.arraycopy(byteArray, 0, szDevID, 0, szDevID.length);
			System.arraycopy(byteArray, 12, szDevName, 0, szDevName.length);
			// Every numeric value is read with the short reader from the start of its 4-byte slot,
			// so only two of the four bytes reach each int; the slots start at 32 and step by 4.
			Signal = DataTransUtil.byteArrayToShort_Little(byteArray, 32);
			Battery = DataTransUtil.byteArrayToShort_Little(byteArray, 36);
			SensorSwitch = DataTransUtil.byteArrayToShort_Little(byteArray, 40);
			CurrentTemperature = DataTransUtil.byteArrayToShort_Little(byteArray, 44);
			MaxTemperature = DataTransUtil.byteArrayToShort_Little(byteArray, 48);
			MinTemperature = DataTransUtil.byteArrayToShort_Little(byteArray, 52);
			CurrentHumidity = DataTransUtil.byteArrayToShort_Little(byteArray, 56);
			MaxHumidity = DataTransUtil.byteArrayToShort_Little(byteArray, 60);
			MinHumidity = DataTransUtil.byteArrayToShort_Little(byteArray, 64);
			LinkCamera = DataTransUtil.byteArrayToShort_Little(byteArray, 68);
			CamPreset = DataTransUtil.byteArrayToShort_Little(byteArray, 72);
			// LinkSocket occupies 76..95, SocketActivated 96..99 and LinkAlarm 100..119, which
			// ends exactly at the 120-byte total.
			System.arraycopy(byteArray, 76, LinkSocket, 0, LinkSocket.length);
			SocketActivated = DataTransUtil.byteArrayToShort_Little(byteArray, 96);
			System.arraycopy(byteArray, 100, LinkAlarm, 0, LinkAlarm.length);
		}
		/**
		 * Copies each input array at its own length into fixed 12-, 20-, 20- and 20-byte fields,
		 * so longer inputs make arraycopy throw.
		 */
		public STEMP(byte[] szDevID , byte[] szDevName,int Signal,int Battery,int SensorSwitch,int CurrentTemperature,int MaxTemperature,int MinTemperature,int CurrentHumidity,int MaxHumidity, int MinHumidity,int LinkCamera,int CamPreset,byte[] LinkSocket,int SocketActivated,byte[] LinkAlarm){
			
			
			System.arraycopy(szDevID, 0, this.szDevID, 0, szDevID.length);
			System.arraycopy(szDevName, 0, this.szDevName, 0, szDevName.length);
			this.Signal =Signal;
			this.Battery = Battery;
			this.SensorSwitch = SensorSwitch;
			this.CurrentTemperature = CurrentTemperature;
			this.MaxTemperature = MaxTemperature;
			this.MinTemperature = MinTemperature;
			this.CurrentHumidity =  CurrentHumidity;
			this.MaxHumidity = MaxHumidity;
			this.MinHumidity = MinHumidity;
			this.LinkCamera = LinkCamera;
			this.CamPreset = CamPreset;
			System.arraycopy(LinkSocket, 0, this.LinkSocket, 0, LinkSocket.length);
			this.SocketActivated = SocketActivated;
			System.arraycopy(LinkAlarm, 0, this.LinkAlarm, 0, LinkAlarm.length);
		}
		public static int getTotalSize()
		{
			return 120;
		}
	}

	public static class SIoctrlGetTemperatureResp
	{
		int number;
		STEMP temperature;


	}

	public static class SIoctrlGetTemperatureReq
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlSetTemperatureReq
	{
		/**
		 * 108 bytes in a different layout from STEMP: id, name, eight ints at 32..63, LinkSocket
		 * at 64..83, SocketActivated at 84..87 and LinkAlarm at 88..107. MinHumidity, LinkCamera
		 * and CamPreset are not part of this payload, so STEMP's offsets do not apply here.
		 */
		public static byte[] createBuff(byte[] szDevID , byte[] szDevName,int Signal,int Battery,int SensorSwitch,int CurrentTemperature,int MaxTemperature,int MinTemperature,int CurrentHumidity,int MaxHumidity,byte[] LinkSocket,int SocketActivated,byte[] LinkAlarm)
		{
			ByteBuffer buff = ByteBuffer.allocate(108);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(szDevID);
			buff.position(12);
			buff.put(szDevName);
			buff.position(32);
			buff.putInt(Signal);
			buff.putInt(Battery);
			buff.putInt(SensorSwitch);
			buff.putInt(CurrentTemperature);
			buff.putInt(MaxTemperature);
			buff.putInt(MinTemperature);
			buff.putInt(CurrentHumidity);
			buff.putInt(MaxHumidity);
			// LinkSocket follows the eighth int at 64; position(84) then fixes SocketActivated
			// regardless of how long LinkSocket is.
			buff.put(LinkSocket);
			buff.position(84);
			buff.putInt(SocketActivated);
			buff.put(LinkAlarm);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlSetTemperatureResp
	{
		int result;
	}
	/**
	 * An 88-byte sound sensor record in which SensorSwitch comes first among the numeric values,
	 * unlike STEMP where Signal does.
	 */
	public static class SSOUND implements Serializable
	{
		private static final long serialVersionUID=1L;
		public SSOUND(byte[] byteArray)
		{
			 szDevID = new byte[12];
			 szDevName = new byte[20];
			 LinkSocket = new byte[20];
			 System.arraycopy(byteArray, 0, szDevID, 0, szDevID.length);
			 System.arraycopy(byteArray, 12, szDevName, 0, szDevName.length);
			 // Numeric values are read as shorts from 4-byte slots: SensorSwitch at 32, Signal 36,
			 // Battery 40, SoundSensitivity 44, Duration 48, LinkCamera 52 and CamPreset 56.
			 SensorSwitch = DataTransUtil.byteArrayToShort_Little(byteArray, 32);
			 Signal = DataTransUtil.byteArrayToShort_Little(byteArray, 36);
			 Battery = DataTransUtil.byteArrayToShort_Little(byteArray, 40);
			 SoundSensitivity = DataTransUtil.byteArrayToShort_Little(byteArray, 44);
			 Duration = DataTransUtil.byteArrayToShort_Little(byteArray, 48);
			 LinkCamera = DataTransUtil.byteArrayToShort_Little(byteArray, 52);
			 CamPreset = DataTransUtil.byteArrayToShort_Little(byteArray, 56);
			 // LinkSocket takes 60..79, then SocketActivated at 80 and PlayMusic at 84 fill the
			 // record to 88 bytes.
			 System.arraycopy(byteArray, 60, LinkSocket, 0, LinkSocket.length);
			 SocketActivated = DataTransUtil.byteArrayToShort_Little(byteArray, 80);
			 PlayMusic = DataTransUtil.byteArrayToShort_Little(byteArray, 84);
		}
		/**
		 * The parameter order differs from the byte layout, with SensorSwitch last; match
		 * arguments by name. Oversized id, name or link arrays make arraycopy throw.
		 */
		public SSOUND(byte[] szDevID , byte[] szDevName,int Signal,int Battery,int SoundSensitivity,int Duration,int LinkCamera,int CamPreset,byte[] LinkSocket,int SocketActivated,int PlayMusic,int SensorSwitch)
		{
			this.szDevID = new byte[12];
			this.szDevName = new byte[20];
			this.LinkSocket = new byte[20];



			System.arraycopy(szDevID, 0, this.szDevID, 0, szDevID.length);
			System.arraycopy(szDevName, 0, this.szDevName, 0, szDevName.length);
			this.SensorSwitch = SensorSwitch;
			this.Signal =Signal;
			this.Battery = Battery;
			this.SoundSensitivity = SoundSensitivity;
			this.Duration = Duration;
			this.LinkCamera = LinkCamera;
			this.CamPreset = CamPreset;
			System.arraycopy(LinkSocket, 0, this.LinkSocket, 0, LinkSocket.length);
			this.SocketActivated = SocketActivated;
			this.PlayMusic = PlayMusic;
		}
		public static int getTotalSize()
		{
			return 88;
		}
		public byte[] szDevID = new byte[12];
		public byte[] szDevName = new byte[20];
		public int SensorSwitch;
		public int Signal;
		public int Battery;
		public int SoundSensitivity;
		public int Duration;
		public int LinkCamera;
		public int CamPreset;
		public byte[] LinkSocket = new byte[20];
		public int SocketActivated;
		public int PlayMusic;


	}

	public static class SIoctrlGetSoundResp
	{
		int number;
		SSOUND sound;
	}
	public static class  SIoctrlGetSoundReq
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	public static class  SIoctrlSetSoundReq
	{
		/**
		 * 76 bytes: id, name, four ints at 32..47, LinkSocket at 48..67, LinkCamera at 68 and
		 * CamPreset at 72.
		 */
		public static byte[] createBuff(byte[] szDevID , byte[] szDevName,int SensorSwitch,int Signal,int Battery,int SoundSensitivity,byte[] LinkSocket,int LinkCamera,int CamPreset)
		{
			ByteBuffer buff = ByteBuffer.allocate(76);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(szDevID);
			buff.position(12);
			buff.put(szDevName);
			buff.position(32);
			buff.putInt(SensorSwitch);
			buff.putInt(Signal);
			buff.putInt(Battery);
			buff.putInt(SoundSensitivity);
			buff.put(LinkSocket);
			buff.position(68);
			buff.putInt(LinkCamera);
			buff.putInt(CamPreset);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlSetSoundResp
	{
		int result;
	}
	public static class SIoctrlGetSocketReq
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlSetSocketReq
	{
		/**
		 * 32 bytes: id in 0..11 and name in 12..31.
		 */
		public static byte[] createBuff(byte[] szDevID, byte[] szDevName)
		{
			ByteBuffer buff = ByteBuffer.allocate(32);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(szDevID);
			buff.position(12);
			buff.put(szDevName);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlSetSocketResp
	{
		int result;
	}
	
	public static class  SIoctrlSetAlarmResp
	{
		int result;
	}
	
	public static class  SIoctrlGetAlarmReq
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class  SIoctrlSetSosReq
	{
		/**
		 * 84 bytes: id, name, Signal at 32, Battery at 36, LinkSocket at 40..59, SocketActivated
		 * at 60 and LinkAlarm at 64..83.
		 */
		public static byte[] createBuff(byte[] szDevID , byte[] szDevName,int Signal,int Battery,byte[] LinkSocket,int SocketActivated,byte[] LinkAlarm)
		{
			ByteBuffer buff = ByteBuffer.allocate(84);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(szDevID);
			buff.position(12);
			buff.put(szDevName);
			buff.position(32);
			buff.putInt(Signal);
			buff.putInt(Battery);
			buff.put(LinkSocket);
			buff.position(60);
			buff.putInt(SocketActivated);
			buff.put(LinkAlarm);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	public static class  SIoctrlSetSosResp
	{
		int result;
	}

	public static class  SIoctrlGetSosReq
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

	}

	public static class  SIoctrlSetSmokeReq
	{
		/**
		 * Allocates the instance arrays; the static createBuff below does not read these fields.
		 */
		public SIoctrlSetSmokeReq(){
			szDevID = new byte[12];
			szDevName = new byte[20];
			LinkSocket = new byte[20];
			LinkAlarm =  new byte[20];
		}
		/**
		 * 88 bytes: id, name, Signal 32, Battery 36, LinkSocket 40..59, LinkCamera 60, LinkAlarm
		 * 64..83 and sensitivity at 84..87.
		 */
		public static byte[] createBuff(byte[] szDevID , byte[] szDevName,int Signal,int Battery,byte[] LinkSocket,int LinkCamera,byte[] LinkAlarm,int sensitivity)
		{
			ByteBuffer buff = ByteBuffer.allocate(88);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(szDevID);
			buff.position(12);
			buff.put(szDevName);
			buff.position(32);
			buff.putInt(Signal);
			buff.putInt(Battery);
			buff.put(LinkSocket);
			buff.position(60);
			buff.putInt(LinkCamera);
			buff.put(LinkAlarm);
			buff.position(84);
			buff.putInt(sensitivity);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
		byte[] szDevID ;
		byte[] szDevName ;
		byte[] LinkSocket ;
		byte[] LinkAlarm ;
		int CamPreset;
		int LinkCamera;
		int SocketActivated;
		int sensitivity;

	}
	
	public static class SIoctrlSetSmokeResp
	{
		int result;
	}
	


	public static class  SIoctrlGetSmokeReq
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class  SIoctrlSetPirReq
	{
		/**
		 * Uses the same 88-byte layout as the smoke request, with sensitivity pinned at offset 84.
		 */
		public static byte[] createBuff(byte[] szDevID , byte[] szDevName,int Signal,int Battery,byte[] LinkSocket,int LinkCamera,byte[] LinkAlarm,int sensitivity)
		{
			ByteBuffer buff = ByteBuffer.allocate(88);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(szDevID);
			buff.position(12);
			buff.put(szDevName);
			buff.position(32);
			buff.putInt(Signal);
			buff.putInt(Battery);
			buff.put(LinkSocket);
			buff.position(60);
			buff.putInt(LinkCamera);
			buff.put(LinkAlarm);
			buff.position(84);
			buff.putInt(sensitivity);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	public static class SIoctrlSetPirResp
	{
		int result;
	}
	
	public static class  SIoctrlGetPirReq
	{
		public static byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class  SIoctrlSetDoorReq
	{
		/**
		 * Same layout as the smoke and PIR requests but without a sensitivity slot, so it ends at
		 * 84 bytes.
		 */
		public static byte[] createBuff(byte[] szDevID , byte[] szDevName,int Signal,int Battery,byte[] LinkSocket,int LinkCamera,byte[] LinkAlarm)
		{
			ByteBuffer buff = ByteBuffer.allocate(84);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(szDevID);
			buff.position(12);
			buff.put(szDevName);
			buff.position(32);
			buff.putInt(Signal);
			buff.putInt(Battery);
			buff.put(LinkSocket);
			buff.position(60);
			buff.putInt(LinkCamera);
			buff.put(LinkAlarm);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	
	}
	
	public static class SIoctrlSetDoorResp
	{
		int result;
	}
	
	public static final class  SIoctrlGetDoorReq
	{
		public static final byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	
	public static final class  SIoctrlSetNameReq
	{
		/**
		 * The name alone fills a 32-byte buffer; longer names throw BufferOverflowException.
		 */
		public static final byte[] createBuff(byte[] name)
		{
			ByteBuffer buff = ByteBuffer.allocate(32);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(name);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	public static class  SIoctrlSetNameResp
	{
		int result;
	}
	
	
	public static final class  SIoctrlGetNameReq
	{
		public static final byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class  SIoctrlGetNameResp
	{
		byte[] hostName = new byte[32];
	}

	public static final class  SIoctrlSetDefenseReq
	{
		/**
		 * Sends the requested defense state as one int.
		 */
		public static final byte[] createBuff(int value)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(value);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	
	public static class  SIoctrlSetDefenseResp
	{
		int result;
	}
	
	public static final class  SIoctrlGetDefenseReq
	{
		public static final byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class  SIoctrlGetDefenseResp
	{
		int nDefense;
	}

	public static final class SLOGINReq
	{
		/**
		 * The password fills a 72-byte buffer with zero padding after it; longer input throws.
		 */
		public static final byte[] createBuff(byte[] bPassword)
		{
			ByteBuffer buff = ByteBuffer.allocate(72);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(bPassword);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}
	
	public static final class SLOGINResp
	{
		/**
		 * Declares a result byte, three reserved bytes and an int token, 8 bytes if laid out in
		 * order.
		 */
		byte ret;
		byte[] rev = new byte[3];
		int token;
	}
	
	public static final class SIoctrlGetDevInfoReq
	{
		public static final byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
		
		int channel;
	}
	
	public static final class SIoctrlGetDevInfoResp
	{
		byte[] version = new byte[32];
		byte[] model = new byte[16];
		byte[] vendor = new byte[16];
		int maxchannel;
		int isHarddisk;
		int TotalSpace;
		int AvailableSpace;
		int chiptype;
		byte[] reserved = new byte[8];
	}
	
	public static final class SIoctrlTalkStopReq
	{
		public static final byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
		
		int channel;
	}
	
	public static final class SIoctrlTalkStopResp
	{
		int result;
	}
	
	public static final class SIoctrlTalkStartReq
	{
		/**
		 * 16 bytes: codec, length and channel ints, then four zero bytes that line up with the
		 * declared sReserved.
		 */
		public static final byte[] createBuff(int codec, int len, int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(16);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(codec);
			buff.putInt(len);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
		
		int AudioCodec;
		int AudioLen;
		int Channel;
		byte[] sReserved = new byte[4];
		;
	}
	
	public static final class SIoctrlTalkStartResp
	{
		int result;
	}
	
	public static final class SIoctrlStopAudioReq
	{
		public static final byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
		
		int channel;
	}
	
	public static final class SIoctrlStopAudioResp
	{
		int result;
	}
	
	public static final class SIoctrlStartAudioReq
	{
		public static final byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
		
		int channel;
	}
	
	public static final class SIoctrlStopLiveResp
	{
		int result;
	}
	
	public static final class SIoctrlStopLiveReq
	{
		public static final byte[] createBuff(int channelNo)
		{
			ByteBuffer buff = ByteBuffer.allocate(4);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channelNo);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
		
		int channel;
	}
	
	public static final class SIoctrlStartAudioResp
	{
		int result;
	}
	
	public static final class SIoctrlStartLiveResp
	{
		
	}
	
	public static final class SIoctrlStartLiveReq
	{
		/**
		 * Writes channel, type and quality into a 20-byte buffer, leaving bytes 12..19 as zero.
		 */
		public static final byte[] createBuff(int channel, int type, int quality)
		{
			ByteBuffer buff = ByteBuffer.allocate(20);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channel);
			buff.putInt(type);
			buff.putInt(quality);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
		
		/**
		 * Same as the three-argument form, with mask added at 12..15; bytes 16..19 stay zero.
		 */
		public static final byte[] createBuff(int channel, int type, int quality, int mask) {
			ByteBuffer buff = ByteBuffer.allocate(20);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(channel);
			buff.putInt(type);
			buff.putInt(quality);
			buff.putInt(mask);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}

		public void aa(){
			ENUM_STREAM_QUALITY.STREAM_HIGH.getValue();

		}
	}
	
	/**
	 * Values run 1 to 3 while ordinals run 0 to 2, so use getValue when writing a quality into a
	 * payload.
	 */
	public enum ENUM_STREAM_QUALITY
	{
		STREAM_HIGH(0x01), STREAM_MIN(0x02), STREAM_LOW(0x03);
		
		private ENUM_STREAM_QUALITY(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
		
		private int value;
	}
	
	/**
	 * Like the quality enum, values start at 1, so ordinal() and getValue() differ by one.
	 */
	public enum ENUM_STREAM_RESOLUTION
	{
		STREAM_FIRST(0x1), STREAM_SECOND(0x2), STREAM_LOW(0x3);
		private ENUM_STREAM_RESOLUTION(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
		
		private int value;
	}
	
	/**
	 * Audio codec ids 0 to 4 in declaration order; getValue gives the wire number.
	 */
	public enum ENUM_AUDIO_CODECID
	{
		CODECID_A_UNKN(0), CODECID_A_G711_A(1), CODECID_A_G726(2), CODECID_A_AMR(3), CODECID_A_AAC(4);
		
		private ENUM_AUDIO_CODECID(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
		
		private int value;
	}
	
	/**
	 * Video codec ids 0 to 2, with 0 for an unknown codec.
	 */
	public enum ENUM_VIDEO_CODECID
	{
		CODECID_UNKN(0), CODECID_V_H264(1), CODECID_V_H265(2);
		
		private ENUM_VIDEO_CODECID(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
		
		private int value;
	}
	
	/**
	 * Stream-type selectors 0 to 2, with 2 meaning both video and audio.
	 */
	public enum ENUM_STREAM_TYPE
	{
		SIO_TYPE_VIDEO(0), SIO_TYPE_AUDIO(1), SIO_TYPE_ALL(2);
		
		private ENUM_STREAM_TYPE(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
		
		private int value;
	}

	public static class SIoctrlGetAlarmListReq{

		/**
		 * 20 bytes: channel at 0..3, start time at 4..11 and end time at 12..19; no type slot,
		 * unlike the 24-byte record-list request.
		 */
		public static byte[] createBuff(int ChannelNo,STimeDay StDay,STimeDay EdDay){
			ByteBuffer buff = ByteBuffer.allocate(20);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.putInt(ChannelNo);
			buff.put(STimeDay.getBytes(StDay));
			buff.put(STimeDay.getBytes(EdDay));
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;

		}
	}

	public static class SIoctrlGetAlarmListResp{

		SAvEvent stEvent;

		int total;

		byte index;
		byte count;
		byte endflag;

		byte[] reserved= new byte[1];
	}

	/**
	 * A 60-byte alarm event: an int time at 0..3, channel, status and event type bytes at 4..6,
	 * sensor name 7..26, device name 27..58 and sensor type at 59.
	 */
	public static class SAvEvent{

		/**
		 * Copies exactly 20 and 32 bytes into the name arrays; the input must be at least 60 bytes
		 * long.
		 */
		public SAvEvent(byte[] byteArray){

			utcFileTime =  DataTransUtil.byteArrayToInt_Little(byteArray, 0);
			channel = byteArray[4];
			status = byteArray[5];
			eventType = byteArray[6];
			System.arraycopy(byteArray, 7, szSensorName, 0, 20);
			System.arraycopy(byteArray, 27, szDevName, 0, 32);
			sensorType =   byteArray[59];
		}
		/**
		 * Keeps references to the caller's name arrays instead of copying them, so later changes
		 * to those arrays show up here; getBytes then needs them to be at least 20 and 32 bytes.
		 */
		public SAvEvent(int _utcFileTime,byte _channel,byte _status,byte _eventType,byte[] _szSensorName,byte[] _szDevName,byte _sensorType){
			utcFileTime = _utcFileTime;
			channel = _channel;
			status = _status;
			eventType = _eventType;
			szSensorName =  _szSensorName;
			szDevName =  _szDevName;
			sensorType =   _sensorType;
		}
		/**
		 * Mirrors the byte constructor, writing the time through DataTransUtil's int writer at
		 * 0..3 and the remaining fields at their offsets.
		 */
		public static byte[] getBytes(SAvEvent savEvent)
		{
			byte[] bRet = new byte[SAvEvent.getTotalSize()];
			byte[] bTmp = DataTransUtil.intToByteArray_Little(savEvent.utcFileTime);
			System.arraycopy(bTmp, 0, bRet, 0, 4);
			bRet[4] = savEvent.channel;
			bRet[5] = savEvent.status;
			bRet[6] = savEvent.eventType;
			System.arraycopy(savEvent.szSensorName, 0, bRet, 7, 20);
			System.arraycopy(savEvent.szDevName, 0, bRet, 27, 32);
			bRet[59] = savEvent.sensorType;
			return bRet;
		}
		public static int getTotalSize()
		{
			return 60;
		}

		public int utcFileTime;
		public byte channel;
		public byte status;
		public byte eventType;
		public  byte[] szSensorName = new byte[20];
		public  byte[] szDevName = new byte[32];
		public  byte sensorType ;

	}

	public static class SIoctrlEditHostPasswordReq{
		/**
		 * Two 64-byte slots, old password at 0 and new at 64; position(64) fixes the second slot
		 * however short the first password is, and a new password longer than 64 bytes throws
		 * BufferOverflowException.
		 */
		public static byte[] createBuff(byte[] oldpassword,byte[] newpassword){
			ByteBuffer buff = ByteBuffer.allocate(128);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			buff.put(oldpassword);
			buff.position(64);
			buff.put(newpassword);
			buff.position(0);
			byte[] dat = new byte[buff.remaining()];
			buff.get(dat);
			return dat;
		}
	}

	public static class SIoctrlEditHostPasswordResp{
		int result;
	}


}
