/*
 * Plain holder pairing a byte array with a separate length; nothing ties the two together.
 */
package com.lib.icare.mp4;

public class FrameBuffer {
    public byte[] data = null;
    public int length;
}
