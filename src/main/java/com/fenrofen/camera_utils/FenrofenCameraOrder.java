/*
 * Holds the constant tables shared between the native camera code and the JavaScript layer. They
 * cover two message names, and the numeric and string command codes JS sends for live camera play
 * and for playback. They also hold the string keys that native code reports back to JS. Each
 * string command table lines up with its numeric table entry by entry: live pause is "pause" and
 * 13, and playback pause is "pause" and 4. The values must match the JS side exactly, so changing
 * one breaks that command or message.
 */
package com.fenrofen.camera_utils;

public class FenrofenCameraOrder  {

    /**
     * Message name for the live camera channel. The playback channel uses ON_PLAY_BACK_MESSAGE,
     * whose value is onPlayerMessage.
     */
    public static final String ON_CAMERA_MESSAGE = "onCameraMessage";

    public static final String ON_PLAY_BACK_MESSAGE = "onPlayerMessage";

    /**
     * 摄像机在js发送方，android接收方
     */
    public static class RecieveJsRemotePlayCommands_ID{
        /**
         * Live-play IDs run from 1 to 13 without gaps. RESUME_ID and PAUSE_ID sit at the end as 12
         * and 13, unlike the playback table, where they are 3 and 4.
         */
        public static final int PLAY_ID = 1;           //开始播放
        public static final int STOP_ID = 2;           //停止播放
        public static final int GET_BIT_ID = 3;        //获取当前码率信息
        public static final int SET_VOICE_SOUND_ID = 4;    //设置声音状态；
        public static final int START_RECORD_ID = 5;  //开始录像
        public static final int STOP_RECORD_ID = 6;    //结束录像
        public static final int CAPTURE_ID = 7;        //截图
        public static final int TALKING_ID = 8;   //是否正在讲话
        public static final int IS_SETTING_TALK_ID = 9;    //设置按下时间戳
        /**
         * Pan-tilt head control, in the up, down, left and right directions.
         */
        public static final int PTZ_CONTROL_ID = 10;     //云台控制(上下左右)
        public static final int INPUT_VERIFYCODE_ID = 11;     //输入验证码
        public static final int RESUME_ID = 12;     //重新播放
        public static final int PAUSE_ID = 13;     //暂停

    }

    /**
     * 摄像机在Android发送方，js接收方
     */
    public static class SendParamsToJs {
        //    所有发送给js的参数字段
        public static final String NEED_VERIFYCODE = "needVerifyCode";   //需要验证码
        /**
         * Keys reported back to JS. Most values are camelCase, but CONNECT_VTM_TIMEOUT and
         * CONTROL_PTZ_FAILED use snake_case values. JS must match the value, not the constant
         * name.
         */
        public static final String PLAY_SUCCESS = "playSuccess";            //播放成功
        public static final String PLAY_TIME_OUT = "playTimeOut";           //播放超时
        public static final String PLAY_FAILED_BECAUSE_NET_ERROR = "playFailedBecauseNetError";     //因为网络原因播放失败
        public static final String STOP_SUCCESS = "stopSuccess";        //结束播放
        public static final String RATES = "rates";     //码率
        public static final String SET_VIDEO_LEVEL_SUCCESS = "setVideoLevelSuccess";    //设置视频质量成功
        public static final String SET_VIDEO_LEVEL_FAILED = "setVideoLevelFailed";
        public static final String START_RECORD_SUCCESS = "startRecordSuccess";
        /**
         * The value is startRecordFail, not startRecordFailed, and RECORD_FAILED likewise sends
         * recordFail.
         */
        public static final String START_RECORD_FAILED = "startRecordFail";
        public static final String RECORD_SUCCESS = "recordSuccess";
        public static final String REFRESH_ACCESS_TOKEN = "refreshAccessToken";
        public static final String RECORD_FAILED = "recordFail";
        public static final String CAPTURE_SUCCESS = "captureSuccess";
        public static final String CAPTURE_FAILED = "captureFail";
        public static final String START_TALKING = "startTalking";
        public static final String START_TALKING_FAILED = "startTalkingFailed";
        public static final String STOP_TALKING = "stopTalking";
        public static final String CONNECT_VTM_TIMEOUT = "connect_vtm_timeout";
        public static final String KEEP_FLOW_FAILED = "keepFlowFailed";
        public static final String CONTROL_PTZ_FAILED = "control_ptz_failed";
        public static final String NOT_SUPPORT_TALK = "notSupportTalk";
        /**
         * Sent as deviceOffline, without the camera prefix that the constant name carries.
         */
        public static final String CAMERA_DEVICE_OFFLINE = "deviceOffline";
    }



    /**
     * 摄像机在js发送方，android接收方
     */
    public static class RecieveJsPlayBackCommand_ID{
        /**
         * Playback IDs run from 1 to 8. The same number can mean a different command here than in
         * the live table: 3 is resume here but get-bitrates for live play.
         */
        public static final int PLAY_ID = 1;           //开始播放
        public static final int STOP_ID = 2;           //停止播放
        public static final int RESUME_ID = 3;         //恢复播放
        public static final int PAUSE_ID = 4;          //暂停播放
        public static final int GET_BITRATES_ID = 5;        //获取当前码率信息
        public static final int SET_VIDEO_SOUND_ID = 6;    //设置声音状态
        public static final int GET_CAPTURE_ID = 7;        //截图
        public static final int SET_SEEK_ID = 8;     //设置播放开始的位置

    }

    /**
     * 云存储在js发送方，android接收方
     */
    public static class RecieveJsPlayBackCommand {
        /**
         * Several strings also appear in the live table (play, stop, resume, pause, getBitrates,
         * setVideoSound, getCapture), so a string alone does not tell which table it belongs to.
         */
        public static final String PLAY = "play";           //开始播放
        public static final String STOP = "stop";           //停止播放
        public static final String RESUME = "resume";         //重新开始播放
        public static final String PAUSE = "pause";          //暂停播放
        public static final String GET_BITRATES = "getBitrates";        //获取当前码率信息
        public static final String SET_VIDEO_SOUND = "setVideoSound";    //设置声音状态；
        public static final String GET_CAPTURE = "getCapture";        //截图
        public static final String SET_SEEK = "setSeek";     //设置播放开始的进度

    }

    /**
     * 摄像机在js发送方，android接收方
     */
    public static class RecieveJsRemotePlayCommands {
        /**
         * Matches RecieveJsRemotePlayCommands_ID entry by entry. GET_BIT and CAPTURE carry the
         * values getBitrates and getCapture, which the playback table shares.
         */
        public static final String PLAY = "play";           //开始播放
        public static final String STOP = "stop";           //停止播放
        public static final String GET_BIT = "getBitrates";        //获取当前码率信息
        public static final String SET_VOICE_SOUND = "setVideoSound";    //设置声音状态；
        public static final String START_RECORD = "startRecord";  //开始录像
        public static final String STOP_RECORD = "stopRecord";    //结束录像
        public static final String CAPTURE = "getCapture";        //截图
        public static final String TALKING = "setTalking";   //是否正在讲话
        public static final String IS_SETTING_TALK = "setAudioTalkPress";    //设置按下时间戳
        public static final String PTZ_CONTROL = "controlPTZDirection";     //云台控制(上下左右)
        public static final String INPUT_VERIFYCODE = "inputVerifyCode";     //输入验证码
        public static final String RESUME= "resume";     //重新播放
        public static final String PAUSE = "pause";     //暂停

    }
}
