/*
 * Holds string error codes for camera operations, numbered in sequence from 900030 to 900037. Each
 * code stands for one failure kind, such as login, IPC connect or disconnect, or a settings
 * change.
 */
package com.fenrofen.camera_utils;

public class FenrofenErrorCode {

    //登录失败
    public static String LOGIN_FAILED = "900030";

    //摄像机列表为空
    public static String CAMERA_IS_EMPTY = "900031";

    //添加摄像机失败
    public static String ADD_CAMERA_FAILED = "900032";

    //ipc连接失败
    public static String IPC_CONNECT_FAILED = "900033";

    //ipc断开失败
    public static String IPC_DISCONNECT_FAILED = "900034";

    //获取设置参数失败
    public static String GET_SETTING_PARAMS_FAILED = "900035";

    //设置门铃PIR失败
    public static String SET_BELL_PIR_FAILED = "900036";

    //设置电池锁开关失败
    public static String SET_BATTERYUNLOCK_FAILED = "900037";


}
