package com.dormelin.ppsplayer;

/**
 * A device's motion alarm settings, which the player's native side reads and fills by field name.
 */
public class PpsdevAlarmCfg {
    /**
     * The native side finds these fields by name, so renaming any of them breaks it.
     */
    public int enable;
    public int alarmtype;
    public int sensitivity;
}
