package com.fenrofen.sdk.bean;

import java.util.ArrayList;

/**
 * A sleep period of a device: on or off, start and end time, the week days it repeats on.
 */
public class SleepTimeInfo {
    private boolean enable;
    /**
     * The start and end times are kept as strings; no format is checked here.
     */
    private String startTime;
    private String endTime;
    /**
     * This is null until set, and getRepeat returns this very list, so changes to it show in this
     * object.
     */
    private ArrayList<Integer> repeat;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public ArrayList<Integer> getRepeat() {
        return repeat;
    }

    public void setRepeat(ArrayList<Integer> repeat) {
        this.repeat = repeat;
    }
}
