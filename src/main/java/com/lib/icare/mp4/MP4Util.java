/*
 * Declares static native entry points for MP4 encoding and G.711 A-law conversion. All of them are
 * bound to code in the native libraries that the static block loads when the class is first
 * initialized.
 */
package com.lib.icare.mp4;

import android.util.Log;

public class MP4Util {
    static public native int initMp4Encoder(String filePath, int width, int height, int fps);

    static public native int mp4VEncode(byte[] nv12, int off, int len);

    static public native int mp4AEncode(byte[] pcmData, int off, int len);

    static public native void closeMp4Encoder();

    static public native int encodeG711A(byte[] src, int srcCount, byte[] dest, int destLen);

    static public native int decodeG711A(byte[] src, int srcCount, byte[] dest, int destLen);

    static{
        try {
            // The three libraries load in the order listed.
            System.loadLibrary("CameraShooting");
            System.loadLibrary("faac");
            System.loadLibrary("icareMp4");
        }catch (Exception e){
            Log.i("AAAA","load mp4 lib error");
        }
    }
}
