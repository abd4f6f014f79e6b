/*
 * Formats a duration in seconds as an "HH:MM:SS" string for display, and maps a horizontal pixel
 * offset on a playback timeline to a Calendar by scaling that offset into milliseconds added to a
 * base time.
 */
package WelsaVio;

import java.util.Calendar;

public class EzvizRemotePlayBackUtils {


    /**
     * 转换UI显示的时间长度值
     *
     * @param duration 单位：秒
     */
    public static String convToUIDuration(int duration) {
        // Worked examples: 125 gives durMin 2 and durSec 5, so "00:02:05". 3540 gives durMin 59,
        // entering the hour branch with durHor 0, so "00:59:00". 3600 gives "01:00:00". 36000
        // gives "10:00:00", because hours of 10 or more are not padded.
        int durSec = 0;
        int durMin = 0;
        int durHor = 0;
        String pre0 = "0";
        String hor = "", min = "", sec = "";

        durMin = duration / 60;
        durSec = duration % 60;

        if (durMin >= 59) {
            durHor = durMin / 60;
            durMin = durMin % 60;
            if (durHor < 10) {
                hor = durHor > 0 ? pre0 + durHor : "00";

            } else {
                hor = durHor + "";

            }

            if (durMin < 10) {
                min = durMin > 0 ? pre0 + durMin : "00";

            } else {
                min = durMin + "";

            }

            if (durSec < 10) {
                sec = durSec > 0 ? pre0 + durSec : "00";

            } else {
                sec = durSec + "";
            }
            return hor + ":" + min + ":" + sec;
        } else {
            if (durMin < 10) {
                min = durMin > 0 ? pre0 + durMin : "00";

            } else {
                min = durMin + "";

            }

            if (durSec < 10) {
                sec = durSec > 0 ? pre0 + durSec : "00";

            } else {
                sec = durSec + "";

            }
            return "00" + ":" + min + ":" + sec;
        }
    }

    // 坐标转时间
    public static Calendar pos2Calendar(int pos_px, Calendar curCal) {
        if (curCal == null) {
            return null;
        }
        // With the long cast the product is computed in 64 bits. In int arithmetic, 86,400,000 ×
        // 25 would already exceed the int range.
        int miliOfDay = 24 * 60 * 60 * 1000;
        // Each pixel adds 86,400,000 / 5 = 17,280,000 ms, which is 4.8 hours, so pos_px = 5 moves
        // exactly one day. Negative pos_px moves earlier.
        long offsetTime = pos_px * (long) miliOfDay / 5L;
        // Returns a new Calendar in the default time zone and leaves curCal unchanged.
        Calendar pos_cal = Calendar.getInstance();
        long pos_time = curCal.getTimeInMillis() + offsetTime;
        pos_cal.setTimeInMillis(pos_time);
        return pos_cal;
    }
}
