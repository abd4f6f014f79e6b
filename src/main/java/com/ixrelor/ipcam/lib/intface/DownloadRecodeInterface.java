package com.ixrelor.ipcam.lib.intface;

/**
 * A listener for downloads of device recordings, handed to a PPCS session.
 */
public interface DownloadRecodeInterface {
}
