/*
 * Holds one set of reporting account settings as plain string fields, with one id paired with a
 * name or key per reporting channel, plus a shared secret key and a user action set id. The class
 * has no constructor logic and no validation, so every field stays null until its setter is
 * called. Each setter stores the given reference as is and each getter returns it unchanged.
 */
package com.elbeto.sdk.union.plugin.report.bean;

/**
 * 上报方账号配置相关信息Bean类
 */
public class ReportBean {

    /**
     * Still stored and returned through its deprecated accessors, but nothing else in this class
     * reads it.
     */
    @Deprecated
    private String aiQiYiAppId;

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }

    /**
     * Declared after its accessors; field order has no effect on behaviour here.
     */
    private String appSecretKey;

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }

    public String getBaiduAppKey() {
        return baiduAppKey;
    }

    public void setBaiduAppKey(String baiduAppKey) {
        this.baiduAppKey = baiduAppKey;
    }

    private String baiduAppId;
    private String baiduAppKey;

    public String getUcGiSMAppId() {
        return ucGiSMAppId;
    }

    public void setUcGiSMAppId(String ucGiSMAppId) {
        this.ucGiSMAppId = ucGiSMAppId;
    }

    public String getUcGiSMAppName() {
        return ucGiSMAppName;
    }

    public void setUcGiSMAppName(String ucGiSMAppName) {
        this.ucGiSMAppName = ucGiSMAppName;
    }

    private String ucGiSMAppId;
    private String ucGiSMAppName;

    public String getKuAiShouAppId() {
        return kuAiShouAppId;
    }

    public void setKuAiShouAppId(String kuAiShouAppId) {
        this.kuAiShouAppId = kuAiShouAppId;
    }

    public String getKuAiShouAppName() {
        return kuAiShouAppName;
    }

    public void setKuAiShouAppName(String kuAiShouAppName) {
        this.kuAiShouAppName = kuAiShouAppName;
    }

    private String kuAiShouAppId;
    private String kuAiShouAppName;

    public String getByteDanceAppId() {
        return byteDanceAppId;
    }

    public void setByteDanceAppId(String byteDanceAppId) {
        this.byteDanceAppId = byteDanceAppId;
    }

    public String getByteDanceAppName() {
        return byteDanceAppName;
    }

    public void setByteDanceAppName(String byteDanceAppName) {
        this.byteDanceAppName = byteDanceAppName;
    }

    private String byteDanceAppId;
    private String byteDanceAppName;
    /**
     * Unlike the channel fields above, this value has no paired name field and sits alone.
     */
    private String userActionSetID;

    /**
     * The getter is marked deprecated as well as the setter, so callers get a warning whichever
     * side they touch.
     */
    @Deprecated
    public String getAiQiYiAppId() {
        return aiQiYiAppId;
    }

    /**
     * <h3>爱奇艺游戏统计AppId</h3>
     * * 已废弃
     */
    @Deprecated
    public void setAiQiYiAppId(String aiQiYiAppId) {
        this.aiQiYiAppId = aiQiYiAppId;
    }

    public String getUserActionSetID() {
        return userActionSetID;
    }

    public void setUserActionSetID(String userActionSetID) {
        this.userActionSetID = userActionSetID;
    }
}
