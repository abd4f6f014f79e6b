package com.ixrelor.ipcam.lib.intface;

/**
 * A listener for device notices, handed to a PPCS session.
 */
public interface P2PNotifyInterface {
}
