// Plain stand-in for Espressif's EspTouch (SmartConfig) library: see EsptouchTask.
package com.espressif.iot.esptouch;

/**
 * Hears each device as it answers, while the task still runs.
 */
public interface IEsptouchListener {

    void onEsptouchResultAdded(IEsptouchResult result);
}
