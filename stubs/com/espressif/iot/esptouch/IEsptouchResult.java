// Plain stand-in for Espressif's EspTouch (SmartConfig) library: see EsptouchTask.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

/**
 * One device's answer to an EspTouch task, or a failed task.
 */
public interface IEsptouchResult {

    boolean isSuc();

    /** The answering device's address; null for a failed task. */
    InetAddress getInetAddress();
}
