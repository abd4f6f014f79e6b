// Stand-in for TUTK's AVIOCTRLDEFs (the SDK is not served): the IOCtrl types and message layouts the
// tree sends and parses, all little-endian.
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.TimeZone;

public class AVIOCTRLDEFs {
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 0x0318;
    public static final int IOTYPE_USER_IPCAM_PLAYCONTROL = 0x031A;
    public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 0x1001;
    public static final int AVIOCTRL_RECORD_PLAY_START = 0x10;

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Channel and 4 reserved bytes: starts or stops a stream on that channel. */
    public static class SMsgAVIoctrlAVStream {
        public static byte[] parseContent(int channel) {
            return buffer(8).putInt(channel).array();
        }
    }

    /** Channel, command, parameter, the record's STimeDay, 4 reserved bytes. */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int channel, int command, int param, byte[] time) {
            return buffer(24).putInt(channel).putInt(command).putInt(param).put(time, 0, 8).array();
        }
    }

    /** Channel, start and end STimeDay, event and status, 2 reserved bytes. */
    public static class SMsgAVIoctrlListEventReq {
        public static byte[] parseConent(int channel, long startUtcMillis, long endUtcMillis, byte event, byte status) {
            return buffer(24).putInt(channel).put(STimeDay.fromMillis(startUtcMillis)).put(STimeDay.fromMillis(endUtcMillis))
                    .put(event).put(status).array();
        }
    }

    /** Control, speed, point, limit, aux, channel, 2 reserved bytes. */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }

    /** Channel 0 and 4 reserved bytes. */
    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    /** Size, supported flag, GMT offset in hours, a 256-byte zone name: 268 bytes. */
    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() {
            return buffer(268).putInt(268).array();
        }
    }

    /** The time zone message followed by the local time (seconds) and the minute flag. */
    public static class SMsgAVIoctrlTimeZoneExt {
        public static byte[] parseContent(int size, int isSupported, int gmtDiff, byte[] zoneName, long localTime, int minute) {
            ByteBuffer buffer = buffer(276).putInt(size).putInt(isSupported).putInt(gmtDiff);
            buffer.put(zoneName, 0, Math.min(zoneName.length, 256));
            return buffer.position(268).putInt((int) localTime).putInt(minute).array();
        }
    }

    /** The 16-byte frame info: codec, flags, camera index, online count, 7 reserved, timestamp. */
    public static class SFrameInfo {
        public static byte[] parseContent(short codecId, byte flags, byte cameraIndex, byte onlineNum, int timestamp) {
            return buffer(16).putShort(codecId).put(flags).put(cameraIndex).put(onlineNum).position(12).putInt(timestamp).array();
        }
    }

    /** One recorded event: its STimeDay, event type, status, 2 reserved bytes. */
    public static class SAvEvent {
        public byte[] utctime = new byte[8];
        public byte event;
        public byte status;

        public SAvEvent(byte[] data) {
            System.arraycopy(data, 0, utctime, 0, 8);
            event = data[8];
            status = data[9];
        }

        public static int getTotalSize() {
            return 12;
        }
    }

    /** 8-byte time: year (short), month 1-12, day, weekday, hour, minute, second; kept in UTC. */
    public static class STimeDay {
        private final byte[] bytes = new byte[8];

        public STimeDay(byte[] data) {
            System.arraycopy(data, 0, bytes, 0, 8);
        }

        public byte[] toByteArray() {
            return bytes.clone();
        }

        public long getTimeInMillis() {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.clear();
            calendar.set(Packet.byteArrayToShort_Little(bytes, 0), bytes[2] - 1, bytes[3], bytes[5], bytes[6], bytes[7]);
            return calendar.getTimeInMillis();
        }

        public static byte[] parseContent(int year, int month, int day, int weekday, int hour, int minute, int second) {
            return buffer(8).putShort((short) year).put((byte) month).put((byte) day).put((byte) weekday)
                    .put((byte) hour).put((byte) minute).put((byte) second).array();
        }

        static byte[] fromMillis(long utcMillis) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(utcMillis);
            return parseContent(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.DAY_OF_WEEK), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    calendar.get(Calendar.SECOND));
        }
    }
}
