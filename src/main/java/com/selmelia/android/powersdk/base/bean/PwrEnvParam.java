/*
 * Collects the environment settings the app hands to the SDK in one serializable object. Every
 * field goes through a plain getter and setter with no checks, so a null gateway, user agent,
 * header map or token passes through unchanged. The four switches for sound, shake, notifications
 * and extra network access start as true, so a fresh object has them on until they are set false.
 * showLog starts false and the int fields start at 0.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 环境参数，由应用在PwrEnvConfigManager.setConfigs时传入
 */
public class PwrEnvParam implements Serializable {

    private String powerAppGateway;//网关
    private boolean showLog;
    private String envId;//当前环境数据id
    private int notificationIcon;//通知消息图标资源id
    private String appId;
    private String appPackageName;
    private String webViewUserAgent;
    /**
     * Stored as given, not copied, so later changes to the caller's map show through
     * getWebHeaderMap.
     */
    private Map<String, String> webHeaderMap;
    /**
     * Plain int code, 0 until set; this class defines no values for it.
     */
    private int agentJoinType;
    private boolean soundEnable = true;
    private boolean shakeEnable = true;
    private boolean notificationEnable = true;
    private boolean enableVisitExtraNet = true;
    /**
     * Kept as plain text and, being a non-transient field, written out whenever the object is
     * serialized.
     */
    private String loginToken;

    public String getPowerAppGateway() {
        return powerAppGateway;
    }

    public void setPowerAppGateway(String powerAppGateway) {
        this.powerAppGateway = powerAppGateway;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    public void setNotificationIcon(int notificationIcon) {
        this.notificationIcon = notificationIcon;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getWebViewUserAgent() {
        return webViewUserAgent;
    }

    public void setWebViewUserAgent(String webViewUserAgent) {
        this.webViewUserAgent = webViewUserAgent;
    }

    public Map<String, String> getWebHeaderMap() {
        return webHeaderMap;
    }

    public void setWebHeaderMap(Map<String, String> webHeaderMap) {
        this.webHeaderMap = webHeaderMap;
    }

    public int getAgentJoinType() {
        return agentJoinType;
    }

    public void setAgentJoinType(int agentJoinType) {
        this.agentJoinType = agentJoinType;
    }

    public boolean isSoundEnable() {
        return soundEnable;
    }

    public void setSoundEnable(boolean soundEnable) {
        this.soundEnable = soundEnable;
    }

    public boolean isShakeEnable() {
        return shakeEnable;
    }

    public void setShakeEnable(boolean shakeEnable) {
        this.shakeEnable = shakeEnable;
    }

    public boolean isNotificationEnable() {
        return notificationEnable;
    }

    public void setNotificationEnable(boolean notificationEnable) {
        this.notificationEnable = notificationEnable;
    }

    public boolean isEnableVisitExtraNet() {
        return enableVisitExtraNet;
    }

    public void setEnableVisitExtraNet(boolean enableVisitExtraNet) {
        this.enableVisitExtraNet = enableVisitExtraNet;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
