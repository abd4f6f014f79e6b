package com.mw.audio.api;

/**
 * Audio device contract behind the SDK facade. Every method returns an int status: 0 or more means
 * success, a negative value means failure. Open the duplex path before starting input or playback.
 */
public interface AudioDevice {
    /**
     * 初始化并启动音频采集模块
     *
     * @param callback 音频帧回调
     */
    public int InputStart(IAudioFrameCb callback);

    /**
     * 停止音频采集模块，并释放内部的缓存和控制结构
     */
    public int InputStop();

    /**
     * 功 能：播放一帧音频
     * 参 数：short[] pAudio 音频数据
     * 返 回：正确0，错误小于0
     */
    public int OutputPlay(short[] pAudio);

    /**
     * 播放指定大小的音频帧
     *
     * @param pAudio   音频数据
     * @param offInBuf 音频数据写入起始位置
     * @param length   数据长度，单位：byte
     * @return >=0 播放正确，否则错误
     */
    public int OutputPlay(byte[] pAudio, int offInBuf, int length);

    /**
     * 停止音频播放模块，并释放内部的缓存和控制结构
     */
    public int OutputPlayStop();

    /**
     * 启动音频播放模块
     */
    public int OutputPlayStart();

    /**
     * 功 能：准备双工音频
     * 参 数：int nSampleRate 音频采样率
     * int nFrameMs 窗口大小，毫秒
     * 返 回：正确0，错误小于0
     */
    public int DupluxOpen(int nSampleRate, int nFrameMs);

    /**
     * 停止同时双工音频数据采集和输出
     */
    public int DupluxClose();

    /**
     * 功 能：设置输入音量
     * 返 回：正确0，错误小于0
     */
    public int InputSetVolume(int volume);

    /**
     * 功 能：设置输出音量
     * 返 回：正确0，错误小于0
     */
    public int OutputSetVolume(int volume);
}
