package com.dormelin.listener;

import com.fenrofen.sdk.bean.SleepTimeInfo;
import java.util.ArrayList;

/**
 * The sleep periods of a device, or why they could not be read.
 */
public interface SleepTimeListener {
    void PPSuccessHandler(ArrayList<SleepTimeInfo> sleepTimeInfos);
    void PPFailureError(String error);
}
