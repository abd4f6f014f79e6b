/*
 * Keeps a per-instance send delay in milliseconds, 250 unless changed, which getDelayTimes
 * returns.
 */
package com.dormelin.ppsplayer;

import java.util.Map;
import java.util.TreeMap;

/**
 * 语音参数
 **/
@Deprecated
public class VoiceParams {
    public int mdelaytime = 250;//延迟的毫秒数
    private static Map<String, Integer> sKnownVoiceList;

    /**
     * 获取语音发送的延迟
     **/
    public int getDelayTimes() {
        return mdelaytime;
    }

    /**
     * Built once, under the class lock, on the first call. Keys are matched without regard to
     * case.
     */
    private static synchronized Map<String, Integer> getKnownVoiceList() {
        if (sKnownVoiceList != null)
            return sKnownVoiceList;
        sKnownVoiceList = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);

        sKnownVoiceList.put("HUAWEI VNS-AL00", 325);

        sKnownVoiceList.put("MHA-AL00", 250);

        return sKnownVoiceList;
    }
}
