// Plain stand-in for Umeng push's UTrack: Umeng's SDK and its cloud can't be had here.
package com.umeng.message;

public class UTrack {

    /** The answer to an alias call: whether it succeeded, and a message. */
    public interface ICallBack {

        void onMessage(boolean isSuccess, String message);
    }
}
