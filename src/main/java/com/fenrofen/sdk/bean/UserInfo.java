package com.fenrofen.sdk.bean;

/**
 * The signed-in user as the cloud returns it at login; stored as JSON by UserPreferences.
 */
public class UserInfo {
    /**
     * userID is the only numeric field; every other field is a String.
     */
    private long userID;
    private String nickName;
    private String imageUrl;
    /**
     * userToken sits in the same object as the display fields, so it is stored in the JSON along
     * with everything else.
     */
    private String userToken;
    private String userAccount;
    private String jpushAlias;
    /**
     * soundFlag is text, not a boolean or an int, so any check on it must compare strings.
     */
    private String soundFlag;
    private String clientID;
    /**
     * loginTime is kept as text; no date format is parsed or checked here.
     */
    private String loginTime;
    private String countryCode;
    private String phoneCode;
    /**
     * apiServer, partnerId and the other strings are stored exactly as set; nothing here validates
     * them.
     */
    private String apiServer;
    private String partnerId;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getJpushAlias() {
        return jpushAlias;
    }

    public void setJpushAlias(String jpushAlias) {
        this.jpushAlias = jpushAlias;
    }

    public String getSoundFlag() {
        return soundFlag;
    }

    public void setSoundFlag(String soundFlag) {
        this.soundFlag = soundFlag;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getApiServer() {
        return apiServer;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
