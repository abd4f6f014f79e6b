/*
 * Holds one time span as separate start and end hour, minute and second fields, plus a video flag,
 * an init flag and a recording type to compare with the TYPE_ codes. toString prints every field.
 */
package com.dormelin.ppsplayer;

/**
 * 时间段
 **/
public class VideoTimeRecord {
    public int StartHour;
    public int StartMinute;
    public int StartSecond;
    public int EndHour;
    public int EndMinute;
    public int EndSecond;
    public int bHasVideo;
    public boolean bInit;
    public int recordType;//录像类型，见TYPE_PIR/TYPE_MOVE/TYPE_VISIT

    @Override
    public String toString() {
        return "VideoTimeRecord{" +
                "StartHour=" + StartHour +
                ", StartMinute=" + StartMinute +
                ", StartSecond=" + StartSecond +
                ", EndHour=" + EndHour +
                ", EndMinute=" + EndMinute +
                ", EndSecond=" + EndSecond +
                ", bHasVideo=" + bHasVideo +
                ", bInit=" + bInit +
                ", recordType=" + recordType +
                '}';
    }

    /**
     * Static but not final, so these codes can be reassigned at run time.
     */
    public static int TYPE_PIR =0x1001;
    public static int TYPE_MOVE =0x1002;
    public static int TYPE_VISIT =0x1003;
}
