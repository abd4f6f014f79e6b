package com.ixrelor.ipcam.lib.intface;

/**
 * A listener for playback of device recordings, handed to a PPCS session.
 */
public interface PlayRecodeInterface {
}
