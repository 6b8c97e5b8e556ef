/*
 * Process-wide singleton that holds environment and display settings for the SDK, such as the
 * gateway, app identity, web headers and page defaults. init stores the Application and loads the
 * JSON saved under the env_configs preference key. setConfigs then copies values from a
 * PwrEnvParam and throws if init has not run. Setters for the nine persisted fields call
 * saveConfig, which rewrites the whole JSON snapshot; all other settings live only in memory and
 * reset on restart. Several getters return fixed fallbacks when the stored value is blank.
 */
package com.selmelia.android.powersdk.base;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.bean.PwrEnvParam;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.util.PwrJsonUtil;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PWRDeviceUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;

import java.util.Map;

/**
 * 环境配置，程序启动完成后设置调用setConfigs方法设置各种参数
 *
 */
public class PwrEnvConfigManager {

    /**
     * Assigned only by init. setConfigs and saveConfig depend on it, and getApplication returns
     * null until init has run.
     */
    private static Application sApplication;

    /**
     * Holds the instance returned by getInstance. Either getInstance or init creates it.
     */
    private static PwrEnvConfigManager sEnvConfigManager;
    private boolean showLog;
    private String powerAppGateway = "";//网关
    private String ucUrl;//用户中心地址
    private String envId;//当前环境数据id
    private int notificationIcon;//通知消息图标资源id
    private String appVer;//当前版本号
    /**
     * Starts at 1 and is never persisted, so after a restart it stays 1 until setConfigs reads the
     * version code again.
     */
    private int innerVer = 1;//内部版本号
    private String appName;//全局应用名
    private String appId;//全局应用id
    private String appPkgName;//全局包名
    private String wxShareAppId;//微信分享appId
    private String qqAppId;//qq分享appId
    private Map<String, String> webHeaderMap;//网页特殊处理header
    private String webViewUserAgent;//网页特殊处理userAgent
    private int agentJoinType = NONE;//部门信息的展示方式0不显示；1在前面显示；2在后面显示
    private boolean soundEnable = true;//负一屏声音是否可用
    private boolean shakeEnable = true;//负一屏震动是否可用
    private boolean notificationEnable = true;//负一屏通知是否可用
    private boolean notificationCheck;//负一屏通知检查
    private String loginToken;//负一屏请求uc时所需
    private boolean enableVisitExtraNet = true;//负一屏是否允许全局资源接口
    private PwrLoginConfig loginConfig;//登录状态变化回调
    private String pushScheme;//推送scheme
    private String pushPath;
    private int iconShowType = 0;//icon的样式，0：默认
    private int emptyIcon;//空页面Icon
    private String emptyTip;//空页面Tip
    private String appStartYear = "";//负一屏起始年，默认是 1997
    private String companyName = "";//负一屏底部公司名称
    private String beiAnNum = "";//负一屏底部备案号，默认是空的
    private boolean includeMsgModule = false;//负一屏是否包含消息模块，默认不包含
    private boolean webLoadingBookGif = true;//h5是否要加载gif动画，默认加载
    private String connectTimeoutSuffix = "";//接口超时时的提示后缀
    private int flushWork;//导航页功能的flushWork
    /**
     * Allowed values for agentJoinType.
     */
    public static final int NONE = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    /**
     * init must run first; otherwise this throws before changing anything. A null param is
     * replaced by a default PwrEnvParam, so every field below is still overwritten with that
     * object's defaults. The version name and code come from PWRDeviceUtil, not from the param.
     * ucUrl and appName are not touched.
     */
    public void setConfigs(PwrEnvParam configParam,final PwrCommonCallBack callBack) throws Exception {
        if (sApplication == null) {
            throw new Exception("application为空，请先初始化");
        }
        if (configParam == null) {
            configParam = new PwrEnvParam();
        }
        // Each persisted setter in this sequence calls saveConfig, so the preference is written
        // several times in one call. The stored snapshot holds every new value only after
        // setAppPkgName runs.
        setPowerAppGateway(configParam.getPowerAppGateway());//网关
        setShowLog(configParam.isShowLog());//配置是否显示log
        setEnvId(configParam.getEnvId());
        setNotificationIcon(configParam.getNotificationIcon());
        setAppVer(PWRDeviceUtil.getVersionName());
        setInnerVer(PWRDeviceUtil.getVersionCode());
        setAppId(configParam.getAppId());
        setAppPkgName(configParam.getAppPackageName());
        setWebViewUserAgent(configParam.getWebViewUserAgent());
        setWebHeaderMap(configParam.getWebHeaderMap());
        setAgentJoinType(configParam.getAgentJoinType());
        setSoundEnable(configParam.isSoundEnable());
        setShakeEnable(configParam.isShakeEnable());
        setNotificationEnable(configParam.isNotificationEnable());
        setEnableVisitExtraNet(configParam.isEnableVisitExtraNet());
        setLoginToken(configParam.getLoginToken());
    }

    public static Application getApplication() {
        return sApplication;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }


    public String getEnvId() {
        return this.envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
        saveConfig();
    }

    public String getPowerAppGateway() {
        return this.powerAppGateway;
    }

    public void setPowerAppGateway(String powerAppGateway) {
        this.powerAppGateway = powerAppGateway;
        saveConfig();
    }

    public String getUcUrl() {
        return this.ucUrl;
    }

    public void setUcUrl(String ucUrl) {
        this.ucUrl = ucUrl;
        saveConfig();
    }

    public int getNotificationIcon() {
        return this.notificationIcon;
    }

    /**
     * Private, like setAppVer, setAppId and setAppPkgName, so these values change only through
     * setConfigs or loadConfig.
     */
    private void setNotificationIcon(int notificationIcon) {
        this.notificationIcon = notificationIcon;
        saveConfig();
    }

    public String getAppVer() {
        // A blank version, such as before setConfigs has run, reads as 1.0.0.
        return PwrValidateUtil.isBlank(this.appVer) ? "1.0.0" : this.appVer;
    }

    private void setAppVer(String appVer) {
        this.appVer = appVer;
        saveConfig();
    }

    public int getInnerVer() {
        return this.innerVer;
    }

    /**
     * Does not call saveConfig, because innerVer is not part of the stored snapshot.
     */
    public void setInnerVer(int innerVer) {
        this.innerVer = innerVer;
    }

    public String getAppName() {
        // A blank name reads as sdk.
        return PwrValidateUtil.isBlank(this.appName) ? "sdk" : this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
        saveConfig();
    }

    public String getAppId() {
        return this.appId;
    }

    private void setAppId(String appId) {
        this.appId = appId;
        saveConfig();
    }

    public Map<String, String> getWebHeaderMap() {
        return webHeaderMap;
    }

    public void setWebHeaderMap(Map<String, String> webHeaderMap) {
        // Stores the caller's map reference without copying it, so later changes made by the
        // caller show through here.
        this.webHeaderMap = webHeaderMap;
    }

    public String getWebViewUserAgent() {
        // Logs the raw value, which may be null, before a blank value is returned as an empty
        // string.
        PWRLogUtil.debug(">>>>webViewUserAgent",webViewUserAgent);
        return PwrValidateUtil.isBlank(webViewUserAgent) ? "" : webViewUserAgent;
    }

    public void setWebViewUserAgent(String webViewUserAgent) {
        this.webViewUserAgent = webViewUserAgent;
    }

    public int getAgentJoinType() {
        return agentJoinType;
    }

    public void setAgentJoinType(int agentJoinType) {
        this.agentJoinType = agentJoinType;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    private void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
        saveConfig();
    }

/****************************************负一屏配置区域******************************************/

    public void setNotificationEnable(boolean notificationEnable){
        // Apart from iconShowType, the settings in this block never call saveConfig, so they
        // return to their field defaults after a restart unless set again.
        this.notificationEnable =notificationEnable;
    }

    public boolean isNotificationEnable() {
        return notificationEnable;
    }

    public boolean isNotificationCheck() {
        return notificationCheck;
    }

    public void setNotificationCheck(boolean notificationCheck) {
        this.notificationCheck = notificationCheck;
    }

    public void setSoundEnable(boolean soundEnable){
        this.soundEnable =soundEnable;
    }
    public boolean isSoundEnable() {
        return soundEnable;
    }

    public void setShakeEnable(boolean shakeEnable) {
        this.shakeEnable = shakeEnable;
    }

    public boolean isShakeEnable() {
        return shakeEnable;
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

    /**
     * 获取图标样式,默认为0
     */
    public int getIconShowType() {
        return iconShowType;
    }

    /**
     * 配置图标样式
     * @param iconShowType  0：默认样式
     */
    public void setIconShowType(int iconShowType) {
        // Persisted, so the style survives restarts. A missing key loads as 0, the default style.
        this.iconShowType = iconShowType;
        saveConfig();
    }

    public int getEmptyIcon() {
        return emptyIcon;
    }

    public void setEmptyIcon(int emptyIcon) {
        this.emptyIcon = emptyIcon;
    }

    public String getEmptyTip() {
        return emptyTip;
    }

    public void setEmptyTip(String emptyTip) {
        this.emptyTip = emptyTip;
    }

    public void setLoginConfig(PwrLoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    public PwrLoginConfig getLoginConfig() {
        return loginConfig;
    }

    public String getAppStartYear() {
        // A null or blank value falls back to a fixed default year.
        if (PwrValidateUtil.isBlank(appStartYear)) {
            return "1997";
        }
        return appStartYear;
    }

    public void setAppStartYear(String appStartYear) {
        this.appStartYear = appStartYear;
    }

    public String getCompanyName() {
        // A blank value falls back to a built-in company name.
        if (PwrValidateUtil.isBlank(companyName)) {
            return "示例信息股份公司";
        }
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBeiAnNum() {
        // Unlike the neighbouring getters, this has no fallback, so an empty value stays empty.
        return beiAnNum;
    }

    public void setBeiAnNum(String beiAnNum) {
        this.beiAnNum = beiAnNum;
    }

    public boolean isIncludeMsgModule() {
        return includeMsgModule;
    }

    public void setIncludeMsgModule(boolean includeMsgModule) {
        this.includeMsgModule = includeMsgModule;
    }

    public boolean isWebLoadingBookGif() {
        return webLoadingBookGif;
    }

    public void setWebLoadingBookGif(boolean webLoadingBookGif) {
        this.webLoadingBookGif = webLoadingBookGif;
    }

    public String getConnectTimeoutSuffix() {
        // A blank value falls back to a built-in suffix that asks the user to check their network
        // settings.
        if (PwrValidateUtil.isBlank(connectTimeoutSuffix)) {
            return "，请检查您的网络设置";
        }
        return connectTimeoutSuffix;
    }

    public void setConnectTimeoutSuffix(String connectTimeoutSuffix) {
        this.connectTimeoutSuffix = connectTimeoutSuffix;
    }
    /***************************************end区域**************************************************/

    public int getFlushWork() {
        return flushWork;
    }

    public void setFlushWork(int flushWork) {
        this.flushWork = flushWork;
    }

    public String getPushScheme() {
        return pushScheme;
    }

    public void setPushScheme(String pushScheme) {
        this.pushScheme = pushScheme;
    }

    public String getPushPath() {
        return pushPath;
    }

    public void setPushPath(String pushPath) {
        this.pushPath = pushPath;
    }

    public String getWxShareAppId() {
        return wxShareAppId;
    }

    public void setWxShareAppId(String wxShareAppId) {
        this.wxShareAppId = wxShareAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    /**
     * Creates the instance on first use and checks again inside the class lock before constructing
     * it.
     */
    public static PwrEnvConfigManager getInstance() {
        if (sEnvConfigManager == null) {
            synchronized (PwrEnvConfigManager.class) {
                if (sEnvConfigManager == null) {
                    sEnvConfigManager = new PwrEnvConfigManager();
                }
            }
        }
        return sEnvConfigManager;
    }

    /**
     * Must run before setConfigs. An existing instance is kept, so values set earlier remain
     * unless the stored snapshot overwrites them.
     */
    public static void init(Application application) {
        sApplication = application;
        if (sEnvConfigManager == null) {
            sEnvConfigManager = new PwrEnvConfigManager();
        }
        // Runs after sApplication is assigned, so loadConfig can reach the preferences.
        loadConfig();

    }

    //加载配置
    private static void loadConfig() {
        // If there is no application or the stored string is blank, nothing is applied and fields
        // keep their current values.
        PwrEnvConfigManager envConfigManager = PwrEnvConfigManager.getInstance();
        String configs = "";
        if (sApplication != null) {
            configs = PwrPreferenceModel.instance(sApplication).getString("env_configs", "");
        }
        if (!PwrValidateUtil.isBlank(configs)) {
            try {
                JSONObject jsonObject = JSON.parseObject(configs);
                // fastjson's getBooleanValue and getIntValue return false and 0 for missing keys.
                envConfigManager.setShowLog(jsonObject.getBooleanValue("showLog"));
                // Each persisted setter below calls saveConfig again, so the preference is
                // rewritten after every field. The stored JSON matches the loaded data only after
                // setIconShowType runs. If parsing or a setter fails, the exception is caught and
                // printed, and the fields set so far stay in place.
                envConfigManager.setEnvId(PwrJsonUtil.getNotNullString(jsonObject, "envId"));
                envConfigManager.setPowerAppGateway(PwrJsonUtil.getNotNullString(jsonObject, "powerAppGateway"));
                envConfigManager.setUcUrl(PwrJsonUtil.getNotNullString(jsonObject, "ucUrl"));
                envConfigManager.setNotificationIcon(jsonObject.getIntValue("notificationIcon"));
                envConfigManager.setAppVer(PwrJsonUtil.getNotNullString(jsonObject, "appVer"));
                envConfigManager.setAppName(PwrJsonUtil.getNotNullString(jsonObject, "appName"));
                envConfigManager.setAppId(PwrJsonUtil.getNotNullString(jsonObject, "appId"));
                envConfigManager.setAppPkgName(PwrJsonUtil.getNotNullString(jsonObject, "appPkgName"));
                envConfigManager.setIconShowType(jsonObject.getIntValue("iconShowType"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //保存配置
    private void saveConfig() {
        // Builds a fresh object from the nine persisted fields on every call, so the stored text
        // always replaces the previous snapshot completely.
        JSONObject params = new JSONObject();
        try {
            params.put("ucUrl", ucUrl);
            params.put("envId", envId);
            params.put("powerAppGateway", powerAppGateway);
            params.put("notificationIcon", notificationIcon);
            params.put("appVer", appVer);
            params.put("appName", appName);
            params.put("appId", appId);
            params.put("appPkgName", appPkgName);
            params.put("iconShowType", iconShowType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Without an application the snapshot is built but never written.
        if (sApplication != null) {
            PwrPreferenceModel.instance(sApplication).putString("env_configs", params.toJSONString());
        }
    }
}
