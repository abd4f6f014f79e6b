/*
 * Adds two public int fields, mapIndex and start, to the login fields inherited from
 * PpsdevLoginInfo.
 */
package com.dormelin.ppsplayer;

//设备登录信息类
@Deprecated
public class PPSP2pInfo extends PpsdevLoginInfo {
    public int mapIndex;
    public int start;//帧起始位置
}
