package WelsaVio;

/**
 * 常量
 */

public class EzConstant {
    //--------实时直播事件名---------
    public static final String ON_CAMERA_MESSAGE = "onCameraMessage";
    //--------Native层传递给JS层的参数--------
    public static class SendParamsToJs {
        //播放成功
        public static final String PLAY_SUCCESS = "playSuccess";
        //播放超时
        public static final String PLAY_TIME_OUT = "playTimeOut";
        //playFailedBecauseNetError
        public static final String PLAY_FAILED_BECAUSE_NET_ERROR = "playFailedBecauseNetError";
        //connect_vtm_timeout
        public static final String CONNECT_VTM_TIMEOUT = "connect_vtm_timeout";
        //需要输入验证码
        public static final String NEED_VERIFYCODE = "needVerifyCode";
        //刷新accessToken
        public static final String REFRESH_ACCESS_TOKEN = "refreshAccessToken";
        //deviceOffline
        public static final String CAMERA_DEVICE_OFFLINE = "deviceOffline";
        //keepFlowFailed
        public static final String KEEP_FLOW_FAILED = "keepFlowFailed";
        //stopSuccess
        public static final String STOP_SUCCESS = "stopSuccess";
        //setVideoLevelFailed
        public static final String SET_VIDEO_LEVEL_FAILED = "setVideoLevelFailed";
        //setVideoLevelSuccess
        public static final String SET_VIDEO_LEVEL_SUCCESS = "setVideoLevelSuccess";
        //startRecordSuccess
        public static final String START_RECORD_SUCCESS = "startRecordSuccess";
        //startRecordFail
        public static final String START_RECORD_FAILED = "startRecordFail";
        //captureSuccess
        public static final String CAPTURE_SUCCESS = "captureSuccess";
        //captureFail
        public static final String CAPTURE_FAILED = "captureFail";
        //recordSuccess
        public static final String RECORD_SUCCESS = "recordSuccess";
        //recordFail
        public static final String RECORD_FAILED = "recordFail";
        //rates
        public static final String RATES = "rates";
        //notSupportTalk
        public static final String NOT_SUPPORT_TALK = "notSupportTalk";
        //startTalkingFailed
        public static final String START_TALKING_FAILED = "startTalkingFailed";
        //startTalking
        public static final String START_TALKING = "startTalking";
        //stopTalking
        public static final String STOP_TALKING = "stopTalking";
        //control_ptz_failed
        public static final String CONTROL_PTZ_FAILED = "control_ptz_failed";
    }

    //-------------------回放事件名------------------------
    public static final String ON_PLAY_BACK_MESSAGE = "onPlayerMessage";

    //---------Js层传递给Native的回放命令---------
    //命令
    public static class RecieveJsPlayBackCommand {
        //播放
        public static final String PLAY = "play";
        //停止
        public static final String STOP = "stop";
        //继续
        public static final String RESUME = "resume";
        //暂停
        public static final String PAUSE = "pause";
        //获取码率
        public static final String GET_BITRATES = "getBitrates";
        //开启回放声音
        public static final String SET_VIDEO_SOUND = "setVideoSound";
        //回放截图
        public static final String GET_CAPTURE = "getCapture";
        //拖动设置进度
        public static final String SET_SEEK = "setSeek";
    }

    //ID
    public static class RecieveJsPlayBackCommand_ID {
        //播放
        public static final int PLAY_ID = 1;
        //停止
        public static final int STOP_ID = 2;
        //继续
        public static final int RESUME_ID = 3;
        //暂停
        public static final int PAUSE_ID = 4;
        //获取码率
        public static final int GET_BITRATES_ID = 5;
        //开启回放声音
        public static final int SET_VIDEO_SOUND_ID = 6;
        //回放截图
        public static final int GET_CAPTURE_ID = 7;
        //拖动设置进度
        public static final int SET_SEEK_ID = 8;
    }


    //---------Js层传递给Native的实时播放命令--------
    public static class RecieveJsRemotePlayCommands {
        //播放
        public static final String PLAY = "play";
        //停止
        public static final String STOP = "stop";
        //获取码率
        public static final String GET_BIT = "getBitrates";
        //控制声音
        public static final String SET_VOICE_SOUND = "setVideoSound";
        //开始录像
        public static final String START_RECORD = "startRecord";
        //结束录像
        public static final String STOP_RECORD = "stopRecord";
        //截图
        public static final String CAPTURE = "getCapture";
        //对讲
        public static final String TALKING = "setTalking";
        //是否开启对讲
        public static final String IS_SETTING_TALK = "setAudioTalkPress";
        //云台控制
        public static final String PTZ_CONTROL = "controlPTZDirection";
        //输入验证码
        public static final String INPUT_VERIFYCODE = "inputVerifyCode";
    }

    //ID
    public static class RecieveJsRemotePlayCommands_ID {
        //播放
        public static final int PLAY_ID = 1;
        //停止
        public static final int STOP_ID = 2;
        //获取码率
        public static final int GET_BIT_ID = 3;
        //控制声音
        public static final int SET_VOICE_SOUND_ID = 4;
        //开始录像
        public static final int START_RECORD_ID = 5;
        //结束录像
        public static final int STOP_RECORD_ID = 6;
        //截图
        public static final int CAPTURE_ID = 7;
        //对讲
        public static final int TALKING_ID = 8;
        //是否开启对讲
        public static final int IS_SETTING_TALK_ID = 9;
        //云台控制
        public static final int PTZ_CONTROL_ID = 10;
        //输入验证码
        public static final int INPUT_VERIFYCODE_ID = 11;
    }

}
