/*
 * Builds a recording search request over a time range and collects the event records of one or
 * more response packets into recordList. parseData may be called once per packet; recordList is
 * created on first use and kept, so records from later packets are appended until a packet carries
 * the end flag. Each record becomes a map of its UTC time, its time bytes packed into a long, its
 * event and its status.
 */
package com.raltazo.ihomecare.commod;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.raltazo.ihomecare.DataTransUtil;
import com.tutk.IOTC.AVIOCTRLDEFs.SAvEvent;
import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.tutk.IOTC.Packet;
import com.util.LogUtil;

import java.util.Calendar;

public class P2PGetRecordListCMD {
    private final static String TAG = "P2PGetRecordListCMD";
    public static final int REQ_CMD = 0x0318;

    public static final int RES_CMD = 0x0319;

    public int channel;

    public WritableArray recordList = null;// 录像列表

    /**
     * Header is 16 bytes: channel, total and count ints, result at 12, end flag at 13; returns
     * true only when the end flag is 1, and adds each packet's records to recordList.
     */
    public boolean parseData(byte[] data) {
        channel = DataTransUtil.byteArrayToInt_Little(data, 0);//通道号		
        int total = DataTransUtil.byteArrayToInt_Little(data, 4);//查询的总个数
        int count = DataTransUtil.byteArrayToInt_Little(data, 8);//本次返回的个数
        byte result = data[12];//结果(0 未完成传送，1 完成传送，2 正在接收数据，3 完成传送并且含有次完成的录像文件)
        byte endflg = data[13];//是否结束(0 未结束，1 已结束)
        LogUtil.log(TAG, "total:" + total + "--count:" + count + "--endflg:" + endflg);
        // 处理录像列表信息
        if (recordList == null) {
            recordList = Arguments.createArray();
        }
        // Caps count at the records actually present after the 16-byte header; e.g. 16 bytes plus
        // three records' worth with count 5 parses only 3, and a packet of 16 bytes or less parses
        // none.
        int available = data.length > 16 ? (data.length - 16) / SAvEvent.getTotalSize() : 0;
        if (count > available) {
            count = available;
        }
        if (count > 0) {
            byte[] tmp = new byte[SAvEvent.getTotalSize()];
            SAvEvent avEnt;
            for (int i = 0; i < count; i++) {
                System.arraycopy(data, 16 + SAvEvent.getTotalSize() * i, tmp, 0, SAvEvent.getTotalSize());
                avEnt = new SAvEvent(tmp);
                WritableMap m = Arguments.createMap();
                STimeDay stime = new STimeDay(avEnt.utctime);
                byte[] bytes = stime.toByteArray();
                // Both values are put as strings: the time in milliseconds comes from STimeDay,
                // the buffer value from bytes2long.
                m.putString("utcTime", stime.getTimeInMillis() + "");
                m.putString("buffer", bytes2long(bytes) + "");

                //事件类型
                // 0 无; 1 糊; 2 红外线报警; 3 场景改变报警; 4 运动侦测报警; 5  哭声侦测
                m.putInt("event", avEnt.event);

                //录像机器件状态,目前该选项作为备用
                // 0 开始; 1 停止; 2 持续; 3 改变
                m.putInt("status", avEnt.status);
                recordList.pushMap(m);
            }// end for
        }

        // Any other flag value, including 0, means more packets are expected and recordList keeps
        // growing.
        return endflg==1;
    }

    public static byte[] createBuffer(int channel, long startTime,
                                      long endTime, byte type, byte isAll) {
        // Both Calendars use the device's default time zone when splitting the times into fields.
        Calendar stime = Calendar.getInstance();
        Calendar etime = Calendar.getInstance();
        stime.setTimeInMillis(startTime);
        etime.setTimeInMillis(endTime);
        // Layout: channel at 0, start time in 8 bytes at 4, end time in 8 bytes at 12, type at 20,
        // isAll at 21; bytes 22 and 23 stay zero.
        byte[] packetBuffer = new byte[24];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, packetBuffer, 0, 4);
        // Calendar.MONTH counts from 0, so 1 is added; seconds are always sent as 0, dropping them
        // from both ends of the range.
        System.arraycopy(STimeDay.parseContent(stime.get(Calendar.YEAR),
                stime.get(Calendar.MONTH) + 1,
                stime.get(Calendar.DAY_OF_MONTH),
                stime.get(Calendar.DAY_OF_WEEK),
                stime.get(Calendar.HOUR_OF_DAY),
                stime.get(Calendar.MINUTE),
                0), 0, packetBuffer, 4, 8);
        System.arraycopy(STimeDay.parseContent(etime.get(Calendar.YEAR),
                etime.get(Calendar.MONTH) + 1,
                etime.get(Calendar.DAY_OF_MONTH),
                etime.get(Calendar.DAY_OF_WEEK),
                etime.get(Calendar.HOUR_OF_DAY),
                etime.get(Calendar.MINUTE),
                0), 0, packetBuffer, 12, 8);
        packetBuffer[20] = type;
        packetBuffer[21] = isAll;
        return packetBuffer;
    }

    /**
     * Packs the first eight bytes big-endian, first byte highest: {0,0,0,0,0,0,1,2} gives 258. b
     * needs at least eight bytes.
     */
    private long bytes2long(byte[] b) {
        long temp = 0;
        long res = 0;
        for (int i = 0; i < 8; i++) {
            res <<= 8;
            temp = b[i] & 0xff;
            res |= temp;
        }
        return res;
    }
}
