/*
 * Holds one recorded time span as start and end hour, minute and second, plus a video flag and a
 * record type, all in public mutable fields, with a string form for logging.
 */
package com.fenrofen.sdk.bean;

public class AlarmMessageTime {
    /**
     * Each type constant sets bit 12 and adds a small code in the low bits: 1 << 12 is 4096, so
     * TYPE_PIR is 4097, TYPE_MOVE is 4098 and TYPE_VISIT is 4099.
     */
    public static int TYPE_PIR = 1 << 12 | 0x1;
    public static int TYPE_MOVE = 1 << 12 | 0x2;
    public static int TYPE_VISIT = 1 << 12 | 0x3;
    public int StartHour;
    public int StartMinute;
    public int StartSecond;
    public int EndHour;
    public int EndMinute;
    public int EndSecond;
    public int bHasVideo;   //录像标记
    public int recordType; //录像类型

    @Override
    public String toString() {
        // The printed label is VideoTimeRecord, not the class name, so log searches must use that
        // text.
        return "VideoTimeRecord{" +
                "StartHour=" + StartHour +
                ", StartMinute=" + StartMinute +
                ", StartSecond=" + StartSecond +
                ", EndHour=" + EndHour +
                ", EndMinute=" + EndMinute +
                ", EndSecond=" + EndSecond +
                ", bHasVideo=" + bHasVideo +
                ", recordType=" + recordType +
                '}';
    }
}
