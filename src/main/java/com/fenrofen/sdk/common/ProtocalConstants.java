/*
 * Holds shared string and int constants: signing formats, action strings for device status and
 * doorbell events, the resultCode and mqtt_server keys, and English texts for numbered results.
 */
package com.fenrofen.sdk.common;

public interface ProtocalConstants {

	String APP_KEY = "FENROFEN_APPKEY";
	String APP_SECRET = "FENROFEN_SECRET";
	/**
	 * Three %s slots are filled in order with key, timestamp and nonce, and the api path is fixed
	 * in the text; format(APP_SIGN_FORMAT, "k", "1", "n") gives
	 * api=/ppstrongs/redirect_server1|X-Ca-Key=k|X-Ca-Timestamp=1|X-Ca-Nonce=n.
	 */
	String APP_SIGN_FORMAT = "api=/ppstrongs/redirect_server1|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s";
	/**
	 * Four slots with the api path first, so one format serves any endpoint path.
	 */
	String APP_LOGIN_SIGN_FORMAT = "api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s";
	
	/**
	 * DEVICE_REFRESH_STATUS is this string plus "_RESH", and BELL_CALLCALL is BELL_CALL plus
	 * "call". A startsWith test on the shorter string therefore also matches the longer one, and
	 * only an exact equals test tells each pair apart.
	 */
	String DEVICE_ON_OFF_LINE = "fenrofen.camera.status";
	String DEVICE_REFRESH_STATUS = "fenrofen.camera.status_RESH";
	
	String BELL_CALL = "fenrofen.bell.call";
	String BELL_CALLCALL = "fenrofen.bell.callcall";
	
	String EXIT_ACTION_QUIT = "com.fenrofen.test.quit";
	String STATUS = "resultCode";
	String SERVER_MQTT = "mqtt_server";
	/**
	 * Texts are numbered 1001 to 1057 in their names, with gaps: 1034, 1038, 1041 to 1047, 1049
	 * and 1053 to 1056 have no constant.
	 */
	String error_1001 = "Success";
	String error_1002 = "Server process failed, please try again later";
	String error_1003 = "The parameter is null";
	String error_1004 = "Verification code has been sent";
	String error_1005 = "System error";
	String error_1006 = "Database error";
	String error_1007 = "Account is not exist";
	String error_1008 = "Verification code is error";
	String error_1009 = "Verification code overtime";
	String error_1010 = "Is already friends";
	String error_1011 = "Wait for dealing";
	String error_1012 = "Deal OK.";
	String error_1013 = "Device is already exist";
	String error_1014 = "You have some messages unread";
	String error_1015 = "You have no messages unread";
	String error_1016 = "Share.";
	String error_1017 = "Incorrect password";
	String error_1018 = "This account is not exist";
	String error_1019 = "This account is already registered";
	String error_1020 = "Password is correct";
	String error_1021 = "Device is shared to you!";
	String error_1022 = "Can not add yourself";
	String error_1023 = "Your account logined in other place, to ensure the security of the account, please login again!";
	String error_1024 = "This friend have added you,Please check your friend message list";
	String error_1025 = "Money data is wrong";
	String error_1026 = "The order has expired";
	String error_1027 = "Order data error";
	String error_1028 = "Unpaid";
	String error_1029 = "In trial";
	String error_1030 = "The device is not recognized";
	String error_1031 = "The mailbox does not exist";
	String error_1032 = "Binding camera to NVR,Max support 8channels for each NVR";
	String error_1033 = "You do not have permission";
	String error_1035 = "The device is offline";
	String error_1036 = "The device is online";
	String error_1037 = "Qr code is invalid, please retrieve it again";
	String error_1039 = "Operation is too frequent, please try again after 60 seconds";
	String error_1040 = "It is not your friend";
	String error_1048 = "This account is already registered in ";
	String error_1050 = "Device has been unshared";
	String error_1051 = "The order has been paid, do not repeat payment";
	String error_1052 = "pay failed";
	String error_1057 = "Equipment information is not certified";
	
	String network_server_unavailable = "The network or server is busy, please check your network settings.";

	/**
	 * These ids use 0 and 1, the same ints as DeviceType's NVR and IPC codes, so the int alone
	 * does not say which set it came from.
	 */
	int MESSAGE_ID_EXIT_APP = 0;
	int MESSAGE_ID_TOKEN_CHANGE = 1;
	String MESSAGE_EXIT_APP = "com.fenrofen.test.exit_app";
}
