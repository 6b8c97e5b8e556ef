/*
 * Holds a fixed registry of backend gateway settings, one per region id, built once when the class
 * is first loaded. The static block creates each entry and stores it in two places:
 * pwrWebsiteConfigs, which keeps insertion order, and pwrWebsiteConfigMap, keyed by region id.
 * Both views therefore share the same instances.
 */
package com.selmelia.android.powersdk.base.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PwrWebsiteConfig {

    public static final String RELEASE_REGION = "000000";
    public static final String TEST_REGION = "000001";
    public static final String SHAN_XI_REGION = "000003";
    public static final String DEV_REGION = "000002";

    public static final String RELEASE_GATEWAY = "https://release.example/gate/"; // 正式环境网关地址

    /**
     * Both collections are public, mutable and static. Adding to one does not update the other, so
     * a new entry must go into both, as the static block does.
     */
    public static List<PwrWebsiteConfig> pwrWebsiteConfigs = new ArrayList<>();
    public static Map<String, PwrWebsiteConfig> pwrWebsiteConfigMap = new HashMap<>();

    private String regionId;
    private String regionName;
    private String powerGateway;


    static {
        PwrWebsiteConfig pwrWebsiteConfig = new PwrWebsiteConfig(RELEASE_REGION, "正式环境", RELEASE_GATEWAY);
        pwrWebsiteConfigs.add(pwrWebsiteConfig);
        // The map key is the same constant passed as regionId, so a lookup by getRegionId() of a
        // listed entry finds it. An id with no entry gets null from get.
        pwrWebsiteConfigMap.put(RELEASE_REGION, pwrWebsiteConfig);

        pwrWebsiteConfig = new PwrWebsiteConfig(TEST_REGION, "测试环境", "http://192.168.20.126:8600/");
        pwrWebsiteConfigs.add(pwrWebsiteConfig);
        pwrWebsiteConfigMap.put(TEST_REGION, pwrWebsiteConfig);

        pwrWebsiteConfig = new PwrWebsiteConfig(SHAN_XI_REGION, "武汉环境", "http://staging.example/");
        pwrWebsiteConfigs.add(pwrWebsiteConfig);
        pwrWebsiteConfigMap.put(SHAN_XI_REGION, pwrWebsiteConfig);
    }

    public PwrWebsiteConfig(String regionId, String regionName, String powerGateway) {
        this.regionId = regionId;
        this.regionName = regionName;
        this.powerGateway = powerGateway;
    }

    public String getRegionId() {
        return regionId;
    }

    /**
     * Changing regionId on a registered instance does not re-key pwrWebsiteConfigMap, which still
     * holds it under the old id.
     */
    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getPowerGateway() {
        return powerGateway;
    }

    public void setPowerGateway(String powerGateway) {
        this.powerGateway = powerGateway;
    }

    @Override
    public String toString() {
        // Returns only the region name, so anything that renders these objects through toString
        // shows that name and not the gateway.
        return this.regionName;
    }
}
