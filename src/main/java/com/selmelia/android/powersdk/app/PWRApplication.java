/*
 * Builds the environment configuration from the region id stored in preferences, then lets the
 * base application start up. onCreate puts the region's gateway and region id into a PwrEnvParam;
 * an unknown region gives an empty gateway and the release region id. updateGateway re-reads the
 * same preference and changes nothing when the region cannot be found. Of the module setup hooks,
 * Smack and wrong-note go through ARouter services that may be absent, media does nothing, and IM
 * creates the notification manager.
 */
package com.selmelia.android.powersdk.app;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.PWRBaseApplication;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.bean.PwrEnvParam;
import com.selmelia.android.powersdk.base.bean.PwrWebsiteConfig;
import com.selmelia.android.powersdk.base.constant.PwrAppConstant;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.PwrNotificationUtils;
import com.selmelia.android.powersdk.component.constant.PWRConstant;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;

/**
 * 应用入口：先配置环境(网关取自所选区域)，再由基类初始化数据库、网络、路由，最后初始化各模块
 */
public class PWRApplication extends PWRBaseApplication {
    private static final String TAG = "PWRApplication";
    //所选区域，登录页切换区域时写入
    public static final String KEY_SELECTED_REGION = "pwr.selectedRegion";

    @Override
    public void onCreate() {
        // 基类onCreate会初始化数据库和Retrofit，环境配置必须在此之前
        PwrEnvConfigManager.init(this);
        PwrWebsiteConfig region = getSelectedRegion();
        PwrEnvParam param = new PwrEnvParam();
        // With no region the gateway becomes an empty string, and the env id on the next line
        // falls back to the release region.
        param.setPowerAppGateway(region != null ? region.getPowerGateway() : "");
        param.setEnvId(region != null ? region.getRegionId() : PwrWebsiteConfig.RELEASE_REGION);
        param.setShowLog(PWRContextUtil.isDebug());
        param.setNotificationIcon(R.mipmap.pwr_ic_launcher);
        param.setAppId(PwrAppConstant.APP_ID);
        param.setAppPackageName(getPackageName());
        // A failing setConfigs is logged and start-up continues. The name and push setters below
        // sit outside the try, so they are applied either way.
        try {
            PwrEnvConfigManager.getInstance().setConfigs(param, null);
        } catch (Exception e) {
            PWRLogUtil.error(TAG, "setConfigs: " + e.getMessage());
        }
        PwrEnvConfigManager.getInstance().setAppName(getString(R.string.app_name_power));
        PwrEnvConfigManager.getInstance().setPushScheme(getString(R.string.pwr_push_scheme));
        PwrEnvConfigManager.getInstance().setPushPath(getString(R.string.pwr_push_path));
        PWRConstant.appName = getString(R.string.app_name_power);
        super.onCreate();
    }

    private PwrWebsiteConfig getSelectedRegion() {
        // If nothing was stored, the release region id is used as the key. A stored id that has no
        // entry in pwrWebsiteConfigMap still yields null, and both callers check for that.
        String regionId = PwrPreferenceModel.instance(this).getString(KEY_SELECTED_REGION, PwrWebsiteConfig.RELEASE_REGION);
        return PwrWebsiteConfig.pwrWebsiteConfigMap.get(regionId);
    }

    /**
     * 网关取所选区域的网关，区域不存在时保持不变
     */
    @Override
    public void updateGateway() {
        PwrWebsiteConfig region = getSelectedRegion();
        if (region == null) {
            PWRLogUtil.error(TAG, "所选区域不存在，网关不变");
            return;
        }
        // The env id and the gateway are both taken from the one region looked up above.
        PwrEnvConfigManager.getInstance().setEnvId(region.getRegionId());
        PwrEnvConfigManager.getInstance().setPowerAppGateway(region.getPowerGateway());
    }

    @Override
    public void initMedia(Application application) {
        // 图片选择(PicturePick)按需创建，无需在启动时初始化
    }

    @Override
    public void initSmack(Application application) {
        runRouteService(RouterConstant.ROUTE_SMACK_INITIAL);
    }

    @Override
    public void initWrongNote(Application application) {
        runRouteService(RouterConstant.ROUTE_INIT_WRONG);
    }

    @Override
    public void initIm(Application application) {
        // 消息通知
        PwrNotificationUtils.createManager();
    }

    /**
     * 模块初始化服务：路由到的服务才执行，未打包的模块跳过
     */
    private void runRouteService(String path) {
        Object service = null;
        try {
            // An exception thrown here is logged and leaves service null, so the null branch below
            // also logs the path as not loaded.
            service = ARouter.getInstance().build(path).navigation(this);
        } catch (Exception e) {
            PWRLogUtil.error(TAG, path + ": " + e.getMessage());
        }
        // Only a PwrRouteService is run, with the application, the path and two null arguments. A
        // non-null object of any other type is ignored without a log.
        if (service instanceof PwrRouteService) {
            ((PwrRouteService) service).run(this, path, null, null);
        } else if (service == null) {
            PWRLogUtil.info(TAG, "模块未加载：" + path);
        }
    }
}
