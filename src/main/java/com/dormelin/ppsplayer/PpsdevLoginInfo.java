/*
 * Carries one device's login fields as public, mutable values with fixed defaults: an identifier,
 * a user name, a password, an address and a port.
 */
package com.dormelin.ppsplayer;

//设备登录信息类
@Deprecated
public class PpsdevLoginInfo {
    public String uuid = "STRNC54101232306";
    public String userName = "admin";   // 用户名
    public String password = "admin";       // 密码
    public String devIp = "127.0.0.1";          // 设备ip
    public int localPort = 80;           // 设备端口
}
