package com.fenrofen.sdk.callback;

public interface IUploadAudioCallback extends ICallBack {
    /**
     * On success this receives voiceUrl for the uploaded audio.
     */
    void onSuccess(String voiceUrl);
}
