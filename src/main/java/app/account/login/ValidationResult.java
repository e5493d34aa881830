/*
 * Carries the fields of the login response that LoginHandler receives for RESULT_TYPE_NO_VERIFY
 * and hands to onVerifyRequired: tokens, identifiers, account and device details, and login-type
 * flags. Most members are plain accessors over private fields. The one with behavior is
 * setSpUsers. It keeps the raw JSON string and also parses it with fastjson into spUserList, so
 * that list is filled only through that setter.
 */
package app.account.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ValidationResult extends LoginResponse {

    private String WST;
    private String WTGT;
    private String serverUrlPrefix;
    private String belleriaId;
    private String service;
    private String username;
    private String email;
    private String activate;
    private String deviceId;
    private String udid;
    private String platform;
    private String macId;
    private String androidBelleriaId;
    private int localLoginType;
    private int loginType;
    private int isBindAccount;
    /**
     * For comparing with getIsBindAccount(); isBindAccount is an int, while the multi-account flag
     * below is a String.
     */
    public static final int IS_BIND_ACCOUNT = 1;
    private String isMultiAccount;
    /**
     * isMultiAccount is a String, so compare it with this constant using equals, not ==.
     */
    public static final String IS_MULTI_ACCOUNT = "1";
    private String spUsers;
    /**
     * Defaults to false and changes only through setTempId.
     */
    private boolean isTempId = false;
    /**
     * Derived from spUsers. It has no setter of its own and stays null until setSpUsers receives a
     * non-empty string.
     */
    private List<SpUser> spUserList;

    /**
     * Returns the list parsed in setSpUsers, or null if nothing was ever parsed.
     */
    public List<SpUser> getSpUserList() {
        return spUserList;
    }

    public boolean isTempId() {
        return isTempId;
    }

    public void setTempId(boolean isTempId) {
        this.isTempId = isTempId;
    }

    /**
     * @return the wST
     */
    public String getWST() {
        return WST;
    }

    /**
     * @param wST the wST to set
     */
    public void setWST(String wST) {
        WST = wST;
    }

    /**
     * @return the serverUrlPrefix
     */
    public String getServerUrlPrefix() {
        return serverUrlPrefix;
    }

    /**
     * @param serverUrlPrefix the serverUrlPrefix to set
     */
    public void setServerUrlPrefix(String serverUrlPrefix) {
        this.serverUrlPrefix = serverUrlPrefix;
    }

    /**
     * @return the belleriaId
     */
    public String getBelleriaId() {
        return belleriaId;
    }

    /**
     * @param belleriaId the belleriaId to set
     */
    public void setBelleriaId(String belleriaId) {
        this.belleriaId = belleriaId;
    }

    /**
     * @return the wTGT
     */
    public String getWTGT() {
        return WTGT;
    }

    /**
     * @param wTGT the wTGT to set
     */
    public void setWTGT(String wTGT) {
        WTGT = wTGT;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getActivate() {
        return activate;
    }

    public void setActivate(String activate) {
        this.activate = activate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public String getAndroidBelleriaId() {
        return androidBelleriaId;
    }

    public void setAndroidBelleriaId(String androidBelleriaId) {
        this.androidBelleriaId = androidBelleriaId;
    }

    /**
     * @return the localLoginType
     */
    public int getLocalLoginType() {
        return localLoginType;
    }

    /**
     * @param localLoginType the localLoginType to set
     */
    public void setLocalLoginType(int localLoginType) {
        this.localLoginType = localLoginType;
    }

    /**
     * @return the loginType
     */
    public int getLoginType() {
        return loginType;
    }

    /**
     * @param loginType the loginType to set
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getIsBindAccount() {
        return isBindAccount;
    }

    public void setIsBindAccount(int isBindAccount) {
        this.isBindAccount = isBindAccount;
    }

    public String getIsMultiAccount() {
        return isMultiAccount;
    }

    public void setIsMultiAccount(String isMultiAccount) {
        this.isMultiAccount = isMultiAccount;
    }

    /**
     * @return the spUsers
     */
    public String getSpUsers() {
        return spUsers;
    }

    /**
     * @param spUsers the spUsers to set
     */
    public void setSpUsers(String spUsers) {
        this.spUsers = spUsers;
        // For a null or empty string, spUsers is updated but spUserList keeps its earlier value
        // (null at first), so the two can disagree after clearing.
        if (!TextUtils.isEmpty(spUsers)) {
            // parseArray expects a JSON array; malformed text throws from here after spUsers has
            // already been assigned.
            spUserList = JSON.parseArray(spUsers, SpUser.class);
        }
    }

    /**
     * Prints only the two tokens, belleriaId, service, serverUrlPrefix and activate; the other
     * fields are left out.
     */
    @Override
    public String toString() {
        return "ValidationResult [WST=" + WST + "" + WTGT + ", belleriaId=" + belleriaId + ", service="
                + service + ", serverUrlPrefix=" + serverUrlPrefix + ", sessionId="
                + activate + "]";
    }

}
