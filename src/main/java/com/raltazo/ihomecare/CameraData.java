/*
 * Holds one camera's did, password, display name and integer online flag. The constants are
 * integer codes for connection states, from disconnected to over the connection limit.
 */
package com.raltazo.ihomecare;

public class CameraData {

    public int id;

    public int ch = 0;

    public String did = "";
    public String pw = "";// 密码
    public String name = "";
    public int online = 0;

    public CameraData(String did, String pw, String name){
        this.did = did;
        this.pw = pw;
        this.name = name;
    }

    public static final int DEV_DISCONNECT  = 0;
    public static final int DEV_CONNECTING = 1;
    public static final int DEV_CONNECTED = 2;
    public static final int DEV_PWD_WRONG = 3;
    public static final int DEV_VERIFY_PWD = 4; //验证密码中
    public static final int DEV_OVER_NUMBER = 5; // 超过允许的最大连接数
}
