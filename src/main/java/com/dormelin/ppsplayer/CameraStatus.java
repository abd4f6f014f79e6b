/*
 * Deprecated empty class that declares no fields or methods.
 */
package com.dormelin.ppsplayer;

@Deprecated
public class CameraStatus {
}
