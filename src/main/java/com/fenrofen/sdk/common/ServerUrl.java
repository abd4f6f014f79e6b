/*
 * Holds the base URL and the endpoint paths as string constants, grouped by feature: account and
 * token, device and sharing, messages, friends, doorbell, NVR, common settings and playback. Every
 * path begins with /ppstrongs/. Most end in .action and the rest carry no suffix, so each string
 * must be kept exactly as written.
 */
package com.fenrofen.sdk.common;

public interface ServerUrl {
	/**
	 * The base has no trailing slash and every path here starts with one, so base plus path yields
	 * a single slash, e.g. the base followed by /ppstrongs/remoteWake.action.
	 */
	String BASE_URL_DEFAULT =  "https://www.server.example";
	
	/**
	 * This path, like the register2 and login2 paths, sits under /ppstrongs/app/ rather than
	 * directly under /ppstrongs/.
	 */
	String API_REDIRECT_SERVER = "/ppstrongs/app/sdk/redirect";
	String API_REMOTE_WAKE = "/ppstrongs/remoteWake.action";
	
//	register and token
	String API_DORMELIN_REGISTER = "/ppstrongs/app/user/register2";
	/**
	 * Three login paths exist side by side: app/user/login2 here, login.action in
	 * API_METOD_USER_LOGIN1 and login3.action in API_DORMELIN_UID_LOGIN; changing one leaves the
	 * others untouched.
	 */
	String API_METOD_USER_LOGIN = "/ppstrongs/app/user/login2";
	String API_METOD_USER_LOGIN1 = "/ppstrongs/login.action";
	String API_DORMELIN_VERIFACTION = "/ppstrongs/getEmailVerifaction.action";
	String API_DORMELIN_UPDATEPASSWORD = "/ppstrongs/updatePassword2";
	String API_DORMELIN_UID_LOGIN = "/ppstrongs/login3.action";
	
	/**
	 * getToken has no suffix while logOut.action has one, so a suffix cannot be added or stripped
	 * uniformly.
	 */
	String API_DORMELIN_GETKOTEN = "/ppstrongs/getToken";
	String API_DORMELIN_LOGOUT = "/ppstrongs/logOut.action";
	
	/**
	 * Daylight updates have separate device and NVR paths, so each kind needs its own constant.
	 */
	String API_DORMELIN_UPDATEKLIGHT = "/ppstrongs/updateDayLightDevice.action";
	String API_DORMELIN_UPDATEKLIGHT_NVR = "/ppstrongs/updateDayLightNVR.action";
	String API_DORMELIN_SLEEP_MODE = "/ppstrongs/sleepMode.action";
	
	String API_DORMELIN_UPDATEAPP = "/ppstrongs/versionLatest.action";
	String API_DORMELIN_MUSIC_LIST = "/ppstrongs/musicPlayList";
	String API_DORMELIN_QRSTATUS = "/ppstrongs/getQRStatus.action";
	String API_DORMELIN_INITFRIEND = "/ppstrongs/initFriend.action";
	String API_DORMELIN_FRIDENDSHAREDEVICE = "/ppstrongs/friendshareDeviceBySN.action";
	String API_DORMELIN_GETDEVICE = "/ppstrongs/getOwnerDeviceByUserID.action";
	String API_DORMELIN_DEVICE_SHARE_FRIEND = "/ppstrongs/shareFriendDevice.action";//将设备分享给好友
	String API_DORMELIN_DEVICE_CANCEL_SHARE_FRIEND = "/ppstrongs/cancelFriendDevice.action";//取消分享给好友
	String API_DORMELIN_NVR_SHARE_FRIEND = "/ppstrongs/putShareNvr.action";//将NVR分享给好友
	String API_DORMELIN_DELETE_NVR_SHARE_FRIEND = "/ppstrongs/deleteShareNvr.action";
	
//	information
	String API_DORMELIN_SELECTMESSAGEALLFLAG = "/ppstrongs/selectMessageAllFlag.action";
	String API_DORMELIN_SYSMESSAGEBYUSERID = "/ppstrongs/selectSystemMessageByUserID.action";
	String API_DORMELIN_DEVICEUUID = "/ppstrongs/selectMessageByDeviceUUID.action";
	String API_DORMELIN_DELETEMOREMESSAGE = "/ppstrongs/deleteMoreMessage.action";
	/**
	 * The same path as API_DORMELIN_DELSYSMESSAGEBYUSERID; device and system message deletes hit
	 * one endpoint.
	 */
	String API_DORMELIN_MESSAGE_DELETE = "/ppstrongs/deleteDeviceMsgByMsgID.action";
	String API_DORMELIN_MESSAGEBYUSERID = "/ppstrongs/selectFriendMessageAndDeviceByUserID.action";
	String API_DORMELIN_CLOSEPUSH = "/ppstrongs/pushCtrl.action";
	String API_DORMELIN_DEALSAHREFRIENDSHIP = "/ppstrongs/dealShareFriend.action";
	String API_DORMELIN_ADDDEVICEBYUSERID = "/ppstrongs/addDeviceByUserID.action";
	String API_DORMELIN_HOME_CAMERA = "/ppstrongs/getDevice.action";
	String API_DORMELIN_DELETEBYDEVICEID = "/ppstrongs/deleteDeviceByUUIDAndUserID.action";
	/**
	 * Shares its path with API_DORMELIN_MESSAGE_DELETE, so changing one without the other splits
	 * the two delete calls.
	 */
	String API_DORMELIN_DELSYSMESSAGEBYUSERID = "/ppstrongs/deleteDeviceMsgByMsgID.action";
	/**
	 * getDeviceOnLine.action here and getDeviceStatus.action in API_DORMELIN_SELECTDEVICESTATUS
	 * below are distinct paths.
	 */
	String API_DORMELIN_GETDEVICEONLINE = "/ppstrongs/getDeviceOnLine.action";
	String API_DORMELIN_SELECTVERSION = "/ppstrongs/selectDeviceVersion.action";
	String API_METHOD_FEEDBACK = "/ppstrongs/feedBack.action";
	String API_DORMELIN_SELECTDEVICESTATUS = "/ppstrongs/getDeviceStatus.action";
	
//	friend
	String API_DORMELIN_UPDATENAMEBYDEVICEID = "/ppstrongs/updateDeviceNameByDeviceID.action";
	String API_DORMELIN_ININT_DETAILFRIENDS = "/ppstrongs/initDetailFriend.action";
	String API_DORMELIN_ADD_FRIEND = "/ppstrongs/insertFriend.action";
	String API_DORMELIN_DEALFRIENDSHIP = "/ppstrongs/dealFriendShip.action";
	String API_DORMELIN_UPDATE_NICKNAME = "/ppstrongs/updateFriendMark.action";
	String API_DORMELIN_DELETE_FRIEND = "/ppstrongs/deleteMoreFriend.action";
	/**
	 * login/qr uses a slash-separated form without a suffix, unlike the friend paths above it.
	 */
	String API_DORMELIN_LOGINTV = "/ppstrongs/login/qr";
	
	/**
	 * The three doorbell call paths share /ppstrongs/doorbell/ and have no suffix, while the two
	 * voice paths after them end in .action.
	 */
	String API_BELL_HANGUP = "/ppstrongs/doorbell/close";
	String API_BELL_ANSWER = "/ppstrongs/doorbell/callback";
	String API_BELL_ALIVE = "/ppstrongs/doorbell/keepalive";
	String API_UPLOAD_WORD = "/ppstrongs/postDoorBellVoice.action";
	String API_DEL_WORD = "/ppstrongs/delDoorBellVoice.action";
	
//	NVR
	String API_DORMELIN_BINDNVR = "/ppstrongs/bindNVR.action";
	String API_DORMELIN_HOME_BABY = "/ppstrongs/babyMonitorList.action";
	String API_DORMELIN_HOME_NVR = "/ppstrongs/getNVRList.action";
	
	String API_METHOD_BINDINGDEV = "/ppstrongs/registerAndBindingDev.action";
	String API_METHOD_BINDINGDEVLIST = "/ppstrongs/getNVRDeviceList.action";
	String API_METHOD_GET_NVR = "/ppstrongs/getNvrListStatus.action";
	String API_METHOD_DELETE_NVR = "/ppstrongs/deleteNVR.action";
	String API_METHOD_POST_NVR = "/ppstrongs/postNVRName.action";
	/**
	 * Its name has a double underscore; the path it holds is putNVR.action.
	 */
	String API_METHOD__NVR = "/ppstrongs/putNVR.action";
	/**
	 * /ppstrongs/adv is the only path in the NVR group without .action.
	 */
	String API_METHOD_POST_ADV = "/ppstrongs/adv";
	
//	common
	String API_METHOD_EDIT_NAME = "/ppstrongs/updateNickName.action";
	String API_METHOD_UPPHOTO = "/ppstrongs/updateImgUrl.action";
	String API_METHOD_GETSHAREINFO = "/ppstrongs/getDeviceShareInfo.action";
	
	String API_METHOD_MARKALARMSG = "/ppstrongs/markAlarmMsg.action";
	String API_METHOD_SOUND = "/ppstrongs/updateSoundFlag.action";
	String API_METHOD_POSTUNBIND = "/ppstrongs/postUnbindingNVR.action";
	
//	play back
	String API_METHOD_GETALERTDATEPOINT = "/ppstrongs/getAlertDatePoint.action";
	/**
	 * The day, minute and video paths all use the getVedio spelling and end in New.action, so they
	 * must be matched character for character.
	 */
	String API_METHOD_GETVEDIODAYS = "/ppstrongs/getVedioDaysNew.action";
	String API_METHOD_GETMINS = "/ppstrongs/getVedioMinsNew.action";
	String API_METHOD_GETVIDEOS = "/ppstrongs/getVedioNew.action";
	/**
	 * tuYaGetFirstMinutes and getNvrShareList sit under the play back heading but use the plain
	 * name.action form without New.
	 */
	String API_METHOD_TUYAFRISTMIN = "/ppstrongs/tuYaGetFirstMinutes.action";
	String API_METHOD_NVRSHARELIST = "/ppstrongs/getNvrShareList.action";
}
